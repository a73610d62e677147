// Stand-in for the ad mediation SDK's adapter type (not served by any registry): the calls fi.wk.AdMainThread makes.
package com.qq.e.mediation.interfaces;


public abstract class BaseBannerAd {
    public abstract void loadAD();
}
