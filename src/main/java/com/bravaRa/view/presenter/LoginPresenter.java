/*
 * Turns each login action into a RequestManager call whose Result reports back to the TgLoginView.
 * Every successful login and registration passes through keepSession. It writes account, uid and
 * token into LoginInfomayi's static fields before building the Bundle for the view. Later session
 * requests, such as RequestManager.bindPhone, read those fields. Password login and registration
 * share loginInfo for their parameters. Each failure hands the server's info text to setOnfailture
 * with a code for that flow.
 */
package com.bravaRa.view.presenter;

import android.content.Context;
import android.os.Bundle;

import com.bravaRa.view.imview.TgLoginView;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.zalbetro.login.MobilePhoneLoginDialog;
import com.zalbetro.util.TgSPUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录、注册、手机验证码与第三方登录
 */
public class LoginPresenter extends TgBasePresenter<TgLoginView> {

    public LoginPresenter(TgLoginView view) {
        super(view);
    }

    /**
     * After keepSession has stored the session, the plain name and pwd are saved with
     * TgSPUtils.putUserToList(..., false), and only then is the view told. Failures report code 1.
     */
    public void loginAccount(final Context context, RequestManager requestManager, final String name, final String pwd,
                             InitBeanmayi init, final TgPlatFormListener listener) {
        requestManager.loginRequst(init, loginInfo(context, init, name, pwd), new Result() {
            @Override
            void ok(JSONObject response) throws JSONException {
                Bundle bundle = keepSession(response);
                TgSPUtils.putUserToList(context, name, pwd, false);
                view.loginOnsuccess(listener, bundle);
            }

            @Override
            void fail(String message) {
                view.setOnfailture(1, message);
            }
        }, true);
    }

    /**
     * Posts the same parameters as a password login, but to user/register. The Bundle also gets
     * isTourist set to true, and unlike loginAccount nothing goes to the saved user list.
     */
    public void registerAccount(Context context, RequestManager requestManager, final TgPlatFormListener listener,
                                String name, String pwd, InitBeanmayi init) {
        requestManager.registerRequst(init, loginInfo(context, init, name, pwd), new Result() {
            @Override
            void ok(JSONObject response) throws JSONException {
                Bundle bundle = keepSession(response);
                bundle.putBoolean("isTourist", true);
                view.registOnsuccess(listener, bundle);
            }

            @Override
            void fail(String message) {
                view.setOnfailture(1, message);
            }
        }, true);
    }

    /**
     * code is not sent; it comes back unchanged in getCodeOnsuccess. account is sent as an empty
     * string, and the success Bundle is empty.
     */
    public void getComfirmCode(final int code, RequestManager requestManager, String phone, Context context, String type,
                               boolean showLoading) {
        requestManager.getCode(phone, type, "", new Result() {
            @Override
            void ok(JSONObject response) {
                view.getCodeOnsuccess(code, new Bundle());
            }

            @Override
            void fail(String message) {
                view.setOnfailture(MobilePhoneLoginDialog.GETCODE_FAIL, message);
            }
        }, showLoading);
    }

    public void loginPhoneAccount(Context context, RequestManager requestManager, String phone, String code,
                                  InitBeanmayi init, final TgPlatFormListener listener) {
        // Phone login skips loginInfo, so pdata is built here from device info and no password is
        // encrypted. Failure reports MobilePhoneLoginDialog.login_fail.
        requestManager.phoneLoginRequst(init, phone, code, OutilTool.addcommantinfo(context, init.getWifiIp(), init.getversion()), new Result() {
            @Override
            void ok(JSONObject response) throws JSONException {
                view.loginOnsuccess(listener, keepSession(response));
            }

            @Override
            void fail(String message) {
                view.setOnfailture(MobilePhoneLoginDialog.login_fail, message);
            }
        }, true);
    }

    /**
     * Runs without the waiting dialog (false). The Bundle gets isWx set to true on top of
     * keepSession's fields, which include extjson.
     */
    public void threeAutoLogin(Context context, String uid, String token, RequestManager requestManager, InitBeanmayi init,
                               String pdata, final TgPlatFormListener listener) {
        requestManager.threeLoginRequst(init, uid, token, pdata, new Result() {
            @Override
            void ok(JSONObject response) throws JSONException {
                Bundle bundle = keepSession(response);
                bundle.putBoolean("isWx", true);
                view.loginOnsuccess(listener, bundle);
            }

            @Override
            void fail(String message) {
                view.setOnfailture(1, message);
            }
        }, false);
    }

    /**
     * Builds the shared login and register parameters. pwd is RSA-encrypted by encryptByPublic,
     * which throws IllegalStateException on failure, so in that case no request is posted.
     */
    private LoginInfomayi loginInfo(Context context, InitBeanmayi init, String name, String pwd) {
        LoginInfomayi loginInfomayi = new LoginInfomayi();
        loginInfomayi.putUserName(name);
        loginInfomayi.putpwWord(OutilTool.encryptByPublic(pwd));
        loginInfomayi.putthisIp(init.getWifiIp());
        loginInfomayi.putgameId(init.getGameid());
        loginInfomayi.putplamId(init.getplatform());
        loginInfomayi.putchannel(init.getchannel());
        loginInfomayi.putareaId(init.getarea());
        loginInfomayi.putPdata(OutilTool.addcommantinfo(context, init.getWifiIp(), init.getversion()));
        return loginInfomayi;
    }

    /** 记下登录会话，返回给游戏的 uid、name、token（微信登录还有 extjson） */
    private static Bundle keepSession(JSONObject response) throws JSONException {
        // getJSONObject and getString throw JSONException if info, account, uid or token is
        // missing. Result.success catches it and calls fail with the network-error text, so the
        // view never gets a success.
        JSONObject info = response.getJSONObject("info");
        LoginInfomayi.zhognshangAccount = info.getString("account");
        LoginInfomayi.zhognshangUid = info.getString("uid");
        LoginInfomayi.zhognshangToken = info.getString("token");
        Bundle bundle = new Bundle();
        bundle.putString("uid", LoginInfomayi.zhognshangUid);
        bundle.putString("name", LoginInfomayi.zhognshangAccount);
        bundle.putString("token", LoginInfomayi.zhognshangToken);
        // Uses optString, so a reply without extjson still succeeds.
        bundle.putString("extjson", info.optString("extjson"));
        return bundle;
    }
}
