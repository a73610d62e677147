/*
 * The expanded menu of the floating window shows the current account name and three entries. Each
 * entry first closes this dialog and then calls ZSwanCore.FloatManager with 1 for account, 2 for
 * notice and 3 for customer service. What opens next is left to FloatManager. The close icon only
 * dismisses.
 */
package com.zalbetro.floatview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.bravaRa.view.com.BaseDialog;

/**
 * FloatViewOpenDialog
 * 悬浮窗展开弹框
 */
public class FloatViewOpenDialog extends BaseDialog {
    private Context mContext;
    // 账号布局
    private LinearLayout ll_account;
    // 公告协议布局
    private LinearLayout ll_notice;
    // 客服布局
    private LinearLayout ll_customer_service;
    // 用户名称
    private TextView tv_user;
    //关闭弹框
    private ImageView iv_close;

    public FloatViewOpenDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_floatViewDialog", "style", mContext.getPackageName(), mContext));
        setContentView(OutilTool.getIdByName("miya_floatview_dialog", "layout", mContext.getPackageName(), mContext));
        oncreateView();
        oncreateListener();
    }

    private void oncreateView() {
        ll_account = findViewById(OutilTool.getIdByName("ll_account", "id", mContext.getPackageName(), mContext));
        ll_notice = findViewById(OutilTool.getIdByName("ll_notice", "id", mContext.getPackageName(), mContext));
        ll_customer_service = findViewById(OutilTool.getIdByName("ll_customer_service", "id", mContext.getPackageName(), mContext));
        tv_user = findViewById(OutilTool.getIdByName("tv_user", "id", mContext.getPackageName(), mContext));
        iv_close = findViewById(OutilTool.getIdByName("iv_close", "id", mContext.getPackageName(), mContext));

    }


    private void oncreateListener() {
        ll_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 账号
                dismiss();
                // dismiss comes before FloatManager, so this menu is already closing when whatever
                // FloatManager opens appears.
                ZSwanCore.getInstance().FloatManager(1);


            }
        });

        ll_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 公告协议
                dismiss();
                // Same pattern as the account entry, with code 2.
                ZSwanCore.getInstance().FloatManager(2);
            }
        });

        ll_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 客服
                dismiss();
                // Same pattern, with code 3.
                ZSwanCore.getInstance().FloatManager(3);
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void show() {
        super.show();
        // The name is read again on every show, so a change of LoginInfomayi.zhognshangAccount
        // appears without rebuilding the dialog; it is set after super.show() so tv_user already
        // exists.
        tv_user.setText(LoginInfomayi.zhognshangAccount);
    }
}
