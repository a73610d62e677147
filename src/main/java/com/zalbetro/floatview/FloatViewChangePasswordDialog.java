/*
 * A password-change dialog: the user enters old, new and confirmation passwords, the submit
 * handler checks them locally and hands the request to a TgFloatWindowPresenter, which answers
 * through the TgFloatWindowUserCenterView callbacks this class implements. Only two of those
 * callbacks do anything here. updatePwsONSuccess rewrites the stored account list with the new
 * password and then calls zhuxiao on ZSwanCore. onfailture shows the server message when the code
 * equals UPDATE_PWS_FAIL. The submitted password is kept in newPassword between the click and the
 * success callback, so it has to be set before updatePws is called.
 */
package com.zalbetro.floatview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.UserInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.zalbetro.util.TgSPUtils;
import com.bravaRa.view.TgBaseDialog;
import com.bravaRa.view.imview.TgFloatWindowUserCenterView;
import com.bravaRa.view.presenter.TgBasePresenter;
import com.bravaRa.view.presenter.TgFloatWindowPresenter;

import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * FloatViewChangePasswordDialog
 * 修改密码弹框
 */
public class FloatViewChangePasswordDialog extends TgBaseDialog<TgFloatWindowUserCenterView, TgBasePresenter<TgFloatWindowUserCenterView>> implements TgFloatWindowUserCenterView {

    private Context mContext;
    // 输入新密码
    private EditText et_new_password;
    // 输入旧密码
    private EditText et_old_password;
    // 确认密码
    private EditText et_confirm_new_password;
    // 提交按钮
    private Button btn_submit;
    //关闭弹框
    private ImageView iv_close;

    /**
     * Assigned only in createPresenter and used by the submit handler to send the change request.
     */
    private TgFloatWindowPresenter tgFloatWindowPresenter;
    private RequestManager requestManager;
    private TgPlatFormListener tgPlatFormListener;
    private InitBeanmayi initBeanmayi;

    private TipDialog tipDialog;

    /**
     * The one failure code onfailture reacts to; any other code passed there is silently ignored.
     */
    public final static int UPDATE_PWS_FAIL = 5;

    public FloatViewChangePasswordDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The constructor the submit path relies on: requestManager is forwarded to updatePws, while
     * the listener and init bean are only stored; the one-argument constructor leaves all three
     * null.
     */
    public FloatViewChangePasswordDialog(Context context, RequestManager requestManager, TgPlatFormListener tgPlatFormListener, InitBeanmayi initBeanmayi) {
        super(context);
        this.mContext = context;
        this.requestManager = requestManager;
        this.tgPlatFormListener = tgPlatFormListener;
        this.initBeanmayi = initBeanmayi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style and layout are resolved by name in mContext's package at runtime, so these
        // resource names must exist there or the lookup returns no usable id.
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_floatViewDialog", "style", mContext.getPackageName(), mContext));
        setContentView(OutilTool.getIdByName("miya_floatview_change_password_dialog", "layout", mContext.getPackageName(), mContext));
        oncreateView();
        oncreateListener();
    }

    @Override
    protected TgBasePresenter<TgFloatWindowUserCenterView> createPresenter() {
        tgFloatWindowPresenter = new TgFloatWindowPresenter(this);
        System.out.println("创建了tgFloatWindowPresenter");
        return tgFloatWindowPresenter;
    }

    private void oncreateView() {
        et_new_password = findViewById(OutilTool.getIdByName("et_new_password", "id", mContext.getPackageName(), mContext));
        et_old_password = findViewById(OutilTool.getIdByName("et_old_password", "id", mContext.getPackageName(), mContext));
        et_confirm_new_password = findViewById(OutilTool.getIdByName("et_confirm_new_password", "id", mContext.getPackageName(), mContext));
        btn_submit = findViewById(OutilTool.getIdByName("btn_submit", "id", mContext.getPackageName(), mContext));
        iv_close = findViewById(OutilTool.getIdByName("iv_close", "id", mContext.getPackageName(), mContext));

    }


