/*
 * Maps an install request to an ordered list of step classes. Each StepList subclass fills its
 * inherited steps list in its constructor, and the order of the add calls is the order the list
 * holds them. createStrategy chooses a list by request type, while the other three factories
 * return fixed lists for callers that have already chosen.
 */
package com.qq.e.comm.plugin.install;

/**
 * 安装策略工厂类
 * 根据不同参数确定安装步骤执行策略
 */
class StrategyFactory {
    /**
     * 创建下载策略
     *
     * @return 步骤对象
     */
    public static StepExecutor createDownloadStrategy() {
        // Each call returns a fresh instance. InstallExecutor uses this list when the package is
        // not yet installed.
        return new ApkDownloadStrategy();
    }

    /**
     * InstallExecutor uses this list when the package is already installed.
     */
    public static StepExecutor createVideoStrategy() {
        return new VideoStrategy();
    }

    /**
     * Holds only steps that open a web page and report; there is no download or install step.
     */
    public static StepExecutor createPageStrategy() {
        return new NoDownloadStrategy();
    }

    public static StepExecutor createStrategy(InstallRequest request) {
        // The checks run in order and the first match wins. A web ad gets WebStrategy even when it
        // is also an APK, and the form check is reached only for requests that are not web ads,
        // not APKs and have no autoInstall value.
        if (request.adData.isWebAd()) {
            return new WebStrategy();
        } else if (request.isApk) {
            // APK requests get PageStrategy, the longest list.
            return new PageStrategy();
        } else if (request.autoInstall != null) {
            // autoInstall is non-null when the click data was marked for either auto or manual
            // install.
            return new LandingStrategy();
        } else if (request.adData.isFormAd()) {
            return new FormStrategy();
        } else {
            // Any request left over falls back to the browser steps.
            return new BrowserStrategy();
        }
    }

    private static class VideoStrategy extends StepList {
        public VideoStrategy() {
            steps.add(PrepareStep.class);
            steps.add(OpenAppAction.class);
            steps.add(StartDownloadStep.class);
        }
    }

    private static class NoDownloadStrategy extends StepList {
        public NoDownloadStrategy() {
            steps.add(OpenWebStep.class);
            steps.add(ReportStep.class);
        }
    }

    private static class PageStrategy extends StepList {
        public PageStrategy() {
            steps.add(PreloadLoader.class);
            steps.add(OpenAppAction.class);
            steps.add(StartDownloadStep.class);
            steps.add(ApkInstallStrategy.class);
            // ApkInstallChecker comes right after ApkInstallStrategy, the download step, and
            // ApkInstallDialog is added last.
            steps.add(ApkInstallChecker.class);
            steps.add(ShowToastStep.class);
            steps.add(ApkInstallDialog.class);
        }
    }

    private static class LandingStrategy extends StepList {
        public LandingStrategy() {
            steps.add(PreloadLoader.class);
            steps.add(OpenAppAction.class);
            steps.add(WaitStep.class);
            steps.add(CheckPermissionStep.class);
            steps.add(ShowToastStep.class);
        }
    }

    private static class WebStrategy extends StepList {
        public WebStrategy() {
            steps.add(PreloadLoader.class);
            steps.add(OpenAppStep.class);
        }
    }

    private static class FormStrategy extends StepList {
        public FormStrategy() {
            steps.add(PreloadLoader.class);
            steps.add(LandingPageOpener.class);
            steps.add(ShowToastStep.class);
        }
    }

    private static class BrowserStrategy extends StepList {
        public BrowserStrategy() {
            steps.add(PreloadLoader.class);
            steps.add(OpenAppAction.class);
            steps.add(BrowserStep.class);
            steps.add(ShowToastStep.class);
        }
    }

    private static class ApkDownloadStrategy extends StepList {
        public ApkDownloadStrategy() {
            steps.add(PrepareStep.class);
            steps.add(ApkInstallStrategy.class);
            steps.add(ApkInstallDialog.class);
        }
    }
}
