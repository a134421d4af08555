/*
 * Dispatches built requests either onto a shared pool of 20 worker threads or onto the calling
 * thread, giving each one an id from a single counter. Async tasks are tracked by id so
 * cancelRequest can cancel their futures with interrupt, which HttpRequestRunnable checks in order
 * to report a cancel. Sync requests run to completion inside submitRequest, and their parsed
 * result is then read with getSyncResponse using the returned id.
 */
package com.brivatra.share.http;

import com.brivatra.share.bean.ResponseInfo;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.methods.HttpUriRequest;

public class HttpRequestManager {

	private static final int MAX_THREAD_NUM = 20;

	private static HttpRequestManager instance = null;

	/**
	 * Shared by both paths; incrementAndGet makes the first id 1, so the public cancel's
	 * non-negative check admits every issued id until the counter overflows.
	 */
	private final AtomicInteger atomicId = new AtomicInteger(0);

	private final ThreadPoolExecutor threadPool = (ThreadPoolExecutor) Executors
			.newFixedThreadPool(MAX_THREAD_NUM);

	/**
	 * Ids of async requests and weak values on their futures, so a finished future may be
	 * collected; a missing entry just means nothing is cancelled.
	 */
	private final Map<Integer, WeakReference<Future<?>>> requestMap = new HashMap<Integer, WeakReference<Future<?>>>();

	/**
	 * Lazily creates the single manager; synchronized so that concurrent first calls share one
	 * pool.
	 */
	protected static synchronized HttpRequestManager getInstance() {
		if (instance == null) {
			instance = new HttpRequestManager();
		}
		return instance;
	}

	private HttpRequestManager() {
	}

	/**
	 * Removes the entry even when the future was already collected; sync ids never get an entry,
	 * so cancelling them does nothing.
	 */
	protected void cancelRequest(final int nCancelId,
			final boolean bInterrupted) {
		WeakReference<Future<?>> ref = requestMap.get(nCancelId);
		if (ref != null) {
			Future<?> request = ref.get();
			if (request != null) {
				request.cancel(bInterrupted);
			}
			requestMap.remove(nCancelId);
		}
	}

	protected static int submitRequest(final HttpUriRequest request,
			final int nTimeout, final boolean bAsync,
			final ResponseCallBack callback) {
		return bAsync ? getInstance().submitAsyncRequest(request,
				nTimeout, callback) : getInstance().submitSyncRequest(request,
				nTimeout, callback);
	}

	protected int submitAsyncRequest(final HttpUriRequest request,
			final int nTimeout, final ResponseCallBack callback) {
		int nRequestId = atomicId.incrementAndGet();
		Future<?> task = threadPool.submit(new HttpRequestRunnable(nRequestId,
				request, nTimeout, true, callback));
		requestMap.put(nRequestId, new WeakReference<Future<?>>(task));
		return nRequestId;
	}

	protected int submitSyncRequest(final HttpUriRequest request,
			final int nTimeout, final ResponseCallBack callback) {
		int nRequestId = atomicId.incrementAndGet();
		new HttpRequestRunnable(nRequestId, request, nTimeout, false, callback)
				.run();
		return nRequestId;
	}

	// //////////////////////////////////interface////////////////////////////////

	public static void cancelRequest(final int nRequestId) {
		if (nRequestId >= 0) {
			getInstance().cancelRequest(nRequestId, true);
		}
	}

	/**
	 * @param nRequestId
	 * 
	 * @return 同步请求返回的结果
	 */
	public static ResponseInfo getSyncResponse(int nRequestId) {
		// Returns null for async ids, which never store a result, and for sync results pushed out
		// after 20 later stores.
		return HttpResponseManager.getInstance().get(nRequestId);
	}
}
