/*
 * Shows the TgFloat_gift2 dialog and drives its ListView by building rows through the adapter and
 * clicking each row's claim button, found by resource name. With a session it expects two gifts
 * and a success dialog whose copy button puts the message on the clipboard. A second claim of the
 * same gift opens a failure dialog, and reopening loads a new adapter that still has two entries.
 * Without a session only the tips view appears.
 */
package com.lanvadex.floatViewTg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bravaRa.view.com.dialog.tg_sdk_dialog_giftcode;
import com.lanvadex.core.RequestManager;

import org.junit.Test;

import support.AppTest;

public class GiftTest extends AppTest {

    private View claim(ListView list, int position) {
        // The row is built fresh from the adapter with no convertView, so the click acts on this
        // view rather than on one on screen.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(app.getResources().getIdentifier("btn_getGift", "id", app.getPackageName())).performClick();
        return row;
    }

    @Test
    public void giftsAreListedAndAClaimShowsTheCodeOnceThenTheFailure() throws Exception {
        signedIn();
        TgFloat_gift2 gifts = new TgFloat_gift2(activity(), new RequestManager(app), gameListener, init());
        gifts.show();
        ListView list = view(gifts, "MyListView");
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = claim(list, 0);
        assertEquals("新手礼包", text(row, "tv_gift_name"));

        await(() -> latestDialog() instanceof tg_sdk_dialog_giftcode);
        Dialog code = latestDialog();
        assertEquals("领取成功", text(code, "hxmayi_id_dialog_title"));
        String message = text(code, "hxmayi_id_dialog_message");
        // The text after the prefix must be digits and uppercase letters; the message itself is
        // the assertion text when the match fails.
        assertTrue(message, message.matches("礼品码:[0-9A-Z]+"));
        assertEquals("复制", text(code, "button1"));
        click(code, "button1");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The whole message, prefix included, is what lands on the clipboard.
        assertEquals(message, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        awaitTip("已复制到粘贴板");

        claim(list, 0);
        // The second check stops the earlier code dialog from being taken as the new one.
        await(() -> latestDialog() instanceof tg_sdk_dialog_giftcode && latestDialog() != code);
        Dialog failed = latestDialog();
        assertEquals("领取失败", text(failed, "hxmayi_id_dialog_title"));
        assertEquals("已领取过该礼包", text(failed, "hxmayi_id_dialog_message"));
        assertEquals("确定", text(failed, "button1"));

        // shown again, the list holds each gift once
        ListAdapter first = list.getAdapter();
        gifts.dismiss();
        gifts.show();
        await(() -> list.getAdapter() != first);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void withoutASessionTheTipsShow() throws Exception {
        TgFloat_gift2 gifts = new TgFloat_gift2(activity(), new RequestManager(app), gameListener, init());
        gifts.show();
        await(() -> view(gifts, "tv_tg_tips").getVisibility() == View.VISIBLE);
    }

    private String text(View row, String name) {
        // getIdentifier returns 0 for an unknown name, and findViewById then gives null.
        return ((android.widget.TextView) row.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()))).getText().toString();
    }
}
