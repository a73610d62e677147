/*
 * An install strategy that preloads a landing URL. Each of its own steps is handed to gdtadv with
 * this object and the step's arguments: building the URL and cache key, loading asynchronously,
 * caching the future, turning a response into a LoadResult, and deciding and opening. LoaderFuture
 * wraps an asynchronous HTTP future and turns its response or failure into a LoadResult only once.
 * It then feeds the outcome to ClickRetryManager: a good response starts a replay of queued
 * clicks, and a failure queues this URL for a later retry.
 */
package com.qq.e.comm.plugin.install;

import com.qq.e.comm.plugin.landing.retry.ClickRetryManager;
import com.qq.e.comm.plugin.model.LoadResult;
import com.qq.e.comm.plugin.net.http.HttpResponse;
import com.qq.e.comm.plugin.util.NetworkUtil;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import yaq.gdtadv;

class PreloadLoader implements InstallStrategy {


    private LoadResult createResult(final HttpResponse httpResponse, final InstallRequest request) {
        return (LoadResult) gdtadv.getobjresult(297,0,this,httpResponse,request);
    }

    private void cacheFuture(final InstallRequest request, final Future<LoadResult> future) {
        gdtadv.getVresult(299,0,this,request,future);
    }

    private String getCacheKey(final InstallRequest request) {
        return (String) gdtadv.getobjresult(300,0,this,request);
    }

    private String buildCacheKey(final InstallRequest request, final String url) {
        return (String) gdtadv.getobjresult(301,0,this,request,url);
    }

    private String buildUrl(final InstallRequest request, final String url) {
        return (String) gdtadv.getobjresult(302,0,this,request,url);
    }

    private Future<LoadResult> loadAsync(final InstallRequest request, final String url) {
        return (Future<LoadResult>) gdtadv.getobjresult(303,0,this,request,url);
    }

    protected String getUrl(final InstallRequest request, String url) {
        return (String) gdtadv.getobjresult(304,0,this,request,url);
    }

    @Override
    public boolean shouldOpenLanding(final InstallRequest request) {
        return gdtadv.getZresult(305,0,this,request);
    }

    @Override
    public boolean openLanding(final InstallRequest request, final InstallCallbacks.InstallListener callback) {
        return gdtadv.getZresult(306,0,this,request,callback);
    }

    /**
     * Wraps a raw future that is expected to yield an HttpResponse. It keeps the request and URL
     * for reporting and retry, and the loader whose createResult builds the result; result caches
     * the first outcome.
     */
    static class LoaderFuture implements Future<LoadResult> {
        final Future future;
        final InstallRequest request;
        final String url;
        private LoadResult result;
        final PreloadLoader loader;

        LoaderFuture(PreloadLoader loader, Future future, InstallRequest request, String url) {
            this.loader = loader;
            this.future = future;
            this.request = request;
            this.url = url;
        }

        @Override
        public LoadResult get() {
            // Uses request.styleType as the wait in seconds, so a styleType of 3 waits at most
            // three seconds.
            return get(request.styleType, TimeUnit.SECONDS);
        }

        @Override
        public LoadResult get(final long timeout, final TimeUnit unit) {
            // Synchronized so that concurrent callers share one wait and one outcome. Once result
            // is set, later calls return it at once, even a cached timeout failure when a later
            // caller passes a longer timeout. The retry bookkeeping below therefore runs only
            // once.
            synchronized (this) {
                if (null != result) {
                    return result;
                }
                // retCode stays 0 only when the network layer returned a response. Each failure
                // maps to a code: -5003 if interrupted, -5004 if timed out, -5005 if the task
                // threw, and -5006 for a null response or any other throwable.
                int retCode = 0;
                try {
                    long spendTime = System.currentTimeMillis();
                    HttpResponse response = (HttpResponse) future.get(timeout, unit);
                    // Cost is measured from the start of the wait and is reported only when the
                    // wait returns; failures skip it.
                    InstallStat.reportCost(2300009, spendTime, request);
                    if (response != null) {
                        result = loader.createResult(response, request);
                    } else {
                        retCode = -5006;
                    }
                } catch (InterruptedException e) {
                    retCode = -5003;
                } catch (TimeoutException e) {
                    retCode = -5004;
                } catch (ExecutionException e) {
                    retCode = -5005;
                } catch (Throwable e) {
                    retCode = -5006;
                }

                // A failure, or a createResult that returned null, is reported and stored as a
                // LoadResult holding retCode, so get never returns null.
                if (result == null) {
                    InstallStat.reportResult(true, retCode, request);
                    result = new LoadResult(retCode);
                }
                // With a response, HTTP 200 or a redirect starts a replay of queued clicks, and
                // any other status queues this URL with that status. A client-side failure queues
                // it with the negative code; for example, a timeout adds the URL with -5004.
                if (retCode == 0) {//客户端网络层正常
                    //判断是否正常返回httpResponse包含是否正常返回
                    if (result.code == 200 || NetworkUtil.isRedirect(result.code)) {
                        ClickRetryManager.startRetryIfIdle();
                    } else {
                        ClickRetryManager.addRetry(request.adData, url, retCode == 0 ? result.code : retCode);
                    }
                } else {
                    ClickRetryManager.addRetry(request.adData, url, retCode == 0 ? result.code : retCode);
                }
                return result;
            }
        }

        /**
         * Cancellation and state queries go straight to the wrapped future, so isDone can be true
         * before get has built result.
         */
        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return future.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return future.isCancelled();
        }

        @Override
        public boolean isDone() {
            return future.isDone();
        }

    }
}
