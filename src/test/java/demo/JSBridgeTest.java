/*
 * Calls JSBridge's static entry points the way the game script would. It checks their effects:
 * splash changes, replies appended to ConchJNI.sent, started intents, the clipboard, tracker
 * events and voice-chat state. Each test first runs loggedIn, which saves an account, sets a
 * package signature and agrees to the privacy terms, so MainActivity logs in by itself. Many
 * bridge calls post work to the main thread, so idle runs before replies or views are read.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravaRa.view.TgRealNameDialog;
import com.lanvadex.means.permissions.TGPermissionActivity;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.zalbetro.floatview.FloatViewBindingMobilePhoneDialog;
import com.zalbetro.login.LoginDialog;
import com.zalbetro.util.TgSPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import layaair.game.browser.ConchJNI;
import standin.Trackers;
import standin.VoiceChat;
import support.AppTest;

public class JSBridgeTest extends AppTest {

    /** Starts the app with a saved account; after consent it logs in by itself. */
    private ActivityController<MainActivity> loggedIn() throws Exception {
        // Saving the signed-in name as a remembered account is what lets start-up log in without
        // the login dialog.
        String name = signedIn();
        TgSPUtils.putUserToList(app, name, "secret1", false);
        // Clearing the token lets the await below detect the automatic login.
        LoginInfomayi.zhognshangToken = "";
        // A fixed three-byte signature makes the sha1Value in the server-list reply predictable.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(latestDialog(), "btn_submit");
        await(() -> !MainActivity.instance.token.isEmpty());
        return controller;
    }

    private static String last() {
        // Replies pile up in ConchJNI.sent, so the newest one is the last element.
        return ConchJNI.sent.get(ConchJNI.sent.size() - 1);
    }

    private static JSONObject reply(String method) throws Exception {
        // Expects the last call to be "JSBridge.<method>(<json>)" and parses the text between the
        // opening parenthesis and the final character. For example, "JSBridge.login({...})" yields
        // {...}.
        String prefix = "JSBridge." + method + "(";
        String call = last();
        assertTrue(call, call.startsWith(prefix));
        return new JSONObject(call.substring(prefix.length(), call.length() - 1));
    }

    private static TextView splashText(int index) {
        // Child 0 of the splash content's first child is the tips text and child 1 the progress
        // text, as the assertions below use them.
        return (TextView) ((ViewGroup) ((ViewGroup) MainActivity.mSplashDialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void splashCallsChangeTheSplashAndEnterGameClosesIt() throws Exception {
        loggedIn();
        JSBridge.setTips(new JSONArray("[\"提示一\",\"提示二\"]"));
        JSBridge.setFontColor("#FF0000");
        JSBridge.bgColor("#00FF00");
        // loading(42.9) shows 42%, so the fraction is cut off, not rounded.
        JSBridge.loading(42.9);
        idle();
        assertEquals("提示一", splashText(0).getText().toString());
        // The font color goes to the progress text; "#FF0000" becomes the opaque value 0xFFFF0000.
        assertEquals(0xFFFF0000, splashText(1).getCurrentTextColor());
        assertEquals("加载中 42%", splashText(1).getText().toString());
        JSBridge.showTextInfo(false);
        idle();
        // showTextInfo(false) makes the tips INVISIBLE, which keeps their space, rather than GONE.
        assertEquals(View.INVISIBLE, splashText(0).getVisibility());
        JSBridge.hideSplash();
        idle();
        assertFalse(MainActivity.mSplashDialog.isShowing());
        // enterGame hides the background image once the splash is gone.
        JSBridge.enterGame();
        idle();
        assertEquals(View.INVISIBLE, MainActivity.instance.bgImg.getVisibility());
    }

    @Test
    public void serverListAndLoginHandTheSessionToTheScript() throws Exception {
        loggedIn();
        MainActivity main = MainActivity.instance;
        JSBridge.getServeList("{}");
        idle();
        JSONObject list = reply("getServeList");
        // The reply carries the session token and uid from the automatic login. extjson is absent
        // for a saved-password account.
        assertEquals(main.token, list.getString("token"));
        assertEquals(LoginInfomayi.zhognshangUid, list.getString("openID"));
        assertEquals("6", list.getString("channelID"));
        assertEquals("10012", list.getString("packageID"));
        assertEquals("2", list.getString("anVersion"));
        assertEquals("7037807198C22A7D2B0807371D763779A84FDFCF", list.getString("sha1Value"));
        assertFalse(list.getBoolean("isTourist"));
        assertFalse(list.has("extjson"));
        // login answers with the same token as the server list.
        JSBridge.login("");
        idle();
        assertEquals(main.token, reply("login").getString("token"));
    }

    @Test
    public void payForceUpdateCopyAndLinks() throws Exception {
        loggedIn();
        MainActivity main = MainActivity.instance;
        JSBridge.pay("{\"order\":\"o1\"}");
        // Here pay only shows a toast and sends no reply to the script.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        JSBridge.forceUpdate("{\"upState\":1,\"versionWxCode\":2,\"apkURL\":\"http://127.0.0.1/game.apk\"}");
        idle();
        // forceUpdate echoes upState back to the script.
        assertEquals("JSBridge.forceUpdate(1)", last());
        // versions may come quoted or with a fraction
        JSBridge.forceUpdate("{\"upState\":\"2\",\"versionWxCode\":5.0,\"apkURL\":\"http://127.0.0.1/game.apk\"}");
        idle();
        assertEquals("JSBridge.forceUpdate(2)", last());
        // The quoted "2" and the fractional 5.0 are accepted, and upState is stored as the int 2.
        // State 2 opens apkURL with an ACTION_VIEW intent.
        assertEquals(2, main.upState);
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://127.0.0.1/game.apk", update.getDataString());

        JSBridge.copyStr("邀请码 123");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        JSBridge.jumpToURL("http://127.0.0.1/news");
        // jumpToURL likewise opens the link through a started view intent.
        assertEquals("http://127.0.0.1/news", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void rewardVideoTrackersLevelAndTime() throws Exception {
        loggedIn();
        MainActivity main = MainActivity.instance;
        JSBridge.beginAd();
        idle();
        // Before any video is reported available, beginAd finishes with 'false'. After
        // sendAvailVideo it finishes with 'true'.
        assertEquals("__finishVideoAD('false')", last());
        JSBridge.sendAvailVideo("video");
        idle();
        assertEquals("__availVideoAD(true)", last());
        JSBridge.beginAd();
        idle();
        assertEquals("__finishVideoAD('true')", last());

        // Clearing the events first means the list below holds only this test's calls, in call
        // order.
        Trackers.events.clear();
        JSBridge.talkingToWechat("guideEnd");
        JSBridge.talkingToWechat("unknown");
        JSBridge.talkingToCy("{\"laber\":\"游戏注册\"}");
        JSBridge.talkingToTalkingData("x");
        JSBridge.printToTalkingDataCommon("y");
        JSBridge.sendTime("120");
        JSBridge.paySucessSendToApp("o1");
        // "guideEnd" yields wechat 5 plus a guide-end talking-data event, while an unknown name
        // yields only wechat 1. The "laber" passed to talkingToCy maps to android_register. The
        // other two talking-data calls prefix their argument with "android_".
        assertEquals(List.of("wechat:5", "talkingdata:android_guide_end", "wechat:1", "talkingdata:android_register",
                "talkingdata:android_x", "talkingdata_common:android_y", "time:120", "pay:o1"), Trackers.events);

        JSBridge.sendLevel("{\"strId\":\"r1\",\"score\":5,\"maxScore\":9}");
        // sendLevel stores the role id and both scores on MainActivity fields.
        assertEquals("r1", main.roleStr);
        assertEquals(5, main.score);
        assertEquals(9, main.maxScore);
    }

    @Test
    public void antiAddictionPanelRealNamesAndTellsTheScript() throws Exception {
        loggedIn();
        JSBridge.PopUpMiYaFangChenMiPanel();
        idle();
        Dialog panel = shown(TgRealNameDialog.class);
        // After a name and an 18-digit ID number are submitted, the await waits for the check to
        // answer before the script is told through __MiYaIndulge().
        type(panel, "et_name", "韩梅梅");
        type(panel, "et_card", "110105198808081237");
        click(panel, "btn_submit");
        await(() -> ConchJNI.sent.contains("__MiYaIndulge()"));
    }

    @Test
    public void shareAccountsMuteVoiceAndPermission() throws Exception {
        ActivityController<MainActivity> controller = loggedIn();
        MainActivity main = MainActivity.instance;
        JSBridge.shareeAppMessage("来玩");
        // isSharing stays set until the activity resumes. Pausing and resuming clears it and sends
        // the share callback.
        assertTrue(main.isSharing);
        controller.pause().resume();
        assertFalse(main.isSharing);
        assertEquals("__shareAppMessageCallBack()", last());

        JSBridge.refreshGame();
        // refreshGame reloads the page through the script, and isMute forwards its flag to the
        // script.
        assertEquals("location.reload(true)", last());
        JSBridge.isMute(true);
        assertEquals("__setMusicMuted(true)", last());

        JSBridge.activeJoinVoIPChat("{\"roomID\":\"r9\"}");
        assertEquals("__calljoinVoIPChatComplete(true)", last());
        JSBridge.setVoIPChatMuteConfig("{\"earphone\":true,\"microphone\":false}");
        assertEquals("__callVoIPChatMuteConfigComplete(true)", last());
        // VoiceChat keeps what the bridge set: the microphone flag from the config, and a room
        // cleared by the exit call.
        assertFalse(VoiceChat.microphone);
        JSBridge.activeExitVoIPChat();
        assertEquals(null, VoiceChat.room);

        JSBridge.authorizationApp();
        // authorizationApp starts the permission activity.
        assertEquals(TGPermissionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        JSBridge.accountToInformal();
        assertTrue(latestDialog() instanceof FloatViewBindingMobilePhoneDialog);
        // exchangeAccount clears the session token and shows the login dialog.
        JSBridge.exchangeAccount();
        Dialog login = latestDialog();
        assertTrue(login instanceof LoginDialog);
        assertEquals("", LoginInfomayi.zhognshangToken);
        // logged in again, the game reloads with the new session
        ConchJNI.sent.clear();
        // Clearing sent first means the awaited reload can only come from this new login.
        this.<android.widget.CheckBox>view(login, "cb_register_tip").setChecked(true);
        click(login, "btn_login");
        await(() -> ConchJNI.sent.contains("location.reload(true)"));
        // The new session token is copied into MainActivity.
        assertEquals(LoginInfomayi.zhognshangToken, main.token);
    }

    @Test
    public void exitCallsEndTheProcess() throws Exception {
        loggedIn();
        // exitGameApp exits at once. exitGame exits only when its posted work runs, so the second
        // expectExit wraps idle.
        expectExit(JSBridge::exitGameApp);
        JSBridge.exitGame();
        expectExit(AppTest::idle);
    }
}
