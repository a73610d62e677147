package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.content.ComponentName;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilString;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.zalbetro.floatview.FloatViewService;
import com.zalbetro.util.Util;

import org.json.JSONObject;
import com.lanvadex.msdk.api.LoginInfomayi;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import accountserver.AccountServer;
import layaair.game.browser.ConchJNI;

/**
 * Base of the app's tests: Robolectric, the account-server stand-in at the address the app's
 * config names (started once a run), and helpers to wait for replies and reach dialog views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * System properties are one per JVM, so the server the first test starts is found by every
     * later test, whichever Robolectric class loader runs it.
     */
    private static final String SERVER_KEY = "test.accountserver.sms";
    protected Application app;
    /** What the game heard from the SDK: "login1:name", "login2", "realname1", "realname2". */
    protected final List<String> game = new ArrayList<>();
    protected Bundle lastLogin;
    protected final TgPlatFormListener gameListener = new TgPlatFormListener() {
        @Override
        public void LoginCallback(int code, Bundle data) {
            // Only a code of 1 reads the bundle, which must then hold "name"; the entry is
            // "login1:" followed by that name, or just "login2".
            game.add("login" + code + (code == 1 ? ":" + data.getString("name") : ""));
            lastLogin = data;
        }

        @Override
        public void RealNameCallback(int code, Bundle data) {
            game.add("realname" + code);
        }
    };

    @Before
    public void resetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the session an earlier test's login left, so each test starts logged out.
        LoginInfomayi.zhognshangAccount = "";
        LoginInfomayi.zhognshangUid = "";
        LoginInfomayi.zhognshangToken = "";
        ConchJNI.sent.clear();
        // Cleared by reflection so no object kept in these static fields outlives the test that
        // made it.
        setStatic("com.lanvadex.msdk.api.sdk.ZsPlatform", "floatViewService", null);
        setStatic("com.zalbetro.threelogin.Tg_Three_Login", "instance", null);
        setStatic("com.lanvadex.msdk.ZSwanCore", "instance", null);
        // Started before anything here can reach the network; later tests reuse the running
        // server.
        server();
        // The system's part in binding: the floating logo's service, created and handed to bindService
        FloatViewService service = Robolectric.setupService(FloatViewService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class), service.onBind(null));
    }

    /** Registers a new account on the stand-in and keeps its session, as a login does. */
    protected String signedIn() throws Exception {
        // Accounts live for the whole run on one server, so each call takes a new random name; a
        // fixed one would be refused as existing on its second use.
        String name = "t" + Util.getPassword(9, 0);
        // An array, so the callback can hand the reply out of the anonymous class.
        final String[] reply = new String[1];
        LoginInfomayi info = new LoginInfomayi();
        info.putUserName(name);
        // The server decrypts passwords with the private half of the app's key, so a plain
        // password gives a server error.
        info.putpwWord(OutilTool.encryptByPublic("secret1"));
        new RequestManager(app).registerRequst(null, info, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String result) {
                reply[0] = result;
            }
        }, false);
        // Only success is handled: a failed request shows up as this await timing out.
        await(() -> reply[0] != null);
        JSONObject session = new JSONObject(reply[0]).getJSONObject("info");
        // The same static session a login keeps; requests that need a session send this uid and
        // token.
        LoginInfomayi.zhognshangAccount = name;
        LoginInfomayi.zhognshangUid = session.getString("uid");
        LoginInfomayi.zhognshangToken = session.getString("token");
        return name;
    }

    /**
     * Only for static fields, since the null target is ignored for those. An unknown class or
     * field throws.
     */
    protected static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Starts the stand-in once for the whole run; the SMS log lookup is shared through system properties. */
    @SuppressWarnings("unchecked")
    private Function<String, String> server() throws Exception {
        // Locked so two tests running at once cannot both start a server on the same port, where
        // the second bind would fail.
        synchronized (System.getProperties()) {
            Object sms = System.getProperties().get(SERVER_KEY);
            if (sms == null) {
                // The port comes from the app's configured address, which must name one: without
                // it getPort gives -1 and the socket address rejects it.
                AccountServer server = AccountServer.start(URI.create(OutilString.init(app)).getPort());
                sms = (Function<String, String>) server::lastSmsCode;
                System.getProperties().put(SERVER_KEY, sms);
                // Kept so slowServer can lock the server object itself.
                System.getProperties().put(SERVER_KEY + ".server", server);
            }
            return (Function<String, String>) sms;
        }
    }

    /** Holds the stand-in's answers back for a while, as a slow network would. */
    protected static void slowServer(long millis) throws InterruptedException {
        // Needs resetApp to have started the server first: with nothing stored, the thread fails
        // on the null lock, the latch never opens and this call hangs.
        Object server = System.getProperties().get(SERVER_KEY + ".server");
        CountDownLatch held = new CountDownLatch(1);
        new Thread(() -> {
            // The server answers JSON requests inside synchronized (this), so holding its lock
            // stalls them; agreement pages are not delayed.
            synchronized (server) {
                held.countDown();
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException ignored) {
                }
            }
        }).start();
        // Returns only once the lock is held, so a request sent next is sure to wait.
        held.await();
    }

    /** The SMS code the stand-in last sent to a phone. */
    protected String smsCode(String phone) {
        try {
            // Null when no code was sent to that phone, or when its code was already used.
            return server().apply(phone);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 15 s, polling every 20 ms; the main looper is idled each round so work posted to
        // it from OkHttp's threads runs before the check.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs code that ends the process; the exit is stopped and reported as a SecurityException. */
    protected static void expectExit(Runnable exiting) {
        // Needs a JVM that still lets a security manager be set (from Java 18 only with
        // -Djava.security.manager=allow). checkPermission allows everything else, so only the exit
        // is stopped.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exiting.run();
            // Not a SecurityException, so it passes the catch and fails the test when no exit
            // happened.
            throw new AssertionError("no exit");
        } catch (SecurityException expected) {
            // the process would have ended here
        } finally {
            // Restored even when the code throws, so later tests run without this manager.
            System.setSecurityManager(previous);
        }
    }

    protected static InitBeanmayi init() {
        InitBeanmayi init = new InitBeanmayi();
        init.setGameid("1001");
        init.setplatform("6");
        init.setchannel("weixin");
        init.setAdid("0");
        init.setversion("1.0.2");
        return init;
    }

    /** Starts the SDK's login for the test's game listener, as the app's start does after consent. */
    protected Activity startSdk() {
        Activity activity = activity();
        // Idled so work the login posts to the main looper runs before the test looks at dialogs.
        ZSwanCore.getInstance().login(activity, init(), gameListener);
        idle();
        return activity;
    }

    protected Activity activity() {
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static Dialog latestDialog() {
        // This may be a request's waiting dialog rather than the screen under test; shown() skips
        // those.
        return ShadowDialog.getLatestDialog();
    }

    /** The last shown dialog of this type (request waiting dialogs may stand above it). */
    protected static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, so the dialog of this type shown last wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) {
                return type.cast(dialogs.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(Dialog dialog, String name) {
        // Ids are looked up by resource name; an unknown name gives id 0, which no view carries,
        // hence the assertion. A wrong T fails only where the caller uses the view.
        T view = dialog.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
        if (view == null) {
            throw new AssertionError("no view " + name);
        }
        return view;
    }

    protected void click(Dialog dialog, String name) {
        view(dialog, name).performClick();
        // Idled so the click's posted work runs before the test goes on.
        idle();
    }

    protected void type(Dialog dialog, String name, String text) {
        this.<TextView>view(dialog, name).setText(text);
    }

    protected String text(Dialog dialog, String name) {
        return this.<TextView>view(dialog, name).getText().toString();
    }

    /** Waits for a TipDialog or message dialog showing this text. */
    protected void awaitTip(String tip) throws InterruptedException {
        // Only an exact match of the whole text counts, in either the tv_tip or the action_text
        // view.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> hasText(d, "tv_tip", tip) || hasText(d, "action_text", tip)));
    }

    private boolean hasText(Dialog dialog, String name, String expected) {
        View v = dialog.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
        // A missing id, or a view that is not a TextView, counts as no match.
        return v instanceof TextView && expected.equals(((TextView) v).getText().toString());
    }
}
