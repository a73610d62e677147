/*
 * Tests the login dialogs against the base class's test server: account login, field checks,
 * auto-login timing, switching user, phone login with its SMS countdown, and the
 * forgotten-password reset. Per the assertions, game records "login1:" plus the account for a
 * success and "login2" for a failure. Phone numbers built from nanoTime keep runs apart, and
 * smsCode reads the code the server issued. A wrong code is chosen so that it never equals the
 * real one.
 */
package com.zalbetro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;

import com.bravaRa.view.com.ShowActionDialog;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.zalbetro.util.TgSPUtils;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import support.AppTest;

public class LoginTest extends AppTest {

    private static int loginType(Dialog dialog) throws Exception {
        // loginType is declared on TgBaseDialog, so the field is read there and applied to the
        // dialog instance.
        Field type = com.bravaRa.view.TgBaseDialog.class.getDeclaredField("loginType");
        type.setAccessible(true);
        return type.getInt(dialog);
    }

    private Dialog openLogin() {
        startSdk();
        // The existing-account link on the start screen opens LoginDialog; ticking the agreement
        // box leaves only the fields to decide the outcome.
        click(latestDialog(), "tv_existing_account");
        Dialog login = latestDialog();
        assertTrue(login instanceof LoginDialog);
        this.<CheckBox>view(login, "cb_register_tip").setChecked(true);
        return login;
    }

    @Test
    public void accountLoginIsCheckedOnTheServerAndSaved() throws Exception {
        String name = signedIn();
        LoginInfomayi.zhognshangToken = "";
        Dialog login = openLogin();
        type(login, "et_user", name);
        type(login, "et_password", "wrong1");
        click(login, "btn_login");
        awaitTip("账号或密码错误");
        // A wrong password adds one "login2" entry and keeps the dialog open.
        assertEquals(List.of("login2"), game);

        type(login, "et_password", "secret1");
        click(login, "btn_login");
        await(() -> game.size() == 2);
        assertEquals("login1:" + name, game.get(1));
        assertFalse(login.isShowing());
        // The first saved account holds the name and password that just logged in.
        assertEquals(name, TgSPUtils.getUserToList(app).get(0).getUname());
        assertEquals("secret1", TgSPUtils.getUserToList(app).get(0).getUpwd());
        assertEquals(name, LoginInfomayi.zhognshangAccount);
    }

    @Test
    public void loginChecksTheFieldsAndForgotPasswordOpensItsScreen() throws Exception {
        Dialog login = openLogin();
        type(login, "et_user", "");
        click(login, "btn_login");
        // An empty account name is rejected before any request is sent.
        awaitTip("账户不能为空");
        type(login, "et_user", "someone");
        type(login, "et_password", "123");
        click(login, "btn_login");
        // A three-character password fails the 6-to-16 length check.
        awaitTip("密码需在6位到16位之间！");
        click(login, "tv_forgot_password");
        assertTrue(latestDialog() instanceof ForgetPasswordDialog);
        assertFalse(login.isShowing());
    }

    @Test
    public void autoLoginLogsInTheLastAccountAndClosesAfterThreeSeconds() throws Exception {
        String name = signedIn();
        TgSPUtils.putUserToList(app, name, "secret1", false);
        // the login answers after the three seconds are up
        slowServer(4500);
        startSdk();
        Dialog auto = shown(AutoLoginDialog.class);
        // The auto-login tip names the account being logged in.
        assertEquals("账号 " + name + " 正在登录…", text(auto, "tv_auto_login_tip"));
        await(() -> !game.isEmpty());
        assertFalse(auto.isShowing());
        assertEquals(List.of("login1:" + name), game);

        // closed at once, the dialog reports once
        startSdk();
        // Back is pressed at once, then 3.5 s pass; only one more entry arrives, so closing the
        // dialog and its timer do not both report.
        shown(AutoLoginDialog.class).onBackPressed();
        Thread.sleep(3500);
        idle();
        assertEquals(2, game.size());
    }

    @Test
    public void autoLoginChangeUserOpensTheAccountLoginInstead() throws Exception {
        TgSPUtils.putUserToList(app, "saved01", "secret1", false);
        startSdk();
        Dialog auto = shown(AutoLoginDialog.class);
        click(auto, "btn_change_user");
        Dialog login = latestDialog();
        assertTrue(login instanceof LoginDialog);
        // Changing user opens LoginDialog with loginType 2 and the saved account already filled
        // in.
        assertEquals(2, loginType(login));
        assertEquals("saved01", text(login, "et_user"));
        Thread.sleep(3500);
        idle();
        // After switching user, the three-second timer logs nothing in.
        assertTrue(game.isEmpty());
    }

