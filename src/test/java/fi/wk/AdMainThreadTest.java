/*
 * Checks that AdMainThread runs every ad call on the main thread when called from a background
 * thread. Fakes of each ad base class record the calling thread and the call name. A UI task is
 * posted first; then a background thread makes all the calls and is joined before idle drains the
 * main looper. The expected order is the reverse of the call order with the UI task last, which
 * shows each call was posted to the front of the main queue.
 */
package fi.wk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.mediation.interfaces.BaseBannerAd;
import com.qq.e.mediation.interfaces.BaseInterstitialAd;
import com.qq.e.mediation.interfaces.BaseNativeUnifiedAd;
import com.qq.e.mediation.interfaces.BaseRewardAd;
import com.qq.e.mediation.interfaces.BaseSplashAd;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import support.AppTest;

public class AdMainThreadTest extends AppTest {
    /**
     * Holds one entry per recorded call, in the order the calls ran.
     */
    private final List<String> calls = new ArrayList<>();

    private void record(String call) {
        // The prefix records which thread ran the call, so a call run directly on the caller
        // thread would show as "other".
        calls.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + call);
    }

    @Test
    public void eachAdCallRunsOnTheMainThreadAheadOfWaitingWork() throws Exception {
        Activity activity = activity();
        ViewGroup container = new FrameLayout(activity);
        BaseRewardAd reward = new BaseRewardAd() {
            public void loadAD() { record("reward load"); }
            public void showAD() { record("reward show"); }
            public void showAD(Activity a) { record("reward show activity"); }
        };
        BaseInterstitialAd interstitial = new BaseInterstitialAd() {
            public void loadAd() { record("interstitial load"); }
            public void show() { record("interstitial show"); }
            public void show(Activity a) { record("interstitial show activity"); }
            public void showAsPopupWindow() { record("popup"); }
            public void showAsPopupWindow(Activity a) { record("popup activity"); }
            public void loadFullScreenAD() { record("full load"); }
            public void showFullScreenAD(Activity a) { record("full show"); }
        };
        // This task is already waiting before any ad call is made. Finishing last proves the ad
        // calls jumped ahead of it.
        new Handler(Looper.getMainLooper()).post(() -> record("ui work"));
        Thread caller = new Thread(() -> {
            AdMainThread.loadRewardAd(reward);
            // A null activity reaches the no-argument showAD and a real one reaches
            // showAD(Activity), as the separate "reward show" and "reward show activity" entries
            // show.
            AdMainThread.showRewardAd(reward, null);
            AdMainThread.showRewardAd(reward, activity);
            AdMainThread.loadInterstitial(interstitial);
            AdMainThread.showInterstitial(interstitial, null);
            AdMainThread.showInterstitial(interstitial, activity);
            AdMainThread.showInterstitialPopup(interstitial, null);
            AdMainThread.showInterstitialPopup(interstitial, activity);
            AdMainThread.loadFullScreenInterstitial(interstitial);
            AdMainThread.showFullScreenInterstitial(interstitial, activity);
            AdMainThread.loadBannerAd(new BaseBannerAd() {
                public void loadAD() { record("banner load"); }
            });
            AdMainThread.loadNativeAd(new BaseNativeUnifiedAd() {
                public void loadData(int count) { record("native " + count); }
            }, 3);
            BaseSplashAd splash = new BaseSplashAd() {
                public void fetchAdOnly() { record("splash fetch"); }
                // The flag checks that the same container reaches showAd.
                public void showAd(ViewGroup c) { record("splash show " + (c == container)); }
            };
            AdMainThread.fetchSplashAd(splash);
            AdMainThread.showSplashAd(splash, container);
        });
        caller.start();
        // join ensures every call has been posted before idle runs the queue.
        caller.join();
        idle();
        // Each front-of-queue post goes ahead of those made before it, so the list reads
        // backwards. The last call, splash show, comes first, and reward load, the first call,
        // sits just before the UI task.
        assertEquals(List.of("main splash show true", "main splash fetch", "main native 3", "main banner load", "main full show",
                "main full load", "main popup activity", "main popup", "main interstitial show activity", "main interstitial show",
                "main interstitial load", "main reward show activity", "main reward show", "main reward load", "main ui work"), calls);
    }
}
