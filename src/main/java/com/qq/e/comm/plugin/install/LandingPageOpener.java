/*
 * An install strategy that opens the landing page. Its decision and open methods, and a private
 * deep-link opener, each pass this object and their arguments to gdtadv.getZresult and return its
 * boolean. The nested BackgroundCostListener measures the time from a start moment until the app
 * goes to the background. It sends that time through the opener's shared LandingReport, so report
 * must be set before such a listener can fire.
 */
package com.qq.e.comm.plugin.install;

import android.content.Intent;

import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.report.Reporter;
import com.qq.e.comm.plugin.util.lifecycle.ForegroundListener;

import yaq.gdtadv;

public class LandingPageOpener implements InstallStrategy {
    private InstallCallbacks.InstallListener listener;
    private LandingReport report;

    private boolean openDeepLink(final InstallRequest request, final Intent intent) {
        return gdtadv.getZresult(323,0,this,request,intent);
    }

    @Override
    public boolean shouldOpenLanding(InstallRequest request) {
        return gdtadv.getZresult(324,0,this,request);
    }

    @Override
    public boolean openLanding(final InstallRequest request, final InstallCallbacks.InstallListener callback) {
        return gdtadv.getZresult(325,0,this,request,callback);
    }

    /**
     * Report params copied from the caller's params with deeplink_scene fixed at 1, so each event
     * sent through this report carries that scene.
     */
    static class LandingReport extends ReportParams {

        LandingReport(ReportParams params) {
            super(params);
            put("deeplink_scene", 1);
        }

        public void reportCostTime(long costTime) {
            put("cost_time", costTime);
        }
    }

    // Reports the time from startTime until the app goes to the background.
    static class BackgroundCostListener implements ForegroundListener {
        final long startTime;
        final LandingPageOpener landingPageOpener;

        BackgroundCostListener(LandingPageOpener landingPageOpener, long startTime) {
            this.landingPageOpener = landingPageOpener;
            this.startTime = startTime;
        }

        @Override
        public void onStart() {
        }

        @Override
        public boolean onBackground() {
            // Wall-clock milliseconds since startTime, read through the opener's report without a
            // null check; for example, a startTime of 1000 and a current time of 3500 put
            // cost_time 2500 into event 4008011.
            final long costTime = System.currentTimeMillis() - startTime;
            landingPageOpener.report.reportCostTime(costTime);
            Reporter.report(4008011, landingPageOpener.report);
            return true;
        }

        @Override
        public boolean onForeground() {
            return true;
        }
    }
}
