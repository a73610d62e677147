/*
 * Schedules and runs install work. The public entry points go through gdtadv. Each of the three
 * nested Runnables wraps one StepExecutor run with the shared runningCount, which rises on entry
 * and falls on exit. StartInstallRunnable picks a strategy from the installed state,
 * InstallRunnable adds tracking and timing reports around a given step, and ExecuteStepRunnable
 * only runs the step.
 */
package com.qq.e.comm.plugin.install;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import com.qq.e.comm.plugin.apkmanager.status.ApkStatus;
import com.qq.e.comm.plugin.install.InstallCallbacks.InstallListener;
import com.qq.e.comm.plugin.model.LoadResult;
import com.qq.e.comm.plugin.report.track.ApkEventTracker;

import yaq.gdtadv;

/**
 * 执行安装相关任务
 */
public class InstallExecutor {

    private static final String TAG = "g";
    /**
     * Shared map of futures kept in insertion order. It has no locking of its own, so access from
     * several threads needs outside coordination.
     */
    static final Map<String, Future<LoadResult>> pendingTasks = new LinkedHashMap<>();
    /**
     * Counts Runnables currently inside execute. It stays balanced only when execute returns
     * normally, because the decrement follows the call directly with no finally block.
     */
    private static final AtomicInteger runningCount = new AtomicInteger();

    public static void executeNow(InstallRequest request, InstallListener listener) {
        gdtadv.getVresult(317, 1, request, listener);
    }

    public static void enqueue(InstallRequest request, InstallListener listener) {
        gdtadv.getVresult(315, 1, request, listener);
    }

    private static boolean canStart(InstallRequest request) {
        return gdtadv.getZresult(316, 1, request);
    }

    public static void resumeWith(InstallRequest request, InstallListener listener) {
        gdtadv.getVresult(318, 1, request, listener);
    }

    static final class StartInstallRunnable implements Runnable {
        final InstallRequest request;
        final InstallListener listener;

        StartInstallRunnable(InstallRequest request, InstallListener listener) {
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void run() {
            runningCount.incrementAndGet();
            // The request is marked both finished and started before any step runs, so every step
            // sees those flags already set.
            request.finished = true;
            request.started = true;
            // An installed package gets the VideoStrategy list (prepare, open app, start
            // download). Otherwise the request gets the APK download list (prepare, download step,
            // dialog).
            StepExecutor executor = ApkStatus.isInstalled(request.installedVersion) ? StrategyFactory.createVideoStrategy() : StrategyFactory.createDownloadStrategy();
            executor.execute(request, listener);
            runningCount.decrementAndGet();
        }
    }

    static final class InstallRunnable implements Runnable {
        final InstallRequest request;
        final StepExecutor step;
        final InstallListener listener;

        InstallRunnable(InstallRequest request, StepExecutor step, InstallListener listener) {
            this.request = request;
            this.step = step;
            this.listener = listener;
        }

        @Override
        public void run() {
            runningCount.incrementAndGet();
            if (request.isApk) {
                // For APK requests an event is tracked first: 4001019 when the package is
                // installed, 4001020 when it is not.
                int event = ApkStatus.isInstalled(request.installedVersion) ? 4001019 : 4001020;
                ApkEventTracker.report(event, request.report);
            }
            step.execute(request, listener);
            // Timing is reported only after the step returns, passing the request's createdAt
            // time.
            TimeCostReporter.report(2300007, request.createdAt, request);
            runningCount.decrementAndGet();
        }
    }

    static final class ExecuteStepRunnable implements Runnable {
        final StepExecutor step;
        final InstallRequest request;
        final InstallListener listener;

        ExecuteStepRunnable(StepExecutor step, InstallRequest request, InstallListener listener) {
            this.step = step;
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void run() {
            runningCount.incrementAndGet();
            step.execute(request, listener);
            runningCount.decrementAndGet();
        }
    }
}
