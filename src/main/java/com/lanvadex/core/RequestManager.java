/*
 * Builds a parameter map for each SDK endpoint and sends it through post, which appends the path
 * to the server address read once in the constructor. Each map starts from gameParams (game id,
 * platform, channel), from session (uid, token) or as an empty map. bindPhone, changePassword and
 * the gift requests read uid and token from LoginInfomayi's static fields at call time, so they
 * rely on a login having stored them. post can show a blocking waiting dialog. It hands OkhttpUtil
 * a main-looper Handler, whose callback dismisses that dialog before running any hook.
 */
package com.lanvadex.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvadex.means.OutilString;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.http.OkhttpUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.HashMap;

/**
 * SDK 的全部服务器请求。结果在主线程回调：成功调 success 和 onRequestSuccess；
 * 失败调 failed，再按超时与否调 onRequestTimeout 或 onRequestError。
 * 每个请求最后的 boolean 表示请求期间是否显示等待框（后台线程发起的请求传 false）。
 */
public class RequestManager {
    /**
     * The waiting dialog is shown only when this is an Activity; with any other context, requests
     * run without one.
     */
    private final Context context;
    /**
     * Paths are appended by plain concatenation, so this base must end with a slash: a base ending
     * in api/ gives api/user/login.
     */
    private final String server;

    public RequestManager(Context context) {
        this.context = context;
        // OutilString.init also fills its static agreement-page URLs, so building a RequestManager
        // sets them too.
        this.server = OutilString.init(context);
    }

    public void loginRequst(InitBeanmayi init, LoginInfomayi loginInfomayi, RequestCallBack callBack, boolean showLoading) {
        // Posts whatever loginInfomayi.getParams returns; LoginPresenter has already put the
        // encrypted password into it.
        post("user/login", loginInfomayi.getParams(), callBack, showLoading);
    }

    public void registerRequst(InitBeanmayi init, LoginInfomayi loginInfomayi, RequestCallBack callBack, boolean showLoading) {
        post("user/register", loginInfomayi.getParams(), callBack, showLoading);
    }

    public void phoneLoginRequst(InitBeanmayi init, String phone, String code, String pdata, RequestCallBack callBack, boolean showLoading) {
        // gameParams accepts a null init, and in that case only phone, code and pdata are sent.
        HashMap<String, Object> map = gameParams(init);
        map.put("phone", phone);
        map.put("code", code);
        map.put("pdata", pdata);
        post("user/phone_login", map, callBack, showLoading);
    }

    public void threeLoginRequst(InitBeanmayi init, String uid, String token, String pdata, RequestCallBack callBack, boolean showLoading) {
        HashMap<String, Object> map = gameParams(init);
        // uid and token go under three_uid and three_token, apart from the uid and token keys that
        // session() fills.
        map.put("three_uid", uid);
        map.put("three_token", token);
        map.put("pdata", pdata);
        post("user/three_login", map, callBack, showLoading);
    }

    /**
     * Always quiet (false). init must be non-null here: gameParams accepts null, but the getters
     * below are called on it directly.
     */
    public void statisticsLoginInfo(InitBeanmayi init, RequestCallBack callBack, String pdata) {
        HashMap<String, Object> map = gameParams(init);
        map.put("logintime1", init.getLogintime1());
        map.put("logintime3", init.getLogintime3());
        map.put("loginmemory1", init.getLoginmemory1());
        map.put("status", init.getStatus());
        map.put("info", init.getOufo());
        map.put("pdata", pdata);
        post("stat/login_info", map, callBack, false);
    }

    public void statisticsLoginPower(InitBeanmayi init, RequestCallBack callBack, String pdata) {
        // Follows the same rules as statisticsLoginInfo, but sends logintime1/2 and loginmemory1/2
        // instead of status and info.
        HashMap<String, Object> map = gameParams(init);
        map.put("logintime1", init.getLogintime1());
        map.put("logintime2", init.getLogintime2());
        map.put("loginmemory1", init.getLoginmemory1());
        map.put("loginmemory2", init.getLoginmemory2());
        map.put("pdata", pdata);
        post("stat/login_power", map, callBack, false);
    }

    public void getRealNameResult(String uid, String token, String realName, String idCard, InitBeanmayi init, RequestCallBack callBack, boolean showLoading) {
        // uid and token come from the arguments here, not from LoginInfomayi.
        HashMap<String, Object> map = session(uid, token);
        map.put("real_name", realName);
        map.put("id_card", idCard);
        post("user/realname", map, callBack, showLoading);
    }

    public void getCode(String phone, String type, String account, RequestCallBack callBack, boolean showLoading) {
        // A plain map with no game parameters. account is always included, even as an empty string
        // when callers have no account.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("type", type);
        map.put("account", account);
        post("sms/send", map, callBack, showLoading);
    }

    public void verifyCode(String account, String code, RequestCallBack callBack, boolean showLoading) {
        // verifyCode and resetPassword send only account plus the code or password, with no
        // session or game fields.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("account", account);
        map.put("code", code);
        post("user/verify_code", map, callBack, showLoading);
    }

