/*
 * Decides whether an ad click's APK still needs installing. shouldInstall stores the click data
 * and package name, and install, which must follow it on the same instance, looks up the installed
 * state and clears the force-install flag when no install is needed.
 */
package com.qq.e.comm.plugin.install;

import android.text.TextUtils;

import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.model.ApkInfo;
import com.qq.e.comm.plugin.model.ClickInfo;

public class ApkInstallChecker implements InstallStrategy {
    private ClickInfo task;
    private String packageName;

    @Override
    public boolean shouldInstall(InstallRequest request) {
        task = request.adData;
        ApkInfo appInfo = task.getApkInfo();
        // packageName is assigned here as a side effect; a missing ApkInfo short-circuits before
        // the assignment and leaves the earlier value in place.
        return request.isApk && appInfo != null && !TextUtils.isEmpty(packageName = appInfo.getPackageName());
    }

    @Override
    public boolean install(InstallRequest wrapper, InstallCallbacks.InstallListener listener) {
        int installedVersion = ApkManager.getInstance().getInstallStatus(packageName);
        boolean result = PluginUtils.needsInstall(task, wrapper.priority, installedVersion);
        // the force-install flag stays set only while the install state still calls for it
        task.setForceInstall(task.isForceInstall() && result);
        // Returns false in every case, so the flag update is the method's only effect.
        return false;
    }
}
