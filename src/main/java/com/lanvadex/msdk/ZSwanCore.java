/*
 * Holds the SDK session as a lazily created singleton. login stores the activity, game config and
 * game listener, builds a RequestManager, then shows either an auto-login dialog for the newest
 * saved account or the quick-register dialog. Every login dialog opened here gets
 * realNameListener, which hands success or failure to ZsPlatform, so results reach the game by one
 * path. changeAccount clears the static session in LoginInfomayi and hides the float window before
 * reopening login. FloatManager and threeLogin read the fields that login set, so login must run
 * first.
 */
package com.lanvadex.msdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.UserInfomayi;
import com.lanvadex.msdk.api.listener.TgListener_real_name_single;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.sdk.ZsPlatform;
import com.zalbetro.floatview.FloatViewAccountDialog;
import com.zalbetro.floatview.FloatViewCustomerServiceDialog;
import com.zalbetro.floatview.FloatViewNoticeDialog;
import com.zalbetro.login.AutoLoginDialog;
import com.zalbetro.login.EasyToRegisterDialog;
import com.zalbetro.login.LoginDialog;
import com.zalbetro.login.ThreeAutoLoginDialog;
import com.zalbetro.threelogin.Constant;
import com.zalbetro.util.TgSPUtils;

import java.util.List;

/**
 * SDK 入口：登录、切换账号、注销、第三方登录与悬浮窗菜单
 */
public class ZSwanCore extends BaseZHwanCore {
    /**
     * Created on the first getInstance call; ZsPlatform reaches the session through it.
     */
    private static ZSwanCore instance;

    /**
     * Set by login and null before it; ZsPlatform uses it to bind the float service and to show
     * the real-name dialogs.
     */
    public Activity activity;
    public InitBeanmayi initBeanmayi;
    public RequestManager requestManager;
    public TgPlatFormListener tgPlatFormListener;
    /** 登录界面的结果交给 ZsPlatform */
    public final TgListener_real_name_single realNameListener = new TgListener_real_name_single() {
        @Override
        public void onCallback_sucees(int flag, Bundle bundle) {
            ZsPlatform.get_real_name_sucess_listener(flag, bundle);
        }

        @Override
        public void onCallback_fail(int flag, Bundle bundle) {
            ZsPlatform.get_real_name_fail_listener(flag, bundle);
        }
    };

    /**
     * synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized ZSwanCore getInstance() {
        if (instance == null) {
            instance = new ZSwanCore();
        }
        return instance;
    }

    /** 启动 SDK 并登录：本机保存过账号时自动登录最近的账号，否则打开快速注册 */
    public void login(Activity activity, InitBeanmayi initBeanmayi, TgPlatFormListener tgPlatFormListener) {
        this.activity = activity;
        this.initBeanmayi = initBeanmayi;
        this.tgPlatFormListener = tgPlatFormListener;
        // A new RequestManager is built on each login call and replaces the previous field value.
        requestManager = new RequestManager(activity);
        Constant.init(activity);
        List<UserInfomayi> users = TgSPUtils.getUserToList(activity);
        // TgSPUtils keeps the list newest first, so index 0 is the most recently logged-in
        // account.
        if (users.isEmpty()) {
            showRegister();
        } else {
            AutoLoginDialog dialog = new AutoLoginDialog(activity, "账号 " + users.get(0).getUname() + " 正在登录…",
                    tgPlatFormListener, initBeanmayi, requestManager, realNameListener);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void showRegister() {
        EasyToRegisterDialog dialog = new EasyToRegisterDialog(activity, tgPlatFormListener, initBeanmayi, requestManager, realNameListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** 切换账号：结束当前会话，打开账号登录界面 */
    public void changeAccount(Context context) {
        // Clearing the static session first means any read of LoginInfomayi before the next login
        // sees empty strings.
        LoginInfomayi.zhognshangAccount = "";
        LoginInfomayi.zhognshangUid = "";
        LoginInfomayi.zhognshangToken = "";
        ZsPlatform.hideFloat();
        LoginDialog dialog = new LoginDialog(context, tgPlatFormListener, initBeanmayi, requestManager, realNameListener);
        dialog.setCanceledOnTouchOutside(false);
        // With type 2, LoginDialog passes flag 2 instead of 1 to realNameListener.
        dialog.setLoginType(2);
        dialog.show();
    }

    /** 注销：同切换账号 */
    public void zhuxiao(Context context) {
        sendLog("注销 " + LoginInfomayi.zhognshangAccount);
        changeAccount(context);
    }

    /** 悬浮窗菜单：1 账号，2 公告，3 客服 */
    public void FloatManager(int type) {
        // Any other type shows nothing; all three dialogs use the activity stored by login.
        switch (type) {
            case 1:
                new FloatViewAccountDialog(activity, requestManager, tgPlatFormListener, initBeanmayi).show();
                break;
            case 2:
                new FloatViewNoticeDialog(activity, initBeanmayi).show();
                break;
            case 3:
                new FloatViewCustomerServiceDialog(activity).show();
                break;
        }
    }

    /** 第三方授权完成后登录：type 1 微信（code），2 QQ（token、openid） */
    public void threeLogin(String type, String token, String openId, String code) {
        // pdata is built from the stored config's Wi-Fi IP and version, so initBeanmayi must have
        // been set by login.
        String pdata = OutilTool.addcommantinfo(activity, initBeanmayi.getWifiIp(), initBeanmayi.getversion());
        // Type "1" sends the code with a WeChat message; any other type is treated as QQ and sends
        // the token.
        ThreeAutoLoginDialog dialog = new ThreeAutoLoginDialog(activity, "1".equals(type) ? "微信登录中…" : "QQ登录中…",
                tgPlatFormListener, initBeanmayi, requestManager, openId, "1".equals(type) ? code : token, pdata, realNameListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** 第三方登录失败：告诉游戏，并回到注册登录界面 */
    public void threeLoginFailCallBack() {
        Bundle bundle = new Bundle();
        bundle.putString("errorMessage", "第三方登录失败");
        // Flag 1 with this errorMessage reaches the game as LoginCallback(2, bundle) through
        // ZsPlatform.
        ZsPlatform.get_real_name_fail_listener(1, bundle);
        showRegister();
    }
}
