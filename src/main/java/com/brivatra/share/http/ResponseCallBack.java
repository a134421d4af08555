package com.brivatra.share.http;

import com.brivatra.share.bean.ResponseInfo;

/**
 * Called on the worker thread for async requests and on the caller's thread for sync ones; obj is
 * always null in HttpRequestRunnable.
 */
public interface ResponseCallBack {

	/**
	 * @param nRequestId
	 *            请求id
	 * @param responseinfo
	 *            响应信息
	 * @param obj
	 *            回传对像
	 */
	void onSuccess(int nRequestId, ResponseInfo responseinfo, Object obj);

	/**
	 * @param nRequestId
	 *            请求id
	 * @param responseinfo
	 *            响应信息
	 * @param obj
	 *            回传对像
	 */
	void onFailed(int nRequestId, ResponseInfo responseinfo, Object obj);

	/**
	 * @param nRequestId
	 *            请求id
	 */
	void onCanceled(int nRequestId);
}
