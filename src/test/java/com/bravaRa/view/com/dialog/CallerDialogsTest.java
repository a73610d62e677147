/*
 * Shows several SDK dialogs on an AppTest activity and records every status code the
 * TgSdkResultListener receives. The tests cover the notice dialog's close button, which is hidden
 * for type "2"; the anti-addiction dialog's optional title and its ignored back key; the mapping
 * of the two-button dialog's buttons to codes; and two message dialogs that close on their own
 * after a delay.
 */
package com.bravaRa.view.com.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bravaRa.view.com.ShowActionDialog;
import com.bravaRa.view.com.TgShowActionToFormAccountDialog;
import com.lanvadex.msdk.api.listener.TgSdkResultListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import support.AppTest;

public class CallerDialogsTest extends AppTest {
    private final List<Integer> heard = new ArrayList<>();
    private final TgSdkResultListener listener = new TgSdkResultListener() {
        @Override
        public void onCallback(int statusCode, Bundle result) {
            heard.add(statusCode);
        }
    };

    @Test
    public void noticeShowsItsTextAndHidesCloseForTypeTwo() {
        Activity host = activity();
        // The last argument is the notice type; "1" keeps the close button.
        SdkDialog_Notice notice = new SdkDialog_Notice(host, listener, "停服维护", "公告", "", "1");
        notice.show();
        assertEquals("停服维护", text(notice, "hxmayi_id_dialog_message"));
        assertEquals("公告", text(notice, "hxmayi_id_dialog_title"));
        click(notice, "close");
        assertFalse(notice.isShowing());
        SdkDialog_Notice forced = new SdkDialog_Notice(host, listener, "必须更新", "公告", "", "2");
        forced.show();
        assertEquals(View.GONE, view(forced, "close").getVisibility());
        // Only the closed type-1 notice reported, with code 1; the forced notice was never closed.
        assertEquals(List.of(1), heard);
    }

    @Test
    public void antiAddictionAndTwoButtonDialogsReportTheirButtons() {
        Activity host = activity();
        AntiAddictionDialog untitled = new AntiAddictionDialog(host, listener, false, "提示", "今日时间已用完", "知道了");
        untitled.show();
        // With the title flag false the whole title layout is GONE.
        assertEquals(View.GONE, view(untitled, "action_one_dailog_action_tittle_layout").getVisibility());
        assertEquals("知道了", text(untitled, "action_one_dailog_action_btn_confirm"));
        // Back is ignored, so only the confirm button closes this dialog.
        untitled.onBackPressed();
        assertTrue(untitled.isShowing());
        click(untitled, "action_one_dailog_action_btn_confirm");
        assertFalse(untitled.isShowing());
        AntiAddictionDialog titled = new AntiAddictionDialog(host, listener, true, "提示", "x", "好");
        titled.show();
        assertEquals("提示", text(titled, "action_one_dailog_tittle"));

        SimpleBaseDialog choice = new SimpleBaseDialog(host, "要退出吗", "去设置", "退出游戏", listener);
        choice.show();
        assertEquals("要退出吗", text(choice, "hxmayi_id_dialog_message"));
        click(choice, "button2");
        SimpleBaseDialog other = new SimpleBaseDialog(host, "要退出吗", "去设置", "退出游戏", listener);
        other.show();
        click(other, "button1");
        // Confirm gave the first 1, button2 gave 2 and button1 gave the last 1.
        assertEquals(List.of(1, 2, 1), heard);
    }

    @Test
    public void messageDialogsShowTheirTextAndCloseThemselves() throws Exception {
        Activity host = activity();
        ShowActionDialog message = new ShowActionDialog(host);
        message.show();
        message.setActionText("网络错误！");
        assertEquals("网络错误！", text(message, "action_text"));
        TgShowActionToFormAccountDialog account = new TgShowActionToFormAccountDialog(host);
        account.show();
        account.setActionText("账号已转正");
        // After 8 seconds the account dialog is still showing, so its timeout is longer than that;
        // await then waits for both dialogs to close.
        Thread.sleep(8000);
        idle();
        assertTrue(account.isShowing());
        await(() -> !account.isShowing() && !message.isShowing());
    }
}
