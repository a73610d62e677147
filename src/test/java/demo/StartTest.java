/*
 * Starts MainActivity with no saved account. The game id is read into the model, the splash shows,
 * and the privacy dialog is on top. Agreeing opens the quick-register dialog, while refusing exits
 * and finishes the activity.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zalbetro.agreement.PrivacyDialog;
import com.zalbetro.login.EasyToRegisterDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTest;

public class StartTest extends AppTest {

    @Test
    public void startShowsSplashThenPrivacyAndAgreeOpensTheLogin() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1001", activity.model.getGameid());
        assertTrue(MainActivity.mSplashDialog.isShowing());
        Dialog privacy = latestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        click(privacy, "btn_submit");
        assertTrue(latestDialog() instanceof EasyToRegisterDialog);
    }

    @Test
    public void refusingThePrivacyTermsExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The exit happens inside the click handler, so expectExit has to wrap the click itself.
        expectExit(() -> click(latestDialog(), "btn_back"));
        assertTrue(activity.isFinishing());
    }
}
