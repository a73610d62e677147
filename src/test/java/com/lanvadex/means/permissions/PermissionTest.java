/*
 * Tests three permission paths. The first is the demo MainActivity's startup request, which waits
 * for a consent dialog and then keeps a settings dialog up while a permission stays refused. The
 * second is the TGPermissionActivity that TGPermissionUtil launches for single permissions, and
 * the third is the missing-permission dialog's two buttons. Every listener callback is added as a
 * string to heard, so one list comparison checks both the order and the arguments. Results are
 * driven by calling onRequestPermissionsResult directly and by changing Robolectric's granted set
 * and rationale flags. The tests then assert on shadow state such as the last requested permission
 * and the next started intent.
 */
package com.lanvadex.means.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.bravaRa.view.com.dialog.SimpleBaseDialog;

import demo.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import support.AppTest;

public class PermissionTest extends AppTest {
    /**
     * Log of listener callbacks in call order; JUnit builds a new test instance for each test, so
     * each test sees only its own entries.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Each callback becomes one string; a denial appends the request code and the list's toString,
     * so code 200 with one permission reads "denied 200 [android.permission.RECORD_AUDIO]".
     */
    private final TGPermissionListener listener = new TGPermissionListener() {
        @Override
        public void PermissionGranted() {
            heard.add("granted");
        }

        @Override
        public void PermissionCanceled(int requestCode) {
            heard.add("canceled " + requestCode);
        }

        @Override
        public void PermissionDenied(int requestCode, List<String> deniedList) {
            heard.add("denied " + requestCode + " " + deniedList);
        }

        @Override
        public void PermissionQuit() {
            heard.add("quit");
        }
    };
    /**
     * The order matters: the result array passed below is matched to these two permissions by
     * index.
     */
    private static final String[] PHONE_AND_STORAGE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void theStartAsksAfterConsentThenSendsARefusalToSettingsUntilBothAreGranted() {
        // setup() runs create, start and resume, so the consent dialog is up and no permission has
        // been requested yet.
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity host = start.get();
        assertNull(shadowOf(host).getLastRequestedPermission());
        // Only confirming the consent dialog triggers the request, which must carry both
        // permissions and code 10001.
        click(latestDialog(), "btn_submit");
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals(List.of(PHONE_AND_STORAGE), List.of(asked.requestedPermissions));
        assertEquals(10001, asked.requestCode);

        // Grants phone state and denies storage; the host re-checks during the following pause and
        // resume, which is when the refusal dialog appears.
        host.onRequestPermissionsResult(10001, PHONE_AND_STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        start.pause().resume();
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof SimpleBaseDialog && dialog.isShowing());
        // The negative button is run under expectExit, and the dialog is still showing after the
        // next resume.
        expectExit(() -> click(dialog, "button2"));
        start.pause().resume();
        assertTrue(dialog.isShowing());
        // The positive button starts the system details page for this app, addressed by a
        // "package:" URI with the app's package name.
        click(dialog, "button1");
        Intent settings = shadowOf(host).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        start.pause().resume();
        assertTrue(dialog.isShowing());
        // Each resume keeps the dialog up until both permissions are in the granted set; only then
        // does a resume close it.
        shadowOf(app).grantPermissions(PHONE_AND_STORAGE);
        start.pause().resume();
        assertFalse(dialog.isShowing());
    }

    /**
     * Registers the listener, requests one permission through startRequestPermissions2, and checks
     * that the started intent targets TGPermissionActivity. It then builds that activity from the
     * same intent, so it receives whatever the util put there.
     */
    private TGPermissionActivity request(String permission) {
        Activity host = activity();
        TGPermissionUtil.getInstance().initPermissionUtil(listener);
        TGPermissionUtil.getInstance().startRequestPermissions2(host, new String[]{permission});
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TGPermissionActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TGPermissionActivity.class, started).setup().get();
    }

    @Test
    public void theActivityAsksForDeclaredDangerousPermissionsAndReportsEachOutcome() throws Exception {
        // method one, before any list was handed over, asks for nothing
        setStatic(TGPermissionUtil.class.getName(), "instance", null);
        Activity first = activity();
        TGPermissionUtil.getInstance().initPermissionUtil(listener);
        TGPermissionUtil.getInstance().startRequestPermissions(first);
        TGPermissionActivity nothing = Robolectric.buildActivity(TGPermissionActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        assertNull(shadowOf(nothing).getLastRequestedPermission());
        assertTrue(nothing.isFinishing());

        // A single-permission request is made with request code 200.
        TGPermissionActivity activity = request(Manifest.permission.RECORD_AUDIO);
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A grant finishes the activity and records "granted".
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());

        TGPermissionActivity refused = request(Manifest.permission.RECORD_AUDIO);
        // With the rationale flag true, the denial is reported as canceled; the flag is set false
        // again before the next request so that denial counts as permanent.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        refused.onRequestPermissionsResult(200, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        TGPermissionActivity never = request(Manifest.permission.RECORD_AUDIO);
        never.onRequestPermissionsResult(200, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing() && never.isFinishing());

        // With the permission already granted, the activity finishes without asking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(request(Manifest.permission.RECORD_AUDIO).isFinishing());
        // a permission the manifest does not declare is never asked for
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(request(Manifest.permission.CAMERA).isFinishing());
        // The six entries come in order from the empty request, the grant, the rationale refusal,
        // the permanent refusal, the already-granted request and the undeclared CAMERA request;
        // each path with nothing left to ask reports granted.
        assertEquals(List.of("granted", "granted", "canceled 200", "denied 200 [android.permission.RECORD_AUDIO]", "granted", "granted"), heard);
    }

    @Test
    public void theMissingPermissionDialogQuitsOrOpensSettings() {
        Activity host = activity();
        TGPermissionUtil util = TGPermissionUtil.getInstance();
        // The confirm button starts the app's details settings and leaves the host running.
        util.showMissingPermissionDialog(host, List.of(Manifest.permission.RECORD_AUDIO), listener);
        click(latestDialog(), "permission_confirm");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        assertFalse(host.isFinishing());
        util.showMissingPermissionDialog(host, List.of(Manifest.permission.RECORD_AUDIO), listener);
        // The cancel button finishes the host and calls PermissionQuit, the only callback this
        // test expects.
        click(latestDialog(), "permission_cancel");
        assertTrue(host.isFinishing());
        assertEquals(List.of("quit"), heard);
    }
}
