/*
 * Handles the APK download step of an install. The strategy entry points and helpers call into
 * gdtadv, and ApkDownloadCallback reacts when a download ends. On success the callback sets the
 * task state, notifies the status listener, saves the task, updates the tracked download record
 * and sends several reports. It then passes the ready task to InstallNotifier.
 */
package com.qq.e.comm.plugin.install;

import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.ApkDownloader;
import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.apkmanager.stat.DownloadRecord;
import com.qq.e.comm.plugin.apkmanager.stat.DownloadRecorder;
import com.qq.e.comm.plugin.apkmanager.stat.DownloadReporter;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusListener;
import com.qq.e.comm.plugin.report.track.ApkEventTracker;

import java.lang.ref.WeakReference;

import yaq.gdtadv;

class ApkInstallStrategy implements InstallStrategy {
    private String packageName;
    private long downloadedBytes;

    private void reportStatus(Integer status, InstallRequest request) {
        gdtadv.getVresult(386, 0, this, status, request);
    }

    private String buildPackageName(InstallRequest request) {
        return (String) gdtadv.getobjresult(387, 0, this, request);
    }

    private static void reportFailure(int downloadStartKey, Integer errorCode, InstallRequest request, boolean forceSdk, long failureTime) {
        gdtadv.getVresult(388, 1, downloadStartKey, errorCode, request, forceSdk, failureTime);
    }

    private static ApkDownloadTask findTask(String packageName, InstallRequest request) {
        return (ApkDownloadTask) gdtadv.getobjresult(384, 1, packageName, request);
    }

    @Override
    public boolean shouldInstall(InstallRequest request) {
        return gdtadv.getZresult(389, 0, this, request);
    }

    @Override
    public boolean install(InstallRequest request, InstallCallbacks.InstallListener listener) {
        return gdtadv.getZresult(390, 0, this, request, listener);
    }

    /**
     * Built once per download. It keeps the status listener only through a weak reference, so a
     * callback that is still held does not keep that listener alive.
     */
    private static class ApkDownloadCallback implements ApkDownloader.Callback {
        private final InstallRequest request;
        private final ApkDownloadTask task;
        private final long startTime;
        private final WeakReference<ApkStatusListener> appRef;

        public ApkDownloadCallback(InstallRequest request, ApkDownloadTask task, InstallCallbacks.InstallListener listener, long startTime) {
            this.request = request;
            this.task = task;
            this.startTime = startTime;
            // listener must be non-null, because getDownloadListener is called on it during
            // construction.
            this.appRef = new WeakReference<>(listener.getDownloadListener());
        }

        @Override
        public void onDownloaded(int errno, String filePath, boolean alreadyExisted) {
            // Any nonzero errno ends the callback with no state change and no report.
            if (errno != 0) {
                return;
            }
            task.setState(1);
            String packageName = task.getPackageName();
            // The constructor always sets appRef, but the referent may already be collected, so
            // get can return null and the notification is then skipped.
            ApkStatusListener app = appRef == null ? null : appRef.get();
            if (app != null) {
                // Progress is sent as 100, along with the download URL from the ad's ApkInfo.
                app.onStatusChanged(packageName, task.getState(), 100, request.adData.getApkInfo().getDownloadUrl());
            }
            ApkManager.getInstance().updateTask(task);
            DownloadRecorder.record(task);
            // Expects ApkEventTracker to already hold a record for this package; the writes below
            // change that shared record.
            DownloadRecord state = ApkEventTracker.getRecord(packageName);
            state.status = 3;
            state.result = 1;
            DownloadReporter.report(1100902, 100, task);
            DownloadReporter.report(1100903, 100, task);
            DownloadReporter.reportEvent(1100905, task);
            // The event key depends on allowMobile: 4001043 when true, 4001017 otherwise. The same
            // flag goes through reportFailure as forceSdk, together with startTime.
            int step = request.allowMobile ? 4001043 : 4001017;
            reportFailure(step, null, request, request.allowMobile, startTime);
            // installStatus is set only after the reports are sent, just before the task is passed
            // on.
            state.installStatus = 2;
            InstallNotifier.onApkReady(task);
        }

        @Override
        public boolean isCancelled() {
            // Returns false unconditionally, so this callback never signals cancellation to the
            // downloader.
            return false;
        }
    }

}
