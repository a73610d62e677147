/*
 * Drives TgRealNameDialog through its views and records each RealNameCallback as "code:text",
 * where text is newRealName or, when that is absent, errorMessage. The first test checks input
 * filtering and local validation messages, none of which produce a callback. The second submits a
 * valid ID to the server. It expects success, then a refusal for the same ID, then a network error
 * once the request manager points at a closed port.
 */
package com.bravaRa.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.lanvadex.core.RequestManager;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import support.AppTest;

public class TgRealNameDialogTest extends AppTest {
    private final List<String> heard = new ArrayList<>();

    private final TgPlatFormListener listener = new TgPlatFormListener() {
        @Override
        public void LoginCallback(int code, Bundle data) {
        }

        @Override
        public void RealNameCallback(int code, Bundle data) {
            // For example, code 2 with errorMessage "认证失败" and no newRealName is recorded as
            // "2:认证失败".
            heard.add(code + ":" + data.getString("newRealName", data.getString("errorMessage")));
        }
    };

    private TgRealNameDialog open() {
        TgRealNameDialog dialog = new TgRealNameDialog(activity(), LoginInfomayi.zhognshangUid, LoginInfomayi.zhognshangToken,
                init(), new RequestManager(app), listener);
        dialog.show();
        return dialog;
    }

    @Test
    public void namesKeepOnlyHanAndIdsOnlyLettersAndDigits() throws Exception {
        TgRealNameDialog dialog = open();
        // Characters are filtered as they are typed: "张a三" keeps only the Han characters and shows
        // a tip.
        type(dialog, "et_name", "张a三");
        assertEquals("张三", text(dialog, "et_name"));
        awaitTip("请输入正确的姓名，只允许输入汉字");
        // The hyphen is dropped, leaving the eight digits.
        type(dialog, "et_card", "1101-0119");
        assertEquals("11010119", text(dialog, "et_card"));
        awaitTip("请输入正确的身份证号，只允许输入字母和数字");
        // Eight characters pass the character filter but fail the 18-character length check on
        // submit.
        click(dialog, "btn_submit");
        awaitTip("身份证号码长度应该为18位");
        type(dialog, "et_name", "");
        click(dialog, "btn_submit");
        awaitTip("姓名或者身份证号不能为空");
        click(dialog, "btn_back");
        // Only the back button produced a callback; no failed check reported anything.
        assertEquals(List.of("2:用户取消了实名认证"), heard);
    }

    @Test
    public void aValidNameAndIdGoToTheServerAndTheResultToTheListener() throws Exception {
        signedIn();
        TgRealNameDialog dialog = open();
        type(dialog, "et_name", "李雷");
        type(dialog, "et_card", "110105198808081237");
        click(dialog, "btn_submit");
        // The dialog closes on submit, before the server answers.
        assertFalse(dialog.isShowing());
        await(() -> heard.size() == 1);
        // Only the "1:" prefix is checked, since the text after it comes from the server.
        assertEquals("1:", heard.get(0).substring(0, 2));

        TgRealNameDialog again = open();
        type(again, "et_name", "李雷");
        type(again, "et_card", "110105198808081237");
        click(again, "btn_submit");
        await(() -> heard.size() == 2);
        assertEquals("2:认证失败", heard.get(1));

        // no server at the address: the listener still hears the failure
        RequestManager unreachable = new RequestManager(app);
        Field server = RequestManager.class.getDeclaredField("server");
        server.setAccessible(true);
        // Port 1 on loopback has nothing listening, so the connection fails quickly; reflection is
        // needed because the field is private.
        server.set(unreachable, "http://127.0.0.1:1/");
        TgRealNameDialog offline = open();
        // The public field is replaced after the dialog is built, so the submit uses the
        // unreachable manager.
        offline.requestManager = unreachable;
        type(offline, "et_name", "李雷");
        type(offline, "et_card", "110105198808081237");
        click(offline, "btn_submit");
        await(() -> heard.size() == 3);
        assertEquals("2:网络错误", heard.get(2));
    }
}
