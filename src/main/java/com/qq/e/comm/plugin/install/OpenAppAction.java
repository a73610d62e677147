/*
 * Install step that tries to open the target app and also acts as a dialog listener; its strategy,
 * dialog and helper methods call into gdtadv with this instance. Two nested helpers read its
 * fields. LogRunnable records click-monitor marks from the request's loaded result.
 * AppForegroundListener reports whether the app is in the foreground and, when it is not, the time
 * since startTime. host, trackingData and startTime must be set before either helper runs.
 */
package com.qq.e.comm.plugin.install;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.qq.e.comm.plugin.install.InstallCallbacks.InstallListener;
import com.qq.e.comm.plugin.monitor.ClickMonitor;
import com.qq.e.comm.plugin.report.Reporter;
import com.qq.e.comm.plugin.report.track.TrackingInfo;
import com.qq.e.comm.plugin.util.AppStateUtil;
import com.qq.e.comm.plugin.util.LifecycleMonitor;

import yaq.gdtadv;

class OpenAppAction implements InstallStrategy, InstallCallbacks.DialogListener {
    private long startTime;
    private InstallRequest host;
    private Intent intent;
    private InstallListener listener;
    private TrackingInfo trackingData;

    private String getPackageName() {
        return (String) gdtadv.getobjresult(331, 0, this);
    }

    private String resolveLabel(PackageManager pm, ResolveInfo info) {
        return (String) gdtadv.getobjresult(332, 0, this, pm, info);
    }

    private void openApp(PackageManager pm, ResolveInfo info, InstallListener listener) {
        gdtadv.getVresult(333, 0, this, pm, info, listener);
    }

    private void reportResult(Boolean result, int source) {
        gdtadv.getVresult(334, 0, this, result, source);
    }

    /**
     * Runnable tied to one action; writeAsEvent decides whether an extra record is written.
     */
    static class LogRunnable implements Runnable {
        final OpenAppAction action;
        final boolean writeAsEvent;

        LogRunnable(OpenAppAction action, boolean writeAsEvent) {
            this.action = action;
            this.writeAsEvent = writeAsEvent;
        }

        @Override
        public void run() {
            // getResult blocks until the host request's load finishes. Its body is used as the
            // name to mark, so the result must be non-null here.
            String appName = action.host.getResult().body;
            ClickMonitor.mark(appName);
            // Only APK requests link the package name to that name.
            if (action.host.isApk) {
                ClickMonitor.link(action.getPackageName(), appName);
            }
            // writeAsEvent adds a separate record under the same name.
            if (writeAsEvent) {
                ClickMonitor.record(appName);
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        gdtadv.getVresult(339, 0, this, visible);
    }

    @Override
    public boolean shouldInstall(InstallRequest request) {
        return gdtadv.getZresult(340, 0, this, request);
    }

    @Override
    public boolean install(InstallRequest request, InstallListener listener) {
        return gdtadv.getZresult(341, 0, this, request, listener);
    }

    private void setPaused(boolean value) {
        gdtadv.getVresult(337, 0, this, value);
    }

    @Override
    public void setSilent(boolean isSilent) {
        gdtadv.getVresult(342, 0, this, isSilent);
    }

    @Override
    public void onCancel() {
        gdtadv.getVresult(343, 0, this);
    }

    @Override
    public void onConfirm() {
        gdtadv.getVresult(344, 0, this);
    }


    /**
     * Foreground callback tied to one action; it reads that action's host, trackingData and
     * startTime.
     */
    static class AppForegroundListener implements LifecycleMonitor.ForegroundListener {

        final OpenAppAction action;

        AppForegroundListener(OpenAppAction action) {
            this.action = action;
        }

        @Override
        public void onCheck() {
            // Starts at 0 and becomes 1 only when the check finds the app in the foreground.
            int value = 0;
            if (AppStateUtil.isForeground(action.host.context)) {
                value = 1;
            } else {
                // When the app is not in the foreground, onBackground runs first, so its 4002013
                // report is sent before the 9130007 report with value 0.
                onBackground();
            }
            Reporter.report(9130007, action.trackingData, value, 1, null);
        }

        @Override
        public boolean onBackground() {
            // A startTime of 0 or less means no start was recorded, and any duration already on
            // trackingData is left unchanged.
            if (action.startTime > 0) {
                // Wall-clock milliseconds since startTime; for example, a start at 1000 with the
                // clock at 4500 gives 3500.
                action.trackingData.setDuration(System.currentTimeMillis() - action.startTime);
            }
            Reporter.report(4002013, action.trackingData);
            return true;
        }

        @Override
        public boolean onForeground() {
            // Returns true without reporting; only the background path records timing.
            return true;
        }
    }
}
