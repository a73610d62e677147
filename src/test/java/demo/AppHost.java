/*
 * main runs the single test through JUnitCore, prints each failure's trace and exits with 0 or 1,
 * so a shell can tell the result. start opens the account server on the port of the base URL the
 * app is configured with, then builds MainActivity. It prints the latest dialog, clicks its submit
 * button and drains the main looper. It then prints the dialog that follows, along with everything
 * collected in ConchJNI.sent.
 */
package demo;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvadex.means.OutilString;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;

import accountserver.AccountServer;
import layaair.game.browser.ConchJNI;

/**
 * The start: brings the app up in its host (Robolectric) with the account-server stand-in, prints the
 * screens it shows, agrees to the privacy terms, and prints the login that follows and the script calls.
 * Run by the README's start command; JUnit is only how Robolectric hosts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The port is taken from the URL that OutilString.init returns, so the app and the server
        // agree without a separate setting.
        AccountServer.start(URI.create(OutilString.init(RuntimeEnvironment.getApplication())).getPort());
        Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("== splash showing: " + MainActivity.mSplashDialog.isShowing());
        Dialog privacy = ShadowDialog.getLatestDialog();
        print(privacy);
        // The button is looked up by its resource name in the dialog's own package.
        privacy.findViewById(privacy.getContext().getResources().getIdentifier("btn_submit", "id", privacy.getContext().getPackageName())).performClick();
        // Idling the main looper runs the work the click posted, so the next latest dialog is the
        // one shown after consent.
        ShadowLooper.idleMainLooper();
        print(ShadowDialog.getLatestDialog());
        System.out.println("== sent to the script: " + ConchJNI.sent);
    }

    private static void print(Dialog dialog) {
        System.out.println("== " + dialog.getClass().getSimpleName());
        // Printing starts from the window's decor view, so every view in the dialog is reached.
        print(dialog.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Walks the tree depth first. A visible TextView prints its text, or its hint when the
        // text is empty. Hidden TextViews and other non-group views print nothing.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            CharSequence text = ((TextView) view).getText();
            System.out.println("   [" + view.getClass().getSimpleName() + "] " + (text.length() > 0 ? text : ((TextView) view).getHint()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
