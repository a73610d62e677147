/*
 * Drives password recovery through RequestManager and reports to TgFindView: it sends an SMS code
 * of type forget_password, checks the code, then resets the password. verifyCode passes the
 * account name from the server's reply to verifyCodesuccess under the key account. All three steps
 * show the waiting dialog. The first two share ForgetPasswordDialog.VERIFICATIONCODE_FAIL as their
 * failure code.
 */
package com.bravaRa.view.presenter;

import android.content.Context;
import android.os.Bundle;

import com.bravaRa.view.imview.TgFindView;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.zalbetro.login.ForgetPasswordDialog;
import com.zalbetro.login.ResetPasswordDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：短信验证码、校验、重设密码
 */
public class TgFindPresenter extends TgBasePresenter<TgFindView> {

    public TgFindPresenter(TgFindView view) {
        super(view);
    }

    /**
     * Unlike the login flow, user is sent as account. code only comes back unchanged in
     * getCodeOnsuccess.
     */
    public void getComfirmCode(final int code, RequestManager requestManager, String phone, String user, Context context) {
        requestManager.getCode(phone, "forget_password", user, new Result() {
            @Override
            void ok(JSONObject response) {
                view.getCodeOnsuccess(code, new Bundle());
            }

            @Override
            void fail(String message) {
                view.onfailture(ForgetPasswordDialog.VERIFICATIONCODE_FAIL, message);
            }
        }, true);
    }

    public void verifyCode(Context context, RequestManager requestManager, String user, String code) {
        requestManager.verifyCode(user, code, new Result() {
            @Override
            void ok(JSONObject response) throws JSONException {
                Bundle bundle = new Bundle();
                // A reply without info or account throws JSONException, which Result turns into
                // fail with the network-error text.
                bundle.putString("account", response.getJSONObject("info").getString("account"));
                view.verifyCodesuccess(bundle);
            }

            @Override
            void fail(String message) {
                view.onfailture(ForgetPasswordDialog.VERIFICATIONCODE_FAIL, message);
            }
        }, true);
    }

    public void passWordChang(Context context, RequestManager requestManager, String account, String password) {
        // The new password is encrypted before sending. If encryption fails, IllegalStateException
        // escapes and nothing is posted.
        requestManager.resetPassword(account, OutilTool.encryptByPublic(password), new Result() {
            @Override
            void ok(JSONObject response) {
                view.changPwsSuccess(new Bundle());
            }

            @Override
            void fail(String message) {
                view.onfailture(ResetPasswordDialog.RESETPASSWORD_FAIL, message);
            }
        }, true);
    }
}
