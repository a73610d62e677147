/*
 * Tests the account centre opened from the float menu after a login: binding a phone, changing the
 * password and logging out. Each test starts the SDK, signs in and opens the centre through
 * openCentre. Results are read from tips, dialog types, the saved account list and LoginInfomayi's
 * static fields, and the SMS code comes from the base class's smsCode.
 */
package com.zalbetro.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.zalbetro.login.LoginDialog;
import com.zalbetro.util.TgSPUtils;

import org.junit.Test;

import support.AppTest;

public class AccountCentreTest extends AppTest {

    private Dialog openCentre() {
        // With argument 1, FloatManager is expected to show FloatViewAccountDialog, which shown
        // waits for and returns.
        ZSwanCore.getInstance().FloatManager(1);
        return shown(FloatViewAccountDialog.class);
    }

    @Test
    public void bindingAPhoneHidesTheBindRow() throws Exception {
        startSdk();
        signedIn();
        Dialog centre = openCentre();
        // Waits until nothing else is showing on top of the centre before its rows are checked.
        await(() -> latestDialog() == centre);
        assertEquals(View.VISIBLE, view(centre, "ll_binding_mobile_phone").getVisibility());

        click(centre, "ll_binding_mobile_phone");
        Dialog bind = shown(FloatViewBindingMobilePhoneDialog.class);
        // Seven digits fail the phone-number check before any code is sent.
        type(bind, "et_phone_number", "1380000");
        click(bind, "tv_verification_code");
        awaitTip("请填写正确的手机号码");
        // "137" plus the last eight digits of nanoTime, zero-padded; a value ending in 12345 gives
        // 13700012345, so repeated runs seldom reuse a number.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
        type(bind, "et_phone_number", phone);
        click(bind, "tv_verification_code");
        // Once the code has been sent, the button shows the 60-second countdown.
        await(() -> text(bind, "tv_verification_code").equals("重新发送(60)秒"));
        click(bind, "btn_submit");
        // Submitting without a code only raises the incomplete-data tip.
        awaitTip("请把数据填写完整");
        type(bind, "et_verification_code", smsCode(phone));
        click(bind, "btn_submit");
        awaitTip("绑定成功");
        assertFalse(bind.isShowing());

        Dialog again = openCentre();
        // A newly opened centre reflects the binding, hiding the bind row and its divider line.
        await(() -> view(again, "ll_binding_mobile_phone").getVisibility() == View.GONE);
        assertEquals(View.GONE, view(again, "v_binding_mobile_phone_line").getVisibility());
    }

    @Test
    public void changingThePasswordReplacesTheSavedOneAndLogsOut() throws Exception {
        startSdk();
        String name = signedIn();
        // Stores secret1 as the saved password so the old-password check and the replacement can
        // be observed.
        TgSPUtils.putUserToList(app, name, "secret1", false);
        Dialog centre = openCentre();
        click(centre, "ll_account_update");
        assertTrue(latestDialog() instanceof FloatViewAccountUpdateDialog);

        // The change-password row is clicked on the centre that is still open behind the update
        // dialog.
        click(centre, "ll_change_password");
        Dialog change = shown(FloatViewChangePasswordDialog.class);
        click(change, "btn_submit");
        awaitTip("请将数据填写完整");
        type(change, "et_old_password", "wrong1");
        // The trailing space matters: the saved password later reads "better1", so the new
        // password is trimmed before it is stored.
        type(change, "et_new_password", "better1 ");
        type(change, "et_confirm_new_password", "better2");
        click(change, "btn_submit");
        awaitTip("填写的新密码不一致");
        // With both new passwords matching, the wrong old password is what gets rejected.
        type(change, "et_confirm_new_password", "better1 ");
        click(change, "btn_submit");
        awaitTip("旧密码错误");
        type(change, "et_old_password", "secret1");
        click(change, "btn_submit");
        await(() -> latestDialog() instanceof LoginDialog);
        assertFalse(change.isShowing());
        assertEquals("better1", TgSPUtils.getUserToList(app).get(0).getUpwd());
        // The saved entry is replaced, not added, so the list still holds one account with the new
        // password.
        assertEquals(1, TgSPUtils.getUserToList(app).size());
        assertEquals("", LoginInfomayi.zhognshangToken);
        // the saved password logs in on the next start
        startSdk();
        // Only the saved new password can make this restart log in.
        await(() -> game.contains("login1:" + name));
    }

    @Test
    public void exitLoginLogsOut() throws Exception {
        startSdk();
        signedIn();
        Dialog centre = openCentre();
        // Exit closes the centre, opens the login dialog and empties the stored account name.
        click(centre, "ll_exit_login");
        assertFalse(centre.isShowing());
        assertTrue(latestDialog() instanceof LoginDialog);
        assertEquals("", LoginInfomayi.zhognshangAccount);
    }
}