    // 设置监听器
    private void oncreateListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and stop at the first failure, each showing its own
                // TipDialog: any empty field, then a mismatch, then length.
                if ((TextUtils.isEmpty(et_new_password.getText().toString())) ||
                        (TextUtils.isEmpty(et_old_password.getText().toString())) ||
                        (TextUtils.isEmpty(et_confirm_new_password.getText().toString()))) {

                    tipDialog = new TipDialog(mContext, "请将数据填写完整");
                    tipDialog.show();
                    return;
                }
                // Compared before trimming, so "abc123 " and "abc123" count as different here even
                // though the length check and the sent value use the trimmed text.
                if (!et_new_password.getText().toString().equals(et_confirm_new_password.getText().toString())) {
                    tipDialog = new TipDialog(mContext, "填写的新密码不一致");
                    tipDialog.show();
                    return;
                }

                // Only the trimmed confirmation is length-checked; lengths 6 through 16 inclusive
                // pass, so a 5-character password is rejected and a 16-character one accepted.
                if (et_confirm_new_password.getText().toString().trim().length() < 6 || et_confirm_new_password.getText().toString().trim().length() > 16) {
                    tipDialog = new TipDialog(mContext, "密码必须大于6小于16位");
                    tipDialog.show();
                    return;
                }
                try {
                    // Stored before the request so updatePwsONSuccess saves the same trimmed value
                    // that was sent; the old password is sent untrimmed.
                    newPassword = et_confirm_new_password.getText().toString().trim();
                    tgFloatWindowPresenter.updatePws(requestManager, mContext, et_old_password.getText().toString(), et_confirm_new_password.getText().toString().trim());
                } catch (JSONException e) {
                    // A JSONException while building the request is only printed; the user sees no
                    // tip.
                    System.out.println("修改密码异常");
                    e.printStackTrace();
                }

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
    public void bandingPhoneOnSuccess(Bundle data) {

    }

    @Override
    public void deletePhoneOnSuccess(Bundle data) {

    }


    @Override
    public void getCodeOnsuccess(int type, Bundle data) {

    }


    /**
     * Last submitted new password, read by updatePwsONSuccess; it stays null if no submit has
     * happened in this instance.
     */
    private String newPassword;

    @Override
    public void updatePwsONSuccess(Bundle data) {
        this.dismiss();
//        更换账号密码
        List<UserInfomayi> userList = TgSPUtils.getUserToList(mContext);
        // Walks backwards so removing an entry doesn't shift indexes still to be visited; every
        // entry whose name equals the current account is dropped, duplicates included.
        for (int i = userList.size() - 1; i >= 0; i--) {
            if (LoginInfomayi.zhognshangAccount.equals(userList.get(i).getUname())) {
                userList.remove(i);
            }

        }
        // The account is re-added at the end of the list with the new password, the current time
        // in milliseconds as a string, and the temporary flag cleared.
        UserInfomayi userInfomayi = new UserInfomayi();
        userInfomayi.setUname(LoginInfomayi.zhognshangAccount);
        userInfomayi.setUpwd(newPassword);
        userInfomayi.setLoginTime(new Date().getTime() + "");
        userInfomayi.setIstemp(false);
        userList.add(userInfomayi);

        // The updated list is saved before zhuxiao is called.
        TgSPUtils.putUserList(mContext, userList);
        ZSwanCore.getInstance().zhuxiao(mContext);
    }

    @Override
    public void tempAccountToFormalSuccess(Bundle data) {

    }


    @Override
    public void onfailture(int code, String message) {
        switch (code) {
            case UPDATE_PWS_FAIL:
                tipDialog = new TipDialog(mContext, message);
                tipDialog.show();
                break;
        }


    }

    @Override
    public void getUserInfo(Bundle data) {

    }
}
