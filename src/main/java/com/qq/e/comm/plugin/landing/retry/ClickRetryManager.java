/*
 * Keeps a process-wide queue of click URLs whose requests failed, saves it encrypted to a retry
 * file, and replays it. addRetry queues a URL when the switch is on for the ad's position and
 * saves the queue on a worker thread. scheduleLoad reads the saved entries back ten seconds later
 * and triggers a run, and startRetryIfIdle starts a run only on Wi-Fi or 4G. doRetry resends
 * queued URLs, re-queues failures that may still retry, and rewrites the file after every attempt.
 * All state is static and shared across threads.
 */
package com.qq.e.comm.plugin.landing.retry;

import android.text.TextUtils;

import com.qq.e.comm.plugin.experiment.ExperimentManager;
import com.qq.e.comm.plugin.install.PluginUtils;
import com.qq.e.comm.plugin.model.ClickInfo;
import com.qq.e.comm.plugin.net.HttpClient;
import com.qq.e.comm.plugin.net.HttpTask.Priority;
import com.qq.e.comm.plugin.net.http.HttpRequest;
import com.qq.e.comm.plugin.net.http.HttpResponse;
import com.qq.e.comm.plugin.net.http.Request;
import com.qq.e.comm.plugin.report.ReportEvent;
import com.qq.e.comm.plugin.report.Reporter;
import com.qq.e.comm.plugin.sdk.SdkContext;
import com.qq.e.comm.plugin.sdk.device.NetworkType;
import com.qq.e.comm.plugin.util.CipherUtil;
import com.qq.e.comm.plugin.util.GDTLogger;
import com.qq.e.comm.plugin.util.NetworkUtil;
import com.qq.e.comm.plugin.util.StorageUtil;
import com.qq.e.comm.plugin.util.ThreadPools;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClickRetryManager {
    private static final String TAG = "b";
    /**
     * Cap on polls in one run; a re-queued failure counts again each time it is polled.
     */
    private static final int maxRetryCount;
    private static final AtomicInteger runningCount;
    private static final ConcurrentLinkedQueue<ClickRetryInfo> retryQueue;
    /**
     * Failures in a row within the current run; any success resets it to 0.
     */
    private static final AtomicInteger failCount;
    private static final Integer maxFailCount;
    private static final Lock lock;
    private static volatile boolean loaded;
    /**
     * Set while doRetry runs; startRetryIfIdle and doRetry return early while it is true.
     */
    private static volatile boolean retrying;

    /**
     * Saving on EXECUTOR keeps file I/O off the caller's thread. The first save also merges
     * earlier saved entries, because writeToFile loads the file if nothing has been loaded yet.
     */
    public static void addRetry(final ClickInfo info, String url, int retCode) {
        if (!checkEnabled(info)) return;
        ClickRetryManager.retryQueue.add(new ClickRetryInfo(url, retCode));
        ThreadPools.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                writeToFile();
            }
        });
    }

    /**
     * Retry is on only when skccerty resolves to 1. A value above 10000 is used as an experiment
     * key for the ad's position, with a default of 0. For example, config 10007 enables retry only
     * for positions whose value for that key is 1, while config 2 disables it.
     */
    private static boolean checkEnabled(final ClickInfo info) {
        int switchValue = SdkContext.getInstance().getConfig().getInt("skccerty", 0);
        if (switchValue > 10000) {
            switchValue = ExperimentManager.getInstance().getValue(info.getPosId(), String.valueOf(switchValue), 0);
        }
        return switchValue == 1;
    }

    /**
     * Looser than checkEnabled: with no ad to resolve an experiment, any experiment value counts,
     * so loading runs whenever some position might be enabled.
     */
    private static boolean isEnabled() {
        int switchValue = SdkContext.getInstance().getConfig().getInt("skccerty", 0);
        return switchValue == 1 || switchValue > 10000;
    }

    /**
     * Runs on the calling thread and blocks on each request in turn.
     */
    private static void doRetry() {
        if (retrying) return;
        retrying = true;
        //重置为0
        runningCount.set(0);
        failCount.set(0);
        ConcurrentLinkedQueue<ClickRetryInfo> queue = retryQueue;
        Reporter.reportValue(1101010, null, queue.size(), null, null);
        GDTLogger.debug(TAG, "clickRetry start, URL数量: %s", queue.size());
        // With maxFailCount 3, the sequence fail, fail, success, fail keeps going, while three
        // failures in a row end the run and leave the rest queued.
        while (queue.size() > 0 && runningCount.get() < maxRetryCount && failCount.get() < maxFailCount) {
            runningCount.incrementAndGet();
            ClickRetryInfo clickRetry = queue.poll();
            // An entry polled with no retries left is dropped and disappears from the file at the
            // next write. retryCount grows before the request, so the later canRetry check already
            // counts this attempt.
            if (clickRetry != null && clickRetry.canRetry()) {
                clickRetry.retryCount++;
                long startTimeMillis = System.currentTimeMillis();
                Request request = new HttpRequest(clickRetry.url, Request.RequestMethod.GET, null);
                // Redirects are not followed and the cache is off, so the click URL itself is hit
                // and a 3xx answer counts as success.
                request.setFollowRedirects(false);
                request.setUseCache(false);
                Future<HttpResponse> submit = HttpClient.getInstance().submit(request, Priority.High);
                boolean flag = false;
                HttpResponse httpResponse = null;
                try {
                    httpResponse = submit.get(PluginUtils.getTimeoutSeconds(), TimeUnit.SECONDS);
                    if (httpResponse != null) {
                        // A null response or any exception leaves flag false, so either one counts
                        // as a failure.
                        boolean statusSuccess = 200 == httpResponse.getStatusCode() && !TextUtils.isEmpty(httpResponse.getBody());
                        boolean redictSuccess = NetworkUtil.isRedirect(httpResponse.getStatusCode());
                        flag = statusSuccess || redictSuccess;
                    }
                } catch (Throwable t) {
                } finally {
                    if (httpResponse != null) {
                        try {
                            httpResponse.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                if (flag) {//成功
                    failCount.set(0);
                    Reporter.reportValue(1101009, null, 1, clickRetry.retCode, null);//打一条上报
                } else {//失败
                    failCount.incrementAndGet();
                    Reporter.reportValue(1101009, null, 2, clickRetry.retCode, null);//打一条上报
                    // A failure goes to the tail and may be polled again in this same run.
                    if (clickRetry.canRetry()) {
                        retryQueue.add(clickRetry);
                    }
                }
                ReportEvent reportEvent = new ReportEvent(2130102);
                reportEvent.setCostTime(System.currentTimeMillis() - startTimeMillis);
                reportEvent.setCode(clickRetry.retCode);
                Reporter.report(reportEvent);
                // Rewriting after each attempt keeps the file in step with the queue during the
                // run, not just at its end.
                writeToFile();
                GDTLogger.debug(TAG, "clickRetry 是否成功: %s, URL数量: %s, clickRetryInfo: %s", flag, retryQueue.size(), clickRetry.toJson());
            }
        }
        GDTLogger.debug(TAG, "clickRetry stop, URL数量: %s", queue.size());
        retrying = false;
    }

    private static void loadFromFile() {
        // loaded is set once the file has been read, even when it is empty or undecryptable, so
        // a later write does not load the entries it wrote itself a second time.
        if (loaded) return;
        long startTimeMillis = System.currentTimeMillis();
        GDTLogger.debug(TAG, "loadFromFile start, URL数量: %s", retryQueue.size());
        String fileString = StorageUtil.readString(StorageUtil.getRetryFile());
        if (TextUtils.isEmpty(fileString)) {
            GDTLogger.debug(TAG, "loadFromFile file is empty, URL数量: %s, 时长: %s", retryQueue.size(), (System.currentTimeMillis() - startTimeMillis));
            loaded = true;
            return;
        }
        // An empty decrypt result ends the load with the queue unchanged.
        String decryptJson = CipherUtil.decrypt(fileString);
        if (TextUtils.isEmpty(decryptJson)) {
            GDTLogger.debug(TAG, "loadFromFile decryptJson is empty, URL数量: %s, 时长: %s", retryQueue.size(), (System.currentTimeMillis() - startTimeMillis));
            loaded = true;
            return;
        }
        try {
            // Saved entries are appended after those already in memory. Non-object items are
            // skipped, and entries with no retries left are dropped.
            JSONArray clickRetryInfos = new JSONArray(decryptJson);
            for (int i = 0; i < clickRetryInfos.length(); i++) {
                JSONObject clickRetryJson = clickRetryInfos.optJSONObject(i);
                if (clickRetryJson != null) {
                    ClickRetryInfo clickRetry = new ClickRetryInfo(clickRetryJson);
                    if (clickRetry.canRetry()) {
                        retryQueue.add(clickRetry);
                    }
                }
            }
        } catch (JSONException e) {
            GDTLogger.error(TAG, "loadFromFile failed", e);
        }
        GDTLogger.debug(TAG, "loadFromFile success, URL数量: %s, 时长: %s", retryQueue.size(), (System.currentTimeMillis() - startTimeMillis));
        loaded = true;
    }

    /**
     * isEnabled is checked only at call time; the delayed task merges the saved file and then asks
     * for a run.
     */
    public static void scheduleLoad() {
        if (!isEnabled()) return;
        ThreadPools.SCHEDULER.schedule(new Runnable() {
            @Override
            public void run() {
                loadFromFile();
                startRetryIfIdle();
            }
        }, 10, TimeUnit.SECONDS);
    }

    /**
     * The size check sees only entries in memory. With no network, or a network other than Wi-Fi
     * or 4G, the queue waits for a later call.
     */
    public static void startRetryIfIdle() {
        if (retrying) return;
        if (retryQueue.size() == 0) return;
        ThreadPools.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtil.isNetworkAvailable(SdkContext.getInstance().getContext())) {
                    GDTLogger.debug(TAG, "无网络");
                    return;
                }
                NetworkType networkType = SdkContext.getInstance().getDeviceStatus().getNetworkType();
                GDTLogger.debug(TAG, "网络为: %s", networkType.getName());
                if (networkType == NetworkType.WIFI || networkType == NetworkType.NET_4G) {//WIFI和4G开始重试
                    doRetry();
                }
            }
        });
    }

    private static void writeToFile() {
        // The load, the snapshot of the queue and the file write are locked together, so an older
        // snapshot cannot be written over a newer one.
        lock.lock();
        // Loading first merges saved entries into the queue, so writing the in-memory queue does
        // not erase them.
        if (!loaded) {
            loadFromFile();
        }
        long startTimeMillis = System.currentTimeMillis();
        GDTLogger.debug(TAG, "writeToFile start, URL数量: %s", retryQueue.size());
        String content;
        JSONArray clickRetryJsonArr = new JSONArray();
        // Every queued entry, with its retry count, goes into one JSON array, and the encrypted
        // text replaces the whole file.
        for (ClickRetryInfo clickRetry : retryQueue) {
            clickRetryJsonArr.put(clickRetry.toJson());
        }
        content = CipherUtil.encrypt(clickRetryJsonArr.toString());
        StorageUtil.writeString(StorageUtil.getRetryFile(), content);
        lock.unlock();
        GDTLogger.debug(TAG, "writeToFile success, URL数量: %s, 时长: %s", retryQueue.size(), (System.currentTimeMillis() - startTimeMillis));
    }

    static {
        maxRetryCount = SdkContext.getInstance().getConfig().getInt("skccerpce",50);
        runningCount = new AtomicInteger();
        retryQueue = new ConcurrentLinkedQueue<ClickRetryInfo>();
        failCount = new AtomicInteger();
        maxFailCount = 3;
        // A fair lock, so waiting writers take it in arrival order.
        lock = new ReentrantLock(true);
        loaded = false;
        retrying = false;
    }
}
