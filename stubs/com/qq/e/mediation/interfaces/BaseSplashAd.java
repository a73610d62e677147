// Stand-in for the ad mediation SDK's adapter type (not served by any registry): the calls fi.wk.AdMainThread makes.
package com.qq.e.mediation.interfaces;

import android.view.ViewGroup;

public abstract class BaseSplashAd {
    public abstract void fetchAdOnly();
    public abstract void showAd(ViewGroup container);
}
