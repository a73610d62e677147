/*
 * Shows an account-update dialog that applies the float-view theme and sets a layout looked up by
 * resource name. It finds no views and sets no listeners, so everything shown comes from that
 * layout alone.
 */
package com.zalbetro.floatview;

import android.content.Context;
import android.os.Bundle;

import com.lanvadex.means.OutilTool;
import com.bravaRa.view.com.BaseDialog;

//账号更新窗口
public class FloatViewAccountUpdateDialog extends BaseDialog {
    private Context mContext;
    public FloatViewAccountUpdateDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化样式
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_floatViewDialog", "style", mContext.getPackageName(), mContext));
        setContentView(OutilTool.getIdByName("miya_floatview_account_update_dialog", "layout", mContext.getPackageName(), mContext));
    }
}
