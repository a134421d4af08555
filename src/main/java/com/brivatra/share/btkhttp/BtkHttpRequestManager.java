/*
 * Runs built requests either on a pool of 20 threads or directly on the caller's thread, and hands
 * out a new integer ID for each request. A single lazily created instance holds the ID counter,
 * the pool and a map from ID to the Future of each asynchronous task, which cancelRequest uses to
 * cancel with interrupt. Synchronous runs report through the callback, and getSyncResponse reads
 * back whatever the runnable stored in BtkHttpResponseManager under the same ID.
 */
package com.brivatra.share.btkhttp;

import com.brivatra.share.bean.ResponseInfo;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.methods.HttpUriRequest;

public class BtkHttpRequestManager {

    /**
     * Both paths use incrementAndGet, so issued IDs start at 1 and are never 0 or negative.
     */
    private final AtomicInteger atomicId;
    private final ThreadPoolExecutor threadPool;
    /**
     * newFixedThreadPool queues submissions beyond 20 running tasks in an unbounded queue instead
     * of rejecting them.
     */
    private final static int MAX_THREAD_NUM = 20;
    /**
     * Entries are removed only by cancelRequest.
     */
    private final Map<Integer, WeakReference<Future<?>>> requestMap;
    private static BtkHttpRequestManager instance = null;

    /**
     * The method is synchronized on the class, so concurrent first calls still create a single
     * instance.
     */
    protected synchronized static BtkHttpRequestManager getInstance() {
        if (instance == null) {
            instance = new BtkHttpRequestManager();
        }
        return instance;

    }

    private BtkHttpRequestManager() {
        atomicId = new AtomicInteger(0);
        // The cast holds because newFixedThreadPool returns a ThreadPoolExecutor.
        threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(MAX_THREAD_NUM);
        // Future values are held through WeakReference, so a finished request may be collected,
        // and cancelling it then does nothing.
        requestMap = new HashMap<Integer, WeakReference<Future<?>>>();// 保存正在进行的请求
    }

    /**
     * 取消请求
     */
    protected void cancelRequest(int nCancelId, boolean mayInterruptIfRunning) {
        // 中断正在执行的线程
        WeakReference<Future<?>> ref = requestMap.get(nCancelId);
        // An unknown ID, or one already cancelled, does nothing. cancel(true) interrupts the
        // worker, and the runnable checks for that interrupt at several points.
        if (ref != null) {
            Future<?> future = ref.get();
            if (future != null) {
                future.cancel(mayInterruptIfRunning);
            }
            // The entry is removed even when its Future has already been collected.
            requestMap.remove(nCancelId);
        }
    }

    protected int submitAsyncRequest(HttpUriRequest request, int nTimeout, BtkResponseCallBack dataObserver) {
        // The ID is taken before submission so the runnable can report under it.
        final int nRequestId = atomicId.incrementAndGet();
        // 提交一个异步请求任务
        Future<?> task = threadPool.submit(new BtkHttpRequestRunnable(nRequestId, request, nTimeout, true, dataObserver));
        // 缓存请求任务
        requestMap.put(nRequestId, new WeakReference<Future<?>>(task));
        // This returns as soon as the task is queued, before the request has run.
        return nRequestId;
    }

    protected int submitSyncRequest(HttpUriRequest request, int nTimeout, BtkResponseCallBack dataObserver) {
        final int nRequestId = atomicId.incrementAndGet();
        // 在当前线程同步执行请求任务
        new BtkHttpRequestRunnable(nRequestId, request, nTimeout, false, dataObserver).run();
        return nRequestId;
    }

    public static void cancelRequest(int nRequestId) {
        // Negative IDs are skipped. Synchronous IDs pass this check but have no map entry, so
        // nothing is cancelled.
        if (nRequestId >= 0) {
            getInstance().cancelRequest(nRequestId, true);
        }
    }

    protected static int submitRequest(HttpUriRequest request, int nTimeout, boolean bAsync, BtkResponseCallBack dataObserver) {
        // nTimeout is in milliseconds and is passed through unchanged to the runnable.
        return bAsync ? getInstance().submitAsyncRequest(request, nTimeout, dataObserver) : getInstance().submitSyncRequest(request, nTimeout, dataObserver);
    }

    public static ResponseInfo getSyncResponse(int nRequestId) {

        // Returns null when nothing was stored under this ID, or when 20 later results have
        // overwritten it.
        return BtkHttpResponseManager.getInstance().get(nRequestId);
    }
}
