// Stand-in for the ad mediation SDK's adapter type (not served by any registry): the calls fi.wk.AdMainThread makes.
package com.qq.e.mediation.interfaces;

import android.app.Activity;

public abstract class BaseRewardAd {
    public abstract void loadAD();
    public abstract void showAD();
    public abstract void showAD(Activity activity);
}
