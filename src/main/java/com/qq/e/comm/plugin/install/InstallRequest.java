/*
 * Holds the settings of one install request, built from a ClickInfo through InstallRequestBuilder.
 * The constructor derives most fields from the click data at build time, including the installed
 * version read from ApkManager, and copies the rest from the builder. Only finished, started,
 * title and the load future can change afterwards. getResult blocks on that future to give later
 * steps the loaded result.
 */
package com.qq.e.comm.plugin.install;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.base.AdPlatform;
import com.qq.e.comm.plugin.base.ClickSource;
import com.qq.e.comm.plugin.model.AdSlot;
import com.qq.e.comm.plugin.model.ApkInfo;
import com.qq.e.comm.plugin.model.ClickInfo;
import com.qq.e.comm.plugin.model.LoadResult;
import com.qq.e.comm.plugin.model.RewardAdInfo;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.rewardvideo.RewardMode;
import com.qq.e.comm.plugin.sdk.SdkContext;
import com.qq.e.comm.plugin.util.ClickUtil;
import com.qq.e.comm.plugin.util.TextChecker;

import java.util.concurrent.Future;

public class InstallRequest {
    public final ClickInfo adData;
    public final boolean exposed;
    final ReportParams report;

    final int installedVersion;
    final boolean trackEnabled;
    final boolean forceLoad;
    final boolean silent;
    final boolean retryEnabled;
    final boolean reportEnabled;
    final boolean needConfirm;
    final int adType;
    final boolean useCache;

    public final boolean isFullScreen;
    final boolean isPageAd;
    final int pageType;
    final String pageUrl;
    final long startTime;
    final boolean showWhenDone;
    public final int priority;
    final boolean allowMobile;
    final boolean hasAppName;
    final boolean skipConfirm;
    final Integer timeout;
    final boolean keepAlive;
    final int styleType;
    final String appName;
    final boolean isApk;
    final String appId;
    boolean finished;
    final AdSlot adSlot;
    final Context context;
    final AdPlatform adPlatform;
    final ClickSource source;
    final Boolean autoInstall;
    /**
     * Set when the object is created, unlike startTime, which comes from the click data's create
     * time through the builder.
     */
    public final long createdAt = System.currentTimeMillis();
    public boolean started;
    private Future<LoadResult> future;
    String title;

    private InstallRequest(InstallRequestBuilder builder) {
        adData = builder.adInfo;
        adPlatform = adData.getPlatform();
        adType = adData.getAdType();
        appId = adData.getAppId();
        needConfirm = adData.needConfirm();
        String name = adData.getAppName();
        hasAppName = TextChecker.isValid(name);
        // A name that fails TextChecker.isValid is stored as null, so appName is non-null exactly
        // when hasAppName is true.
        appName = hasAppName ? name : null;
        isApk = adData.isApk();
        ApkInfo info = adData.getApkInfo();
        // Without ApkInfo or a package name, the installed version is 0 and ApkManager is not
        // consulted.
        if (info != null && !TextUtils.isEmpty(info.getPackageName())) {
            installedVersion = ApkManager.getInstance().getInstallStatus(info.getPackageName());
        } else {
            installedVersion = 0;
        }
        // Three-way value: true for auto install, false for manual install, null when neither
        // applies. isAutoInstall is checked first, so it wins if both hold. StrategyFactory picks
        // LandingStrategy on a non-null value.
        if (ClickUtil.isAutoInstall(adData)) {
            autoInstall = true;
        } else if (ClickUtil.isManualInstall(adData)) {
            autoInstall = false;
        } else {
            autoInstall = null;
        }
        adSlot = adData.getAdSlot();
        // Only APK ads can be keep-alive.
        keepAlive = isApk && adData.isKeepAlive();
        showWhenDone = adData.isShowWhenDone();
        skipConfirm = builder.skipWhenCached;
        // True only for reward ads whose reward mode is PAGE.
        isPageAd = adData instanceof RewardAdInfo
                && ((RewardAdInfo) adData).getRewardMode() == RewardMode.PAGE;
        // True only when the screen mode equals 1.
        isFullScreen = adData.getScreenMode() == 1;
        // Builder fields land under different names here: packageName becomes pageUrl, requestType
        // becomes pageType, installListener becomes source, silentMode becomes retryEnabled,
        // showConfirm becomes reportEnabled, and enableLog becomes silent.
        pageUrl = builder.packageName;
        pageType = builder.requestType;
        source = builder.installListener;
        retryEnabled = builder.silentMode;
        reportEnabled = builder.showConfirm;
        silent = builder.enableLog;
        timeout = builder.delayMs;
        finished = builder.resumable;
        startTime = builder.createTime;
        // Likewise, forceInstall becomes allowMobile, allowRetry becomes trackEnabled,
        // showProgress becomes forceLoad, maxRetry becomes priority, and reportResult becomes
        // exposed. When changing the builder, keep these pairs matched.
        allowMobile = builder.forceInstall;
        trackEnabled = builder.allowRetry;
        // All four conditions must hold: builder autoStart (default true), caching enabled on the
        // ad, trackEnabled (builder allowRetry, default true), and needConfirm on the ad. For
        // example, a default builder with caching on but needConfirm false gives false.
        useCache = builder.autoStart
                && adData.isCacheEnabled()
                && trackEnabled
                && adData.needConfirm();
        forceLoad = builder.showProgress;
        context = SdkContext.getInstance().getContext();
        report = ReportParams.from(adData);
        styleType = PluginUtils.getStyleType();
        priority = builder.maxRetry;
        exposed = builder.reportResult;
    }

