/*
 * Receives login-dialog results from ZSwanCore's realNameListener and drives what follows. A
 * success bundle with a token goes to the game as LoginCallback(1), then the float window is shown
 * and the account's real-name state is fetched; a null bundle or one without a token becomes
 * LoginCallback(2). Real-name results go to RealNameCallback, and a minor with no allowed time
 * gets a tip dialog. The float service is bound on first show and cached in a static field shared
 * with hideFloat.
 */
package com.lanvadex.msdk.api.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgListener_real_name_single;
import com.zalbetro.floatview.FloatViewService;
import com.zalbetro.realname.RealNameTipDialog;
import com.zalbetro.realname.RealNamedDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录之后：通知游戏、显示悬浮窗、实名检查
 */
public class ZsPlatform {
    /** 节日红色悬浮窗 */
    public static boolean isHoli_Red = false;
    /**
     * Null until the first bind connects and again after a disconnect; hideFloat does nothing
     * while it is null.
     */
    private static FloatViewService floatViewService;

    /**
     * flag is only passed through; success is decided by whether the bundle holds a "token" key.
     */
    public static void get_real_name_sucess_listener(int flag, Bundle bundle) {
        // 登录还没有结果时弹窗就被关掉，没有会话
        if (bundle == null || !bundle.containsKey("token")) {
            // A fresh empty bundle, so in this case the game's failure callback gets no
            // errorMessage.
            get_real_name_fail_listener(flag, new Bundle());
            return;
        }
        ZSwanCore core = ZSwanCore.getInstance();
        core.tgPlatFormListener.LoginCallback(1, bundle);
        // Uses the activity stored by ZSwanCore.login, so login must have run.
        showFloat(core.activity);
        checkRealName(core);
    }

    public static void get_real_name_fail_listener(int flag, Bundle bundle) {
        ZSwanCore.getInstance().tgPlatFormListener.LoginCallback(2, bundle);
    }

    public static void hideFloat() {
        if (floatViewService != null) {
            floatViewService.hideFloat();
        }
    }

    private static void showFloat(final Activity activity) {
        // Already bound: show again without a second bindService.
        if (floatViewService != null) {
            floatViewService.showFloat();
            return;
        }
        activity.bindService(new Intent(activity, FloatViewService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                floatViewService = ((FloatViewService.FloatViewServiceBinder) service).getService();
                floatViewService.setmContext(activity);
                // 悬浮窗创建时排队的隐藏消息先处理，再显示，才会完整显示 6 秒后再半隐藏
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        floatViewService.showFloat();
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                floatViewService = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /** 未实名时打开实名界面；未成年且今天没有可玩时间时提示并注销 */
    private static void checkRealName(final ZSwanCore core) {
        // Reads the session from LoginInfomayi's static fields, so they must already hold the new
        // login's values.
        core.requestManager.getUserInfo(LoginInfomayi.zhognshangAccount, LoginInfomayi.zhognshangUid, LoginInfomayi.zhognshangToken, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String result) {
                try {
                    JSONObject info = new JSONObject(result).getJSONObject("info");
                    // Anything other than the string "1", including a missing key, counts as not
                    // real-named.
                    if (!"1".equals(info.optString("realname"))) {
                        showRealNamed(core);
                    } else if (!playAllowed(info.getInt("is_adult"), info.getInt("allow_time"))) {
                        new RealNameTipDialog(core.activity).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, false);
    }

    private static void showRealNamed(final ZSwanCore core) {
        RealNamedDialog dialog = new RealNamedDialog(core.activity, core.initBeanmayi, core.requestManager, new TgListener_real_name_single() {
            @Override
            public void onCallback_sucees(int flag, Bundle bundle) {
                core.tgPlatFormListener.RealNameCallback(1, bundle);
                // Same rule on the dialog's result bundle; Bundle.getInt gives 0 for a missing
                // key, so a bundle without these keys shows the tip.
                if (!playAllowed(bundle.getInt("is_adult"), bundle.getInt("allow_time"))) {
                    new RealNameTipDialog(core.activity).show();
                }
            }

            @Override
            public void onCallback_fail(int flag, Bundle bundle) {
                core.tgPlatFormListener.RealNameCallback(2, bundle);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Adults may always play; a minor only when allowTime is above zero.
     */
    private static boolean playAllowed(int isAdult, int allowTime) {
        return isAdult == 1 || allowTime > 0;
    }
}
