/*
 * Exercises the third-party login paths by handing responses straight to the callback code. An OK
 * WeChat auth response shows an auto-login dialog and reports "login1:wx_" plus the code to the
 * game. Denied, cancelled or server-refused codes each report one "login2". QQ results are pushed
 * through the private listener field, read by reflection. The game list, lastLogin and
 * gameListener are shared AppTest state, so the assertions count entries in call order.
 */
package com.zalbetro.threelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.tencent.tauth.IUiListener;
import com.zalbetro.login.EasyToRegisterDialog;
import com.zalbetro.login.ThreeAutoLoginDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import support.AppTest;

public class WeChatLoginTest extends AppTest {

    /**
     * Builds a fresh entry activity for each response so that each one finishes its own screen.
     * idle then runs the main-thread work the response posted.
     */
    private MayiWXEntryActivity answer(int errCode, String code) {
        MayiWXEntryActivity entry = Robolectric.buildActivity(MayiWXEntryActivity.class, new Intent()).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        idle();
        return entry;
    }

    @Test
    public void withoutWeChatTheUserIsToldAndTheGameHearsAFailure() throws Exception {
        startSdk();
        EasyToRegisterDialog register = shown(EasyToRegisterDialog.class);
        this.<CheckBox>view(register, "cb_register_tip").setChecked(true);
        // Tapping the WeChat icon here only toasts the install prompt, reports a failure and
        // leaves the register dialog showing.
        click(register, "tv_weixin");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("login2"), game);
        assertTrue(latestDialog() instanceof EasyToRegisterDialog);
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void theWeChatCallbackLogsInThroughTheCore() throws Exception {
        startSdk();
        // nanoTime makes each run send a different code, and so log in a different account.
        MayiWXEntryActivity entry = answer(BaseResp.ErrCode.ERR_OK, "wxcode" + System.nanoTime());
        assertTrue(entry.isFinishing());
        ThreeAutoLoginDialog dialog = shown(ThreeAutoLoginDialog.class);
        assertEquals("微信登录中…", text(dialog, "tv_auto_login_tip"));
        await(() -> !game.isEmpty());
        // The game entry carries the login name built from the code with a "wx_" prefix.
        assertTrue(game.get(0), game.get(0).startsWith("login1:wx_wxcode"));
        assertTrue(lastLogin.getBoolean("isWx"));
        assertTrue(lastLogin.getString("extjson").contains("openid"));

        // closed once the login has answered, the dialog reports it once
        LoginInfomayi.zhognshangToken = "";
        // Clearing the token first lets the await notice when the second login has answered.
        answer(BaseResp.ErrCode.ERR_OK, "wxcode" + System.nanoTime());
        await(() -> !LoginInfomayi.zhognshangToken.isEmpty());
        // The 3.5-second sleep outlasts any timed work the dialog posted before it was closed. A
        // total of two entries means one report per login.
        shown(ThreeAutoLoginDialog.class).onBackPressed();
        Thread.sleep(3500);
        idle();
        assertEquals(2, game.size());
    }

    @Test
    public void aRefusedOrCancelledAuthorisationIsAFailure() throws Exception {
        startSdk();
        // Denied and cancelled responses both finish the screen, and each adds one "login2".
        assertTrue(answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null).isFinishing());
        assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        assertEquals(List.of("login2", "login2"), game);

        // a code the server refuses: one failure, and the dialog still closes
        answer(BaseResp.ErrCode.ERR_OK, "");
        // An empty code still opens the login dialog. Waiting for it to close checks that exactly
        // one more failure was added.
        ThreeAutoLoginDialog dialog = shown(ThreeAutoLoginDialog.class);
        await(() -> !dialog.isShowing());
        assertEquals(List.of("login2", "login2", "login2"), game);

        // a share result closes the callback screen too
        MayiWXEntryActivity entry = Robolectric.buildActivity(MayiWXEntryActivity.class, new Intent()).setup().get();
        // A share response, not an auth one, must also finish the activity.
        entry.onResp(new SendMessageToWX.Resp());
        idle();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void qqLoginResultsReachTheCore() throws Exception {
        startSdk();
        Tg_Three_Login login = Tg_Three_Login.createLoginThree(gameListener);
        // The QQ listener is private, so reflection fetches it to feed results straight in. The
        // first two results, an openid with no token and a cancel, each count as one failure.
        Field listener = Tg_Three_Login.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((IUiListener) listener.get(login)).onComplete("{\"openid\":\"qq1\"}");
        ((IUiListener) listener.get(login)).onCancel();
        assertEquals(List.of("login2", "login2"), game);
        ((IUiListener) listener.get(login)).onComplete("{\"openid\":\"qq" + System.nanoTime() + "\",\"access_token\":\"t\"}");
        // The third result carries an access token and logs in asynchronously, so the test waits
        // for a third entry.
        await(() -> game.size() == 3);
        assertTrue(game.get(2), game.get(2).startsWith("login1:qq_qq"));
    }
}
