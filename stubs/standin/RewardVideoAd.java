// Stand-in for a reward-video ad of the ad mediation SDK (no ad network here): it loads at once and,
// when shown, counts as watched to the end, then closes.
package standin;

import android.app.Activity;

import com.qq.e.mediation.interfaces.BaseRewardAd;

public class RewardVideoAd extends BaseRewardAd {

    public interface Listener {
        void onADLoad();

        void onADClose(boolean rewarded);
    }

    private final String posId;
    private final Listener listener;
    private boolean loaded;

    public RewardVideoAd(String posId, Listener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    @Override
    public void loadAD() {
        loaded = true;
        System.out.println("[ad] reward video " + posId + " loaded");
        listener.onADLoad();
    }

    @Override
    public void showAD() {
        boolean rewarded = loaded;
        loaded = false;
        System.out.println("[ad] reward video " + posId + (rewarded ? " watched" : " not loaded"));
        listener.onADClose(rewarded);
    }

    @Override
    public void showAD(Activity activity) {
        showAD();
    }
}
