/*
 * Starts third-party logins and passes their results to ZSwanCore. WetchatLogin sends a WeChat
 * auth request whose answer is handled through an IWXAPIEventHandler such as MayiWXEntryActivity.
 * QQ results arrive as activity-result values through ThreeLoginOnresult and go to the shared
 * listener. createLoginThree keeps a single instance behind a double-checked lock. Errors,
 * cancellations, unreadable QQ responses and a missing WeChat app all end in
 * threeLoginFailCallBack.
 */
package com.zalbetro.threelogin;

import android.content.Context;
import android.content.Intent;

import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class Tg_Three_Login {

    protected static Tg_Three_Login instance;
    /**
     * An empty array used only as the monitor while instance is created.
     */
    protected static byte[] lock = new byte[0];
    /**
     * QQ授权登录
     */
    private Tencent mTencent;
    private IWXAPI iwxapi;
    private TgPlatFormListener tgPlatFormListener;
    /**
     * Shared by both QQ result paths in ThreeLoginOnresult.
     */
    IUiListener listener = new IUiListener() {

        @Override
        public void onError(UiError e) {
            System.out.println("QQonError  " + e.toString());
            ZSwanCore.getInstance().threeLoginFailCallBack();

        }

        @Override
        public void onComplete(Object obj) {
            try {
                // Expects the QQ result as JSON text with openid and access_token. A missing key
                // throws JSONException, which is reported as a failure.
                JSONObject response = new JSONObject(obj.toString());
                String openId = response.getString("openid");
                String access_token = response.getString("access_token");
                ZSwanCore.getInstance().threeLogin("2", access_token, openId, "");
            } catch (JSONException e) {
                e.printStackTrace();
                ZSwanCore.getInstance().threeLoginFailCallBack();
            }

        }

        @Override
        public void onCancel() {
            System.out.println("QQonCancel  ");
            ZSwanCore.getInstance().threeLoginFailCallBack();
        }
    };

    private Tg_Three_Login(TgPlatFormListener tgPlatFormListener) {
        this.tgPlatFormListener = tgPlatFormListener;
    }

    /**
     * The listener takes effect only on the first call. Later calls return the existing instance
     * and drop their argument.
     */
    public static Tg_Three_Login createLoginThree(TgPlatFormListener tgPlatFormListener) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new Tg_Three_Login(tgPlatFormListener);
                }
            }
        }
        return instance;
    }

    /*
     * 微信登录
     */
    public void WetchatLogin(Context context) {
        // A new IWXAPI is built and registered on every call, using the ID that Constant.init
        // loaded.
        iwxapi = WXAPIFactory.createWXAPI(context, Constant.WetChat_ID, true);
        iwxapi.registerApp(Constant.WetChat_ID);
        if (!iwxapi.isWXAppInstalled()) {
            OutilTool.showTost_zs(context, "请先安装微信");
            ZSwanCore.getInstance().threeLoginFailCallBack();
        } else {
            SendAuth.Req authReq = new SendAuth.Req();
            authReq.scope = "snsapi_userinfo";
            // WeChat returns state unchanged in its response; here it is set to the app's package
            // name.
            authReq.state = context.getPackageName();
            // sendReq only starts the request; the outcome comes back later through onResp, not as
            // a return value.
            iwxapi.sendReq(authReq);
        }

    }


    /*
     * 处理qq登录物理回调
     */
    public void ThreeLoginOnresult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode " + requestCode + "resultCode " + resultCode);
        // Neither branch does anything while mTencent is null.
        if (null != mTencent) {
            if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
                // onActivityResultData decodes the intent and calls the listener's onComplete,
                // onError or onCancel.
                Tencent.onActivityResultData(requestCode, resultCode, data, listener);
            }
        }
        // A second path for REQUEST_API results, which are handed to handleLoginData with the same
        // listener.
        if (null != mTencent && requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
                mTencent.handleLoginData(data, listener);
            }
        }

    }

    /*
     * 始终视为QQ可用
     */
    public static boolean isQQClientAvailable(Context context) {
        return true;
    }


}
