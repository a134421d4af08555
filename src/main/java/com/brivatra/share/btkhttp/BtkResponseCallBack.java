/*
 * Contract that callers hand to the request methods, receiving success, failure or cancellation
 * for each request id.
 */
package com.brivatra.share.btkhttp;

/**
 * 接口回调
 */
public interface BtkResponseCallBack {

	public void onSuccess(int resId, String response, Object tag);

	public void onFailed(int resId, String errorCode, Object tag);

	public void onCanceled(int resId);
}
