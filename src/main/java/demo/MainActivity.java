/*
 * Hosts the game. onCreate draws a black background and reads assets/config.xml into a ZSModel,
 * whose values are copied into the InitBeanmayi that the SDK calls receive. It then records the
 * version code and signing-certificate SHA1, shows the splash and starts the privacy flow. Login
 * and the permission request begin only after privacy is granted, and cancelling closes the
 * activity. The shared platFormListener keeps the login session in public fields and forwards
 * real-name success to JSBridge. The public methods serve the game script by handing work to
 * billing, ads, trackers, WeChat sharing, voice chat and SDK dialogs, and some report back through
 * JSBridge.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravaRa.view.TgRealNameDialog;
import com.lanvadex.means.OutilString;
import com.lanvadex.means.OutilTool;
import com.lanvadex.means.PermissionUtil;
import com.lanvadex.means.permissions.TGPermissionListener;
import com.lanvadex.means.permissions.TGPermissionUtil;
import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalbetro.agreement.PrivacyListener;
import com.zalbetro.agreement.PrivacyUtil;
import com.zalbetro.floatview.FloatViewBindingMobilePhoneDialog;
import com.zalbetro.threelogin.Constant;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import fi.wk.AdMainThread;
import standin.Billing;
import standin.RewardVideoAd;
import standin.Trackers;
import standin.VoiceChat;

/**
 * 游戏主界面：读取配置、启动页、隐私协议、SDK 登录，并为游戏脚本（JSBridge）提供功能
 */
public class MainActivity extends Activity {
    /**
     * Set in onCreate, so it holds the most recently created activity and stays null before that.
     */
    public static MainActivity instance;
    /**
     * Created and shown in onCreate; static, so it can be reached without a reference to this
     * activity.
     */
    public static SplashDialog mSplashDialog;

    /**
     * Filled once in onCreate from config.xml; loadAd reads its ad id later.
     */
    public ZSModel model;
    public InitBeanmayi initBeanmayi;
    public ImageView bgImg;
    public int versionCode;
    /**
     * Uppercase hex SHA1 of the first signing certificate; stays empty when there are no
     * signatures or reading fails.
     */
    public String sha1Value = "";
    /**
     * Empty until the first successful login; LoginCallback treats a non-empty value as a sign
     * that a session already existed.
     */
    public String token = "";
    public String openID = "";
    public boolean isWx;
    public String wxdata = "";
    public boolean isTuorist;
    public int upState;
    public String roleStr = "";
    public int score;
    public int maxScore;
    /**
     * Read in onResume: while true, every return to this activity reports a share success to
     * JSBridge.
     */
    public boolean isSharing;
    /**
     * Replaced by each loadAd call; showAd treats null as "no ad loaded".
     */
    private RewardVideoAd rewardAd;
    /** 同意隐私协议后申请电话与存储权限，被拒绝时挡住游戏 */
    private final PermissionUtil permissionUtil = new PermissionUtil(this);

