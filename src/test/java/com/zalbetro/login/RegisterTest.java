/*
 * Drives the quick-register dialog end to end through the AppTest helpers. startSdk shows the
 * dialog. The first test checks the generated name and password, the visibility toggle and the
 * validation tips in the order the code raises them. It then registers a fresh name and follows
 * the success dialog's countdown into the game. The second test uses a name that signedIn has
 * already registered, and expects the refusal to reach the game only as a bare "login2" while the
 * register dialog stays open.
 */
package com.zalbetro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalbetro.util.TgSPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

import support.AppTest;

public class RegisterTest extends AppTest {

    @Test
    public void quickRegisterChecksRegistersAndEntersTheGame() throws Exception {
        // Granting storage write permission lets the success screen insert its account picture
        // into MediaStore, which the last assertions read back.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startSdk();
        Dialog register = latestDialog();
        assertTrue(register instanceof EasyToRegisterDialog);
        String generated = text(register, "et_user");
        // Generated names are "my" plus seven lowercase letters or digits. Passing the name as the
        // assertion message shows the failing value.
        assertTrue(generated, generated.matches("my[a-z0-9]{7}"));
        assertTrue(text(register, "et_password").matches("[a-z0-9]{6}"));
        click(register, "iv_refresh_user");
        assertNotEquals(generated, text(register, "et_user"));

        CheckBox visible = view(register, "cb_password_visible");
        visible.setChecked(true);
        assertTrue(this.<EditText>view(register, "et_password").getTransformationMethod() instanceof HideReturnsTransformationMethod);
        visible.setChecked(false);
        assertTrue(this.<EditText>view(register, "et_password").getTransformationMethod() instanceof PasswordTransformationMethod);

        // The tips follow check order: an empty account is refused before the agreement box is
        // looked at, and the agreement before the length rule. So "abc" reaches the length tip
        // only once the box is ticked.
        type(register, "et_user", "");
        click(register, "btn_easy_register");
        awaitTip("账户不能为空");
        type(register, "et_user", "abc");
        click(register, "btn_easy_register");
        awaitTip("请先阅读用户及隐私协议");
        this.<CheckBox>view(register, "cb_register_tip").setChecked(true);
        click(register, "btn_easy_register");
        awaitTip("用户名需在6位到16位之间！");

        // nanoTime modulo 10^7, padded to seven digits, gives a name such as "my0123456". That is
        // nine characters, inside the 6 to 16 range, and differs between runs.
        String name = "my" + String.format("%07d", System.nanoTime() % 10000000);
        type(register, "et_user", name);
        type(register, "et_password", "pw1234");
        click(register, "btn_easy_register");
        await(() -> latestDialog() instanceof RegisterSucceedDialog);
        Dialog succeed = latestDialog();
        assertEquals(name, text(succeed, "tv_register_succeed_user"));
        assertEquals("pw1234", text(succeed, "tv_register_succeed_password"));
        // The new name at index 0 shows the account was saved as the newest entry.
        assertEquals(name, TgSPUtils.getUserToList(app).get(0).getUname());

        // the countdown runs into the game by itself
        await(() -> text(succeed, "btn_register_succeed_enter_game").equals("进入游戏（2)"));
        // The countdown label reading 2 shows it is ticking; the game list then fills without any
        // click on the enter-game button.
        await(() -> !game.isEmpty());
        // A successful login is recorded as "login1:" followed by the user name.
        assertEquals(List.of("login1:" + name), game);
        assertTrue(lastLogin.getBoolean("isTourist"));
        awaitTip("保存成功");
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // The first insert statement is the saved account picture, whose display name embeds the
        // user name.
        ContentValues saved = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("my_login_" + name + ".PNG", saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void aTakenNameIsRefusedAndTheGameHearsTheFailure() throws Exception {
        // The name returned by signedIn is already registered, so registering it again must fail.
        String taken = signedIn();
        startSdk();
        Dialog register = latestDialog();
        this.<CheckBox>view(register, "cb_register_tip").setChecked(true);
        type(register, "et_user", taken);
        click(register, "btn_easy_register");
        awaitTip("用户名已存在");
        // Only a failure entry with no name reaches the game.
        assertEquals(List.of("login2"), game);
        assertTrue(register.isShowing());
    }
}
