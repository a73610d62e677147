/*
 * Install step that also listens to a dialog. Its strategy, dialog and helper methods pass this
 * instance to gdtadv. ConfirmInstallTask, run later, reads the dialog's fields and either reports
 * a failed request or builds and starts an APK download. The fields cancelled, request, listener
 * and progress are shared between the instance and that task, so they must be set before the task
 * runs.
 */
package com.qq.e.comm.plugin.install;

import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.model.ApkInfo;
import com.qq.e.comm.plugin.report.Reporter;

import org.json.JSONObject;

import yaq.gdtadv;

class ApkInstallDialog implements InstallStrategy, InstallCallbacks.DialogListener {
    /**
     * Read by ConfirmInstallTask to choose between reporting failure and starting the download;
     * starts false.
     */
    private boolean cancelled = false;
    /**
     * Passed with the new task's key to findAppInfo when the download starts.
     */
    private int progress;
    private ApkInfo appInfo;
    private String apkName;
    private InstallCallbacks.InstallListener listener;
    private int state;
    private boolean paused;
    private InstallRequest request;

    @Override
    public void setVisible(boolean isPaused) {
        gdtadv.getVresult(372, 0, this, isPaused);
    }

    @Override
    public boolean shouldInstall(InstallRequest request) {
        return gdtadv.getZresult(373, 0, this, request);
    }

    @Override
    public boolean install(InstallRequest request, InstallCallbacks.InstallListener listener) {
        return gdtadv.getZresult(374, 0, this, request, listener);
    }

    @Override
    public void setSilent(boolean isSilent) {
        gdtadv.getVresult(375, 0, this, isSilent);
    }

    @Override
    public void onCancel() {
        gdtadv.getVresult(376, 0, this);
    }

    @Override
    public void onConfirm() {
        gdtadv.getVresult(377, 0, this);
    }

    /**
     * Holds the dialog it acts for and reads its private fields directly, which a nested class may
     * do.
     */
    static class ConfirmInstallTask implements Runnable {
        private final ApkInstallDialog dialog;

        ConfirmInstallTask(ApkInstallDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            AppInfo info = dialog.getAppInfo();
            // When not cancelled and the loaded result's code is anything but 200, the request
            // counts as failed. A cancelled dialog skips the check and goes to the download
            // branch, so request and its result are dereferenced only when cancelled is false, and
            // must be non-null then.
            if (!dialog.cancelled && dialog.request.getResult().code != 200) {
                if (dialog.listener != null) {
                    dialog.listener.onFailed();
                }
                // The failure is reported with event 1100702 and value 6 whether or not a listener
                // is attached.
                Reporter.report(1100702, dialog.request.report, 6);
            } else {
                // 创建下载任务
                ApkDownloadTask task = dialog.createDownloadTask(info);
                if (dialog.listener != null) {
                    // The listener gets the app info for the task key and current progress before
                    // the task is handed to ApkManager.
                    dialog.listener.onAppInfo(dialog.findAppInfo(task.getTaskKey(), dialog.progress));
                }
                ApkManager.getInstance().startDownload(task);
            }
        }
    }

    private ApkDownloadTask createDownloadTask(AppInfo info) {
        return (ApkDownloadTask) gdtadv.getobjresult(357, 0, this, info);
    }

    private ApkInfo findAppInfo(String packageName, Integer hashCode) {
        return (ApkInfo) gdtadv.getobjresult(356, 0, this, packageName, hashCode);
    }

    /**
     * Name and icon URL pair. The JSON constructor reads the keys "name" and "iconurl", and
     * optString gives an empty string rather than null for a missing key.
     */
    static class AppInfo {
        private final String name;
        private final String iconUrl;

        public AppInfo(String name, String iconUrl) {
            this.name = name;
            this.iconUrl = iconUrl;
        }

        public AppInfo(JSONObject jsonObject) {
            this.name = jsonObject.optString("name");
            this.iconUrl = jsonObject.optString("iconurl");
        }
    }

    private boolean isInstalled(String packageName) {
        return gdtadv.getZresult(362, 0, this, packageName);
    }

    private String buildUrl(String url, int type) {
        return (String) gdtadv.getobjresult(360, 0, this, url, type);
    }

    private void start() {
        gdtadv.getVresult(361, 0, this);
    }

    private void stop() {
        gdtadv.getVresult(363, 0, this);
    }

    private AppInfo getAppInfo() {
        return (AppInfo) gdtadv.getobjresult(365, 0, this);
    }

    private void setFinished(boolean isFinished) {
        gdtadv.getVresult(367, 0, this, isFinished);
    }

    private AppInfo getPendingInfo() {
        return (AppInfo) gdtadv.getobjresult(369, 0, this);
    }

    private AppInfo getCurrentInfo() {
        return (AppInfo) gdtadv.getobjresult(371, 0, this);
    }
}
