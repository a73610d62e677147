// Stand-in for the ad mediation SDK's adapter type (not served by any registry): the calls fi.wk.AdMainThread makes.
package com.qq.e.mediation.interfaces;

import android.app.Activity;

public abstract class BaseInterstitialAd {
    public abstract void loadAd();
    public abstract void show();
    public abstract void show(Activity activity);
    public abstract void showAsPopupWindow();
    public abstract void showAsPopupWindow(Activity activity);
    public abstract void loadFullScreenAD();
    public abstract void showFullScreenAD(Activity activity);
}