    @Test
    public void phoneLoginSendsACodeCountsDownAndLogsIn() throws Exception {
        startSdk();
        click(latestDialog(), "tv_mobile_phone");
        Dialog phone = latestDialog();
        assertTrue(phone instanceof MobilePhoneLoginDialog);
        // Same nanoTime scheme as the other tests, with prefix 138.
        String number = "138" + String.format("%08d", System.nanoTime() % 100000000);
        type(phone, "et_phone_number", "12");
        click(phone, "tv_verification_code");
        awaitTip("请填写正确的手机号码");
        // The trailing space is accepted, so the number is trimmed before the check.
        type(phone, "et_phone_number", number + " ");
        click(phone, "tv_verification_code");
        await(() -> text(phone, "tv_verification_code").equals("重新发送(60)秒"));
        assertFalse(view(phone, "tv_verification_code").isEnabled());
        // Advances the main looper by 61 s, running the countdown past 60 so the button resets and
        // is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(phone, "tv_verification_code"));
        assertTrue(view(phone, "tv_verification_code").isEnabled());

        click(phone, "btn_submit");
        // The code field is checked before the agreement box.
        awaitTip("请把信息填写完整");
        // Picks a code that cannot match: "111111" if the real code is "000000", otherwise
        // "000000".
        type(phone, "et_verification_code", "000000".equals(smsCode(number)) ? "111111" : "000000");
        click(phone, "btn_submit");
        awaitTip("请先阅读用户及隐私协议");
        this.<CheckBox>view(phone, "cb_register_tip").setChecked(true);
        click(phone, "btn_submit");
        await(() -> latestDialog() instanceof ShowActionDialog);
        assertEquals("验证码错误", text(latestDialog(), "action_text"));
        // A wrong code is shown in a ShowActionDialog and adds one "login2" entry.
        assertEquals(List.of("login2"), game);

        type(phone, "et_verification_code", smsCode(number));
        click(phone, "btn_submit");
        await(() -> game.size() == 2);
        // A phone login names the account after the number itself.
        assertEquals("login1:" + number, game.get(1));
        assertFalse(phone.isShowing());
    }

    @Test
    public void forgottenPasswordVerifiesTheCodeResetsAndLogsIn() throws Exception {
        // a phone login makes an account named by its phone, with that phone bound
        String number = "139" + String.format("%08d", System.nanoTime() % 100000000);
        Activity host = startSdk();
        click(latestDialog(), "tv_mobile_phone");
        Dialog phone = latestDialog();
        type(phone, "et_phone_number", number);
        click(phone, "tv_verification_code");
        await(() -> smsCode(number) != null);
        type(phone, "et_verification_code", smsCode(number));
        this.<CheckBox>view(phone, "cb_register_tip").setChecked(true);
        click(phone, "btn_submit");
        await(() -> game.size() == 1);

        // Built directly with ZSwanCore's requestManager and realNameListener, and with the
        // account already bound to the number.
        ForgetPasswordDialog forget = new ForgetPasswordDialog(host, gameListener, init(),
                com.lanvadex.msdk.ZSwanCore.getInstance().requestManager, com.lanvadex.msdk.ZSwanCore.getInstance().realNameListener);
        forget.show();
        // The number serves as both the account name and the phone, since the phone login named
        // the account after it.
        type(forget, "et_forget_password_user", number);
        type(forget, "et_forget_password_phone_number", number);
        click(forget, "tv_forget_password_verification_code");
        await(() -> text(forget, "tv_forget_password_verification_code").equals("重新发送(60)秒"));
        type(forget, "et_forget_password_verification_code", "000000".equals(smsCode(number)) ? "111111" : "000000");
        click(forget, "btn_submit");
        awaitTip("验证码错误");
        type(forget, "et_forget_password_verification_code", smsCode(number));
        click(forget, "btn_submit");
        await(() -> latestDialog() instanceof ResetPasswordDialog);
        Dialog reset = latestDialog();
        assertFalse(forget.isShowing());

        type(reset, "et_new_password", "newpass1");
        type(reset, "et_new_password_confirm", "newpass2");
        click(reset, "btn_submit");
        awaitTip("填写的新密码不一致");
        // "new1" matches its confirmation but is four characters long, so the length check now
        // rejects it.
        type(reset, "et_new_password", "new1");
        type(reset, "et_new_password_confirm", "new1");
        click(reset, "btn_submit");
        awaitTip("密码必须大于6小于16位");
        // The trailing space is trimmed, so "newpass1" is what gets saved.
        type(reset, "et_new_password", "newpass1 ");
        type(reset, "et_new_password_confirm", "newpass1 ");
        click(reset, "btn_submit");
        await(() -> game.size() == 2);
        // A successful reset also logs in; game's contents serve as the failure message.
        assertEquals(game.toString(), "login1:" + number, game.get(1));
        assertEquals("newpass1", TgSPUtils.getUserToList(app).get(0).getUpwd());
    }
}
