/*
 * Tests what follows a successful auto-login: the game's login callback, the floating logo shown
 * by the bound service, and the real-name dialog. A minor without play time is logged out after
 * the tip, while a real-named adult is not asked again. loggedIn sets up the saved account and
 * waits for the first game callback. floatService reads the service that ZsPlatform holds in a
 * static field. Outcomes depend on the backing server's replies, so the two tests submit different
 * card numbers and expect different results.
 */
package com.lanvadex.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.bravaRa.view.com.FloatShowActionDialog;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.zalbetro.floatview.FloatViewService;
import com.zalbetro.login.AutoLoginDialog;
import com.zalbetro.login.LoginDialog;
import com.zalbetro.realname.RealNameTipDialog;
import com.zalbetro.realname.RealNamedDialog;
import com.zalbetro.util.TgSPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import support.AppTest;

public class AfterLoginTest extends AppTest {

    /** Logs a new account in through auto-login and waits for the SDK's after-login work. */
    private String loggedIn() throws Exception {
        // Saving the new account with its password is what makes startSdk show AutoLoginDialog
        // instead of the login choice.
        String name = signedIn();
        TgSPUtils.putUserToList(app, name, "secret1", false);
        startSdk();
        shown(AutoLoginDialog.class);
        // game becomes non-empty when the login callback arrives; the logo and the real-name
        // dialog come after it, so callers await them separately.
        await(() -> !game.isEmpty());
        return name;
    }

    static FloatViewService floatService() throws Exception {
        // The field is static, so get(null) reads it; it stays null until the service is bound,
        // which is why callers poll it.
        Field field = Class.forName("com.lanvadex.msdk.api.sdk.ZsPlatform").getDeclaredField("floatViewService");
        field.setAccessible(true);
        return (FloatViewService) field.get(null);
    }

    @Test
    public void theGameIsToldTheLogoShowsAndAMinorWithoutPlayTimeIsLoggedOut() throws Exception {
        String name = loggedIn();
        assertEquals(List.of("login1:" + name), game);
        assertTrue(lastLogin.getString("token").length() > 0);
        // await takes a lambda that cannot throw checked exceptions, so reflection errors are
        // rethrown unchecked.
        await(() -> {
            try {
                return floatService() != null && floatService().isShow();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        await(() -> latestDialog() instanceof RealNamedDialog);
        Dialog realName = latestDialog();
        // Submitting with both fields empty only raises the fill-in tip and keeps the dialog open.
        click(realName, "btn_submit");
        awaitTip("请把信息填写完整");
        type(realName, "et_realname", "张小明");
        type(realName, "et_card", "110101201501010011");
        click(realName, "btn_submit");
        await(() -> latestDialog() instanceof RealNameTipDialog);
        // The second game entry reports the real-name outcome, after the login entry.
        assertEquals("realname1", game.get(1));
        assertFalse(realName.isShowing());

        // Confirming the minor's tip logs out: the login dialog appears, the token is emptied and
        // the logo is hidden.
        click(latestDialog(), "btn_submit");
        assertTrue(latestDialog() instanceof LoginDialog);
        assertEquals("", LoginInfomayi.zhognshangToken);
        assertFalse(floatService().isShow());
    }

    @Test
    public void anAdultIsRealNamedOnceAndAWrongNameIsShownTheServersMessage() throws Exception {
        String name = loggedIn();
        await(() -> latestDialog() instanceof RealNamedDialog);
        Dialog realName = latestDialog();
        // A name the server rejects adds "realname2" to game, shows the server's message in a
        // FloatShowActionDialog and leaves the dialog open for another try.
        type(realName, "et_realname", "abc");
        type(realName, "et_card", "110101199003074477");
        click(realName, "btn_submit");
        await(() -> game.size() == 2);
        assertEquals("realname2", game.get(1));
        assertEquals("姓名不正确", text(shown(FloatShowActionDialog.class), "action_text"));
        assertTrue(realName.isShowing());

        type(realName, "et_realname", "王芳");
        click(realName, "btn_submit");
        await(() -> game.size() == 3);
        assertEquals("realname1", game.get(2));
        assertFalse(realName.isShowing());

        // logged in again, a real-named adult sees no real-name screen
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Remembers how many dialogs have been shown, so that only those shown during the second
        // start are checked.
        game.clear();
        startSdk();
        await(() -> game.size() == 1);
        // The sleep and idle give any delayed after-login work time to post and run before the
        // check.
        Thread.sleep(300);
        idle();
        assertEquals("login1:" + name, game.get(0));
        assertTrue(ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size()).stream()
                .noneMatch(d -> d instanceof RealNamedDialog || d instanceof RealNameTipDialog));
    }
}
