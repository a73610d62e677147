/*
 * Shows a notice that can be closed only through its button, which dismisses it and then calls
 * zhuxiao on the ZSwanCore instance.
 */
package com.zalbetro.realname;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.ZSwanCore;
import com.bravaRa.view.com.BaseDialog;

public class RealNameTipDialog extends BaseDialog {
    private Button btn_submit;
    private Context mContext;
    public RealNameTipDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        getContext().setTheme(OutilTool.getIdByName(
                "miya_sdk_style_floatViewDialog", "style",mContext.getPackageName(), mContext));
        this.setContentView(OutilTool.getIdByName("miya_realname_tip_dialog", "layout",mContext.getPackageName(), mContext));
        btn_submit = findViewById(OutilTool.getIdByName("btn_submit", "id", mContext.getPackageName(), mContext));
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ZSwanCore.getInstance().zhuxiao(mContext);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling the Dialog implementation means Back is never tracked,
        // so the key-up does not reach onBackPressed and Back cannot cancel the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