    /**
     * Blocks the calling thread until the future completes. Returns null when no future was set or
     * when get throws, including on interruption, cancellation or execution failure, so callers
     * must handle null.
     */
    protected LoadResult getResult() {
        if (future == null) {
            return null;
        }
        try {
            return this.future.get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null argument is ignored, so this setter never clears a future that was set earlier.
     */
    void setFuture(Future<LoadResult> future) {
        if (future == null) {
            return;
        }
        this.future = future;
    }

    /**
     * Defaults: requestType is -999; autoStart, enableLog, allowRetry and showProgress are true;
     * delayMs is 0. The other fields start as false, 0 or null.
     */
    public static class InstallRequestBuilder {
        private ClickInfo adInfo;
        private int requestType = -999;
        private ClickSource installListener;
        private String packageName;
        private boolean autoStart = true;
        private boolean reportResult;
        private boolean silentMode = false;
        private boolean showConfirm = false;
        private boolean enableLog = true;
        private Integer delayMs = 0;
        private boolean allowRetry = true;
        private int maxRetry;
        private boolean skipWhenCached = false;
        private boolean forceInstall;
        private boolean showProgress = true;
        private boolean resumable;
        private long createTime;

        /**
         * adData must be non-null: its create time is read here, and the InstallRequest
         * constructor reads many more of its fields.
         */
        public InstallRequestBuilder(ClickInfo adData) {
            this.adInfo = adData;
            this.createTime = adData.getCreateTime();
        }

        public InstallRequestBuilder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public InstallRequestBuilder setInstallListener(ClickSource listener) {
            this.installListener = listener;
            return this;
        }

        public InstallRequestBuilder setPackageName(String app) {
            this.packageName = app;
            return this;
        }

        public InstallRequestBuilder setReportResult(boolean reportResult) {
            this.reportResult = reportResult;
            return this;
        }

        /**
         * Each call creates a new request and reads the click data and install status again, so
         * two builds can differ if that state changed in between.
         */
        public InstallRequest build() {
            return new InstallRequest(this);
        }

        /**
         * The int is boxed into the Integer timeout, and the default is 0, so a built request's
         * timeout is never null.
         */
        public InstallRequestBuilder setDelayMs(int delayMs) {
            this.delayMs = delayMs;
            return this;
        }

        public InstallRequestBuilder setAllowRetry(boolean allowRetry) {
            this.allowRetry = allowRetry;
            return this;
        }
        public InstallRequestBuilder setMaxRetry(int maxRetry) {
            this.maxRetry = maxRetry;
            return this;
        }
        public InstallRequestBuilder setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public InstallRequestBuilder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public InstallRequestBuilder setSilentMode(boolean silentMode) {
            this.silentMode = silentMode;
            return this;
        }

        public InstallRequestBuilder setForceInstall(boolean value) {
            this.forceInstall = value;
            return this;
        }

        public InstallRequestBuilder setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public InstallRequestBuilder setShowConfirm(boolean showConfirm) {
            this.showConfirm = showConfirm;
            return this;
        }

        public InstallRequestBuilder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public InstallRequestBuilder setSkipWhenCached(boolean skipWhenCached) {
            this.skipWhenCached = skipWhenCached;
            return this;
        }
    }
}
