/*
 * Tests the floating logo shown after auto-login. A drag moves its window parameters, and a
 * release snaps it to the left or right edge by which half of the screen it is in. After an idle
 * spell the icon slides half off that edge, a tap opens the menu, and releasing a drag opens
 * nothing. logo() reaches the FloatView through two reflected private fields. A custom
 * ViewRootImpl shadow stands in for a screen with a cutout that has no bounding rects. Touches are
 * synthetic MotionEvents dispatched to the logo's first child, where the window follows the raw
 * coordinates minus the DOWN point.
 */
package com.zalbetro.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Insets;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.lanvadex.msdk.api.LoginInfomayi;
import com.zalbetro.util.TgSPUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import support.AppTest;

public class FloatViewTest extends AppTest {

    /** Logs in through auto-login; the SDK then binds the logo's service and shows the logo. */
    private FloatView logo() throws Exception {
        String name = signedIn();
        TgSPUtils.putUserToList(app, name, "secret1", false);
        startSdk();
        await(() -> !game.isEmpty());
        // The service is a private static field of ZsPlatform, and the view is a private instance
        // field of the service.
        Field service = Class.forName("com.lanvadex.msdk.api.sdk.ZsPlatform").getDeclaredField("floatViewService");
        service.setAccessible(true);
        Field logo = FloatViewService.class.getDeclaredField("mFloatView");
        logo.setAccessible(true);
        await(() -> {
            try {
                return service.get(null) != null && ((FloatViewService) service.get(null)).isShow();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        // Reads mFloatView from the service object that the poll above saw as showing.
        return (FloatView) logo.get(service.get(null));
    }

    private static void touch(View view, int action, float x, float y) {
        // downTime, eventTime and metaState are 0, and x and y set both the local and the raw
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void theLogoDragsSnapsToAnEdgeAndSlidesHalfAwayWhenIdle() throws Exception {
        FloatView logo = logo();
        Activity activity = (Activity) logo.getContext();
        View icon = view(logo, "pj_float_view_icon_imageView");
        // Half the icon width is how far the icon slides off an edge when idle.
        int half = icon.getMeasuredWidth() / 2;
        assertTrue(half > 0);
        // shown whole, then slid half off the left edge 6 s later
        assertEquals(0f, icon.getX(), 0);
        // The icon starts whole at x 0, and the later slide takes it to -half.
        await(() -> icon.getX() == -half);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) logo.getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        View content = logo.getChildAt(0);

        touch(content, MotionEvent.ACTION_DOWN, 10, 10);
        touch(content, MotionEvent.ACTION_MOVE, width - 20, 200);
        // The window follows the raw point minus the DOWN point: width-20-10 gives width-30, and
        // 200-10 gives 190.
        assertEquals(width - 30, params.x);
        assertEquals(190, params.y);
        touch(content, MotionEvent.ACTION_UP, width - 20, 200);
        // Released in the right half, the logo snaps to x equal to the screen width, and its icon
        // later slides +half so its right half is hidden.
        assertEquals(width, params.x);
        await(() -> icon.getX() == half);

        // a touch pulls the half-hidden logo back whole at the right edge
        touch(content, MotionEvent.ACTION_DOWN, 10, 10);
        // The DOWN alone brings the icon back to x 0.
        assertEquals(0f, icon.getX(), 0);
        touch(content, MotionEvent.ACTION_MOVE, 60, 120);
        touch(content, MotionEvent.ACTION_UP, 60, 120);
        // Released at raw x 60 the window sits at 50, in the left half, so it snaps to 0; y is
        // 120-10, giving 110.
        assertEquals(0, params.x);
        assertEquals(110, params.y);
        assertEquals(0f, icon.getX(), 0);
        await(() -> icon.getX() == -half);
    }

    @Test
    public void aTapOpensTheMenuWithAccountNoticeAndCustomerService() throws Exception {
        FloatView logo = logo();
        // The account name is captured before any tap so the menu label and the later state can be
        // compared with it.
        String name = LoginInfomayi.zhognshangAccount;
        logo.getChildAt(0).performClick();
        Dialog menu = latestDialog();
        assertTrue(menu instanceof FloatViewOpenDialog);
        assertEquals(name, text(menu, "tv_user"));

        click(menu, "ll_notice");
        Dialog notice = shown(FloatViewNoticeDialog.class);
        // The notice text is loaded from the server after the dialog opens, so the test waits for
        // it.
        await(() -> text(notice, "tv_content").equals("欢迎来到游戏！本周末双倍经验。"));

        logo.getChildAt(0).performClick();
        click(latestDialog(), "ll_customer_service");
        Dialog service = shown(FloatViewCustomerServiceDialog.class);
        // The service panel joins several server fields into one text, each ending in a newline.
        await(() -> text(service, "tv_service_title").equals("客服QQ:800012345\n客服电话:400-000-1234\n客服微信:game_kefu\n"
                + "客服邮箱:kefu@example.com\n服务时间:9:00-21:00\n"));

        logo.getChildAt(0).performClick();
        click(latestDialog(), "ll_account");
        assertTrue(latestDialog() instanceof FloatViewAccountDialog);
        // Opening the account centre from the menu does not change the logged-in account.
        assertEquals(name, LoginInfomayi.zhognshangAccount);
    }

    @Test
    public void releasingADragOpensNoMenu() throws Exception {
        FloatView logo = logo();
        View content = logo.getChildAt(0);
        touch(content, MotionEvent.ACTION_DOWN, 10, 10);
        // the window follows the finger, so the touch stays inside the logo while the screen point moves
        MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 400, 0);
        // The local point is moved to (20,20) so the touch stays inside the logo, while the raw
        // point stays (300,400); the window moves to 300-10 and 400-10.
        move.offsetLocation(20 - 300, 20 - 400);
        content.dispatchTouchEvent(move);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) logo.getLayoutParams();
        assertEquals(290, params.x);
        assertEquals(390, params.y);
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 400, 0);
        up.offsetLocation(20 - 300, 20 - 400);
        content.dispatchTouchEvent(up);
        idle();
        // A release after moving this far counts as a drag, so no FloatViewOpenDialog was shown at
        // any point in the test.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof FloatViewOpenDialog));
    }

    /** A screen whose cutout has safe insets but no bounding rect. */
    @Implements(className = "android.view.ViewRootImpl", isInAndroidSdk = false)
    public static class CutoutWithoutRects extends ShadowViewRootImpl {
        @Implementation
        protected WindowInsets getWindowInsets(boolean forceConstruct) {
            // The cutout has an 80-pixel top inset and null for every rect argument.
            return new WindowInsets.Builder().setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null)).build();
        }
    }

    @Test
    @Config(shadows = CutoutWithoutRects.class)
    public void aCutoutWithoutBoundingRectsLeavesTheLogoAtTheLeftEdge() throws Exception {
        FloatView logo = logo();
        View content = logo.getChildAt(0);
        touch(content, MotionEvent.ACTION_DOWN, 10, 10);
        touch(content, MotionEvent.ACTION_MOVE, 60, 120);
        touch(content, MotionEvent.ACTION_UP, 60, 120);
        // With no bounding rects, the left-edge snap still puts the window at x 0.
        assertEquals(0, ((WindowManager.LayoutParams) logo.getLayoutParams()).x);
    }

    /**
     * Looks up a view by its resource id name in the app package, replacing the base class's
     * lookup for plain View roots.
     */
    private <T extends View> T view(View root, String name) {
        return root.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
    }
}
