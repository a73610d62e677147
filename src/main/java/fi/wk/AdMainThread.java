/*
 * Moves calls on mediation ad objects onto the Android main thread. Each static method wraps one
 * call in a Runnable, posts it at the front of the main looper's queue through one shared Handler,
 * and returns at once, before the ad call has run. The load and fetch methods start a request, and
 * the show methods display an ad in the given Activity or container. Three show methods fall back
 * to the no-argument variant when the Activity is null.
 */
package fi.wk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.mediation.interfaces.BaseBannerAd;
import com.qq.e.mediation.interfaces.BaseInterstitialAd;
import com.qq.e.mediation.interfaces.BaseNativeUnifiedAd;
import com.qq.e.mediation.interfaces.BaseRewardAd;
import com.qq.e.mediation.interfaces.BaseSplashAd;

/**
 * Runs ad calls at the front of the main thread's message queue.
 */
public class AdMainThread {
    /**
     * Created when the class initializes; binding it to the main looper instead of the caller's
     * looper lets these methods be called from any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadBannerAd(final BaseBannerAd ad) {
        // Posting at the front means a later call made before the main thread drains the queue
        // runs first, so a load and a show posted back to back can run show before load.
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadAD();
            }
        });
    }
    public static void loadFullScreenInterstitial(final BaseInterstitialAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadFullScreenAD();
            }
        });
    }

    /**
     * Unlike showRewardAd, this method has no branch for a null Activity; act is passed to the ad
     * as given.
     */
    public static void showFullScreenInterstitial(final BaseInterstitialAd ad, final Activity act) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.showFullScreenAD(act);
            }
        });
    }

    public static void loadNativeAd(final BaseNativeUnifiedAd ad, final int count) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadData(count);
            }
        });
    }

    public static void loadRewardAd(final BaseRewardAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadAD();
            }
        });
    }

    public static void showRewardAd(final BaseRewardAd ad, final Activity act) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // A null Activity selects showAD() without arguments instead of the Activity
                // overload.
                if (act != null) {
                    ad.showAD(act);
                } else {
                    ad.showAD();
                }
            }
        });
    }

    public static void fetchSplashAd(final BaseSplashAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.fetchAdOnly();
            }
        });
    }

    public static void showSplashAd(final BaseSplashAd ad, final ViewGroup container) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // The container is captured by reference and used only when the posted Runnable
                // runs on the main thread.
                ad.showAd(container);
            }
        });
    }

    public static void loadInterstitial(final BaseInterstitialAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadAd();
            }
        });
    }
    public static void showInterstitial(final BaseInterstitialAd ad, final Activity act) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // Same fallback as in showRewardAd: show() without arguments is used when no
                // Activity is given.
                if (act != null) {
                    ad.show(act);
                } else {
                    ad.show();
                }
            }
        });
    }
    public static void showInterstitialPopup(final BaseInterstitialAd ad, final Activity act) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (act != null) {
                    ad.showAsPopupWindow(act);
                } else {
                    ad.showAsPopupWindow();
                }
            }
        });
    }

}