    public void resetPassword(String account, String password, RequestCallBack callBack, boolean showLoading) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("account", account);
        map.put("password", password);
        post("user/reset_password", map, callBack, showLoading);
    }

    public void getUserInfo(String account, String uid, String token, RequestCallBack callBack, boolean showLoading) {
        HashMap<String, Object> map = session(uid, token);
        map.put("account", account);
        post("user/info", map, callBack, showLoading);
    }

    public void bindPhone(String phone, String code, RequestCallBack callBack, boolean showLoading) {
        // uid and token are read from LoginInfomayi when this is called, not when the session was
        // stored.
        HashMap<String, Object> map = session(LoginInfomayi.zhognshangUid, LoginInfomayi.zhognshangToken);
        map.put("phone", phone);
        map.put("code", code);
        post("user/bind_phone", map, callBack, showLoading);
    }

    public void changePassword(String oldPassword, String newPassword, RequestCallBack callBack, boolean showLoading) {
        // Passwords are sent as given; TgFloatWindowPresenter encrypts both before calling.
        HashMap<String, Object> map = session(LoginInfomayi.zhognshangUid, LoginInfomayi.zhognshangToken);
        map.put("old_password", oldPassword);
        map.put("new_password", newPassword);
        post("user/change_password", map, callBack, showLoading);
    }

    /**
     * The float requests differ mainly in their base map: this one starts empty, float/notice uses
     * game params, and the two gift calls use the stored session.
     */
    public void getFloatKefuInfo(String type, RequestCallBack callBack, boolean showLoading) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        post("float/kefu", map, callBack, showLoading);
    }

    public void getFloatViewNoticeAndAgreement(InitBeanmayi init, RequestCallBack callBack, String type, boolean showLoading) {
        HashMap<String, Object> map = gameParams(init);
        map.put("type", type);
        post("float/notice", map, callBack, showLoading);
    }

    public void getFloatGiftInfo(String type, RequestCallBack callBack, boolean showLoading) {
        HashMap<String, Object> map = session(LoginInfomayi.zhognshangUid, LoginInfomayi.zhognshangToken);
        map.put("type", type);
        post("float/gift", map, callBack, showLoading);
    }

    public void getFloatGiftCode(String type, int giftId, RequestCallBack callBack, boolean showLoading) {
        HashMap<String, Object> map = session(LoginInfomayi.zhognshangUid, LoginInfomayi.zhognshangToken);
        map.put("type", type);
        map.put("gift_id", giftId);
        post("float/gift_code", map, callBack, showLoading);
    }

    private HashMap<String, Object> gameParams(InitBeanmayi init) {
        // A null init gives an empty map instead of an exception, and callers still add their own
        // keys.
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (init != null) {
            map.put("gameid", init.getGameid());
            map.put("platform", init.getplatform());
            map.put("channel", init.getchannel());
        }
        return map;
    }

    private HashMap<String, Object> session(String uid, String token) {
        // HashMap allows null values, so a null uid or token is put as is rather than failing
        // here.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        return map;
    }

    private void post(String path, HashMap<String, Object> params, final RequestCallBack callBack, boolean showLoading) {
        // With showLoading false or a non-Activity context, loading stays null and no dialog is
        // shown or dismissed.
        final Dialog loading = showLoading && context instanceof Activity ? showLoading() : null;
        // A main-looper Handler makes the dismiss and every hook run on the UI thread, whichever
        // thread delivers the message.
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (loading != null) {
                    loading.dismiss();
                }
                // what 1 means success with the body String in obj; any other value means failure
                // with an IOException in obj.
                if (msg.what == 1) {
                    String result = (String) msg.obj;
                    // An IOException from success is only printed, and onRequestSuccess still runs
                    // after it.
                    try {
                        callBack.success(result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    callBack.onRequestSuccess(result);
                } else {
                    IOException e = (IOException) msg.obj;
                    // SocketTimeoutException extends InterruptedIOException, so socket timeouts
                    // get the timeout text; other IOExceptions get the generic one.
                    boolean timeout = e instanceof InterruptedIOException;
                    String message = timeout ? "网络超时" : "网络错误";
                    // failed always runs first, then exactly one of onRequestTimeout or
                    // onRequestError.
                    callBack.failed(message, e);
                    if (timeout) {
                        callBack.onRequestTimeout(message);
                    } else {
                        callBack.onRequestError(message);
                    }
                }
                return true;
            }
        });
        // The full URL is server + path; OkhttpUtil is given both the callback and the handler.
        OkhttpUtil.getInstance().postDataAsynToNet(server + path, params, callBack, handler);
    }

    private Dialog showLoading() {
        Dialog dialog = new Dialog(context, OutilTool.getIdByName("miya_sdk_style_progressDialog", "style", context.getPackageName(), context));
        dialog.setContentView(OutilTool.getIdByName("miya_wait_progress_dialog", "layout", context.getPackageName(), context));
        // Not cancelable, so back cannot close it; only the handler's dismiss removes it.
        dialog.setCancelable(false);
        // Shown before the request is handed to OkhttpUtil, so it covers the whole request.
        dialog.show();
        return dialog;
    }
}