    /** 游戏接收 SDK 的登录与实名结果 */
    private final TgPlatFormListener platFormListener = new TgPlatFormListener() {
        @Override
        public void LoginCallback(int code, Bundle data) {
            // Any code other than 1 counts as failure, and the session fields keep their earlier
            // values.
            if (code != 1) {
                System.out.println("登录失败：" + data.getString("errorMessage", ""));
                return;
            }
            // Worked out before token is overwritten: false on the first login, true on every
            // later one.
            boolean relogin = !token.isEmpty();
            token = data.getString("token");
            openID = data.getString("uid");
            isWx = data.getBoolean("isWx");
            // Only extjson gets a default; token and uid become null if the Bundle lacks them.
            wxdata = data.getString("extjson", "");
            isTuorist = data.getBoolean("isTourist");
            // 切换账号后游戏重新加载，用新的会话登录
            if (relogin) {
                JSBridge.refreshGame();
            }
        }

        @Override
        public void RealNameCallback(int code, Bundle data) {
            // Only code 1 reaches the game; other real-name results are dropped here.
            if (code == 1) {
                JSBridge.indulgeSuccess();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the flows below start, so code reaching the activity statically during them
        // finds it.
        instance = this;
        JSBridge.mMainActivity = this;
        FrameLayout root = new FrameLayout(this);
        bgImg = new ImageView(this);
        bgImg.setBackgroundColor(Color.BLACK);
        root.addView(bgImg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // Must run before InitBeanmayi is filled, because every value copied into it comes from
        // this model; a read failure throws and stops onCreate.
        model = readConfig();
        initBeanmayi = new InitBeanmayi();
        initBeanmayi.setGameid(model.getGameid());
        initBeanmayi.setplatform(model.getPlatform());
        initBeanmayi.setchannel(model.getChannel());
        initBeanmayi.setarea(model.getArea());
        initBeanmayi.setversion(model.getVersion());
        initBeanmayi.setAdid(model.getAdid());
        readPackage();
        OutilString.init(this);
        Constant.init(this);

        // Shown before privacy starts and left up; nothing in this class dismisses it.
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.show();
        // The listener is registered before startPrivacy, so the result of that call has a
        // receiver.
        PrivacyUtil.getInstance().initPrivacyUtil(new PrivacyListener() {
            @Override
            public void PrivacyGranted() {
                // Login and the permission request share the same point of consent;
                // platFormListener receives the login outcome.
                ZSwanCore.getInstance().login(MainActivity.this, initBeanmayi, platFormListener);
                permissionUtil.initPermission();
            }

            @Override
            public void PrivacyCanceled() {
                finish();
            }
        });
        PrivacyUtil.getInstance().startPrivacy(this, initBeanmayi);
    }

    @Override
    protected void onResume() {
        super.onResume();
        permissionUtil.onResume();
        // 从微信分享回到游戏
        if (isSharing) {
            JSBridge.shareAppMessageSuceess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtil made the request in PrivacyGranted, so it also receives the results.
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** assets/config.xml 经 XMLHelper 读入 ZSModel */
    private ZSModel readConfig() {
        XMLHelper helper = new XMLHelper();
        // try-with-resources closes the asset stream even when parsing fails; any error is
        // rethrown unchecked with the cause kept.
        try (InputStream in = getAssets().open("config.xml")) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, helper);
        } catch (Exception e) {
            throw new IllegalStateException("读取 config.xml 失败", e);
        }
        // Only the first parsed model is used; an empty list throws IndexOutOfBoundsException
        // here.
        return helper.getModels().get(0);
    }

    /** 版本号与签名证书的 SHA1 */
    private void readPackage() {
        try {
            // GET_SIGNATURES is needed for info.signatures to be filled.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            versionCode = info.versionCode;
            if (info.signatures != null && info.signatures.length > 0) {
                StringBuilder sb = new StringBuilder();
                // Each digest byte becomes two uppercase hex digits, for example 0x0A gives "0A",
                // so the 20-byte SHA1 yields 40 characters.
                for (byte b : MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray())) {
                    sb.append(String.format("%02X", b));
                }
                sha1Value = sb.toString();
            }
        } catch (Exception e) {
            // Errors are only printed; fields not yet assigned keep their defaults of 0 and an
            // empty string.
            e.printStackTrace();
        }
    }

    public void pay(String data) {
        // The player sees a toast only when Billing.pay returns false; on true nothing more
        // happens here.
        if (!Billing.pay(data)) {
            OutilTool.showTost_zs(this, "支付未完成");
        }
    }

    public void needForceUpdate(String apkURL) {
        // The URL is handed to whatever app handles ACTION_VIEW; with no such app startActivity
        // throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkURL)));
    }

    public void copyStr(String data) {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", data));
    }

    public void jumpWebBrower(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void loadAd() {
        // onADLoad tells the game an ad is ready, and onADClose passes on whether the reward was
        // earned.
        rewardAd = new RewardVideoAd(model.getAdid(), new RewardVideoAd.Listener() {
            @Override
            public void onADLoad() {
                JSBridge.availAd();
            }

            @Override
            public void onADClose(boolean rewarded) {
                JSBridge.finishAd(rewarded);
            }
        });
        AdMainThread.loadRewardAd(rewardAd);
    }

    public void showAd() {
        if (rewardAd == null) {
            // When loadAd was never called, the game is told at once that the ad ended without a
            // reward.
            JSBridge.finishAd(false);
        } else {
            AdMainThread.showRewardAd(rewardAd, this);
        }
    }

    /** 微信广告行为上报：1 注册 2 次留 3 登录 4 广告点击 5 新手引导完成 6 升级 7 消耗 8 获得 */
    public void logAction(int action) {
        // The action number is sent as a decimal string, for example 5 becomes "5".
        Trackers.track("wechat", String.valueOf(action));
    }

    public void printToTalkingData(String label) {
        Trackers.track("talkingdata", label);
    }

    public void printToTalkingDataCommon(String label) {
        Trackers.track("talkingdata_common", label);
    }

    public void calculateTime(String data) {
        Trackers.track("time", data);
    }

    /** 防沉迷：打开实名认证，成功后告诉游戏 */
    public void showRealName() {
        // Takes uid and token from LoginInfomayi's static fields, not from this class's token; the
        // shared listener routes success through RealNameCallback to JSBridge.indulgeSuccess.
        new TgRealNameDialog(this, LoginInfomayi.zhognshangUid, LoginInfomayi.zhognshangToken, initBeanmayi,
                ZSwanCore.getInstance().requestManager, platFormListener).show();
    }

    public void paySuccess(String data) {
        Trackers.track("pay", data);
    }

    public void shareToWxApp(String data) {
        WXTextObject text = new WXTextObject();
        text.text = data;
        WXMediaMessage message = new WXMediaMessage(text);
        message.description = data;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // "share" followed by the current millisecond time gives each request its own transaction
        // tag.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends the text to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        WXAPIFactory.createWXAPI(this, Constant.WetChat_ID, true).sendReq(req);
    }

    public void changeAccount() {
        ZSwanCore.getInstance().changeAccount(this);
    }

    /** 游客账号转正式账号：绑定手机 */
    public void accountToInformal() {
        ZSwanCore core = ZSwanCore.getInstance();
        // Gets the shared listener, so binding results reach the same callbacks as login.
        new FloatViewBindingMobilePhoneDialog(this, core.requestManager, platFormListener, initBeanmayi).show();
    }

    public void enterRoom(String roomID) {
        // Whatever VoiceChat.join returns goes straight to the game.
        JSBridge.calljoinVoIPChatComplete(VoiceChat.join(roomID));
    }

    public void setVoIPChatMuteConfig(boolean earphone, boolean microphone) {
        VoiceChat.setMute(earphone, microphone);
        // Completion is reported right after setMute, whatever the outcome.
        JSBridge.callVoIPChatMuteConfigComplete();
    }

    public void quitRoom() {
        VoiceChat.quit();
    }

    /** 语音聊天需要录音权限 */
    public void permissionVoice() {
        // The listener must be registered before startRequestPermissions2; every outcome is only
        // logged and the game is not told.
        TGPermissionUtil.getInstance().initPermissionUtil(new TGPermissionListener() {
            @Override
            public void PermissionGranted() {
                System.out.println("录音权限已授予");
            }

            @Override
            public void PermissionCanceled(int requestCode) {
                System.out.println("录音权限被拒绝");
            }

            @Override
            public void PermissionDenied(int requestCode, List<String> deniedList) {
                System.out.println("录音权限被拒绝且不再询问：" + deniedList);
            }

            @Override
            public void PermissionQuit() {
                System.out.println("录音权限：退出");
            }
        });
        TGPermissionUtil.getInstance().startRequestPermissions2(this, new String[]{Manifest.permission.RECORD_AUDIO});
    }
}
