/*
 * Tests the agreement pages. From the demo start dialog, RegisterAgreementView loads a URL built
 * from OutilString's base address plus the game's query. A load error switches the page to a retry
 * panel, and retry restores the web view. Both page views are also checked to report failure
 * through ZSResultListener when closed by the return button or the back key. Web callbacks are
 * driven by hand through the ShadowWebView's clients.
 */
package com.zalbetro.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.lanvadex.means.OutilString;
import com.lanvadex.msdk.api.listener.ZSResultListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import demo.MainActivity;
import support.AppTest;

public class AgreementTest extends AppTest {

    @Test
    public void privacyDialogOpensTheConfiguredPageWithARetryPanel() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        click(latestDialog(), "btn_user_agreement");
        Dialog page = latestDialog();
        assertTrue(page instanceof RegisterAgreementView);
        WebView web = view(page, "zspaywebView");
        ShadowWebView shadow = shadowOf(web);
        // The URL is compared as an exact string: OutilString.init's return value, then the
        // agreement path and the full query.
        assertEquals(OutilString.init(app) + "agreement/user/12?gid=1001&gid=1001&aid=0&cid=weixin&osid=1&pid=6&agreement_type=1",
                shadow.getLastLoadedUrl());
        // The loading panel stays visible until progress reaches 100.
        assertEquals(View.VISIBLE, view(page, "zapaywebView_loadingLinear").getVisibility());

        // The error is reported before progress hits 100, so completion shows the fail panel and
        // hides the web layout.
        shadow.getWebViewClient().onReceivedError(web, -2, "offline", shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, view(page, "register_agreement_load_fail").getVisibility());
        assertEquals(View.GONE, view(page, "zapaywebView_layout").getVisibility());

        // Retry clears the recorded error, so the next completion shows the web layout again.
        click(page, "regist_agreement_load_again");
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, view(page, "zapaywebView_layout").getVisibility());
        assertEquals(View.GONE, view(page, "register_agreement_load_fail").getVisibility());
    }

    @Test
    public void privatePageReportsFailureOnReturnAndOnBack() throws Exception {
        // Initializes OutilString with the app before its URL constant is read below.
        OutilString.init(app);
        List<String> heard = new ArrayList<>();
        ZSResultListener listener = new ZSResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                heard.add("success");
            }

            @Override
            public void onFailture(String errorMsg) {
                heard.add("failure");
            }
        };
        // Built directly with init() from the base class instead of through the start dialog.
        RegisterPrivateAgreementView page = new RegisterPrivateAgreementView(activity(), listener, init());
        page.show();
        assertTrue(shadowOf((WebView) view(page, "zspaywebView")).getLastLoadedUrl().startsWith(OutilString.ApiGetRegisterPrivateAgreementUrl_12 + "?gid=1001"));
        click(page, "img_return");
        assertFalse(page.isShowing());

        RegisterAgreementView other = new RegisterAgreementView(activity(), listener, init());
        other.show();
        // The back key closes the page; each of the two exits reports onFailture once and neither
        // reports success.
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(other.isShowing());
        assertEquals(List.of("failure", "failure"), heard);
    }
}
