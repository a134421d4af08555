/*
 * Executes one request built elsewhere and reports its outcome through at most one
 * ResponseCallBack call. When the run is synchronous it also stores the ResponseInfo in
 * HttpResponseManager. run checks connectivity, gets bytes from doRequest, decodes them as UTF-8
 * and parses them with DataParseComm, then chooses success, failure or cancel. Thread
 * interruption, set when HttpRequestManager cancels an async future, is checked before and after
 * the network call and again before parsing, so a cancelled request ends as onCanceled instead of
 * a result.
 */
package com.brivatra.share.http;

import android.text.TextUtils;

import com.brivatra.share.bean.NetworkInfo;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;

import java.io.InputStream;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequestRunnable implements Runnable {

	private final HttpUriRequest mRequest;

	private final ResponseCallBack mCallBack;

	private final int mTimeout;

	private final int mRequestId;

	/**
	 * False means run is called on the submitting thread and the result must be stored for
	 * getSyncResponse.
	 */
	private final boolean bAsync;

	public HttpRequestRunnable(int nRequestId, final HttpUriRequest request,
			final int nTimeout, final boolean bAsync,
			final ResponseCallBack callback) {
		mRequest = request;
		mCallBack = callback;
		mTimeout = nTimeout;
		mRequestId = nRequestId;
		this.bAsync = bAsync;
	}

	@Override
	public void run() {
		try {
			NetworkInfo info = ToolUtil.getNetworkInfo();
			// Offline requests fail without any network attempt, carrying a locally made status of
			// 404.
			if (!info.isConnectToNetwork()) {
				ResponseInfo mResponseInfo = new ResponseInfo();
				mResponseInfo.setStatus(404);
				if (mCallBack != null) {
					mCallBack.onFailed(mRequestId, mResponseInfo, null);
				}
				if (!bAsync) {
					HttpResponseManager.getInstance().set(mRequestId,
							mResponseInfo);
				}
			} else {
				ResponseInfo mResponseInfo = null;
				final byte[] btResult = doRequest(mRequest, mTimeout);
				String strResponse = null;
				if (btResult != null) {
					strResponse = new String(btResult, "UTF-8");
					ToolUtil.log("-------------- *** strResponse ="
							+ strResponse);
					// A cancel that arrives after the bytes were read still wins: the body is
					// logged but never parsed.
					if (!Thread.currentThread().isInterrupted()) {
						// An empty body is reported as a cancel, and on a sync run nothing is
						// stored, so getSyncResponse then returns null.
						if (TextUtils.isEmpty(strResponse)) {
							if (mCallBack != null) {
								mCallBack.onCanceled(mRequestId);
							}
						} else {
							mResponseInfo = DataParseComm
									.parseResponseInfo(strResponse);
							// Statuses 200, 300 and 400 from the parsed body count as success,
							// while any other status or an unparseable body fails; e.g. a parsed
							// status of 500 calls onFailed.
							if (mResponseInfo == null
									|| (mResponseInfo.getStatus() != 200
											&& mResponseInfo.getStatus() != 300 && mResponseInfo
											.getStatus() != 400)) {
								if (mCallBack != null) {
									mCallBack.onFailed(mRequestId,
											mResponseInfo, null);
								}
								if (!bAsync) {
									HttpResponseManager.getInstance().set(
											mRequestId, mResponseInfo);
								}
							} else {
								if (mCallBack != null) {
									mCallBack.onSuccess(mRequestId,
											mResponseInfo, null);
								}
								if (!bAsync) {
									HttpResponseManager.getInstance().set(
											mRequestId, mResponseInfo);
								}
							}
						}
					} else {
						if (mCallBack != null) {
							mCallBack.onCanceled(mRequestId);
						}
					}
				} else {
					// Any network error, timeout or non-200 HTTP status lands here as 404; a request
					// cancelled with an interrupt is reported as canceled.
					mResponseInfo = new ResponseInfo();
					mResponseInfo.setStatus(404);
					if (mCallBack != null && Thread.currentThread().isInterrupted()) {
						mCallBack.onCanceled(mRequestId);
					} else if (mCallBack != null) {
						mCallBack.onFailed(mRequestId, mResponseInfo, null);
					}
					if (!bAsync) {
						HttpResponseManager.getInstance().set(mRequestId,
								mResponseInfo);
					}
				}
			}
		} catch (Exception e) {
			// Exceptions from decoding, parsing or a callback are only printed, and a sync caller
			// may then find no stored result.
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the thread is interrupted, when offline, on any exception, or on a non-200
	 * status.
	 */
	private byte[] doRequest(final HttpUriRequest request, final int nTimeOut) {
		byte[] btResult = null;
		HttpClient httpClient = null;
		if (Thread.currentThread().isInterrupted()) {
			return null;
		}
		// 防止客户端和服务器断开连接时无限等侍问题。
		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, nTimeOut);
			HttpConnectionParams.setSoTimeout(params, nTimeOut);
			httpClient = new DefaultHttpClient(params);

			NetworkInfo net = ToolUtil.getNetworkInfo();
			if (!net.isConnectToNetwork()) {
				return null;
			}

			if (net.isProxy()) {
				HttpHost httpHost = new HttpHost(net.getProxyHost(),net.getProxyPort());
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
			}

			if (Thread.currentThread().isInterrupted()) {
				return null;
			}
			HttpResponse httpResponse = httpClient.execute(request);
			// Discards a response that arrived after a cancel, so the caller reports onCanceled
			// instead of parsing it.
			if (Thread.currentThread().isInterrupted()) {
				return null;
			}
			int nStateCode = httpResponse.getStatusLine().getStatusCode();
			ToolUtil.log("---------- statusCode * =" + nStateCode);
			if (nStateCode == HttpStatus.SC_OK) {
				InputStream is = httpResponse.getEntity().getContent();
				Header header = httpResponse.getEntity().getContentEncoding();
				if (header != null
						&& header.getValue().toLowerCase(Locale.CHINESE)
								.indexOf("gzip") != -1) {
					is = new GZIPInputStream(is);
				}
				btResult = ToolUtil.readBytes(is);
			} else {
				btResult = null;
			}
		}

		// Connection established problem
		catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			// Shutting down the per-request client frees its connection on every exit after
			// creation, including the offline and interrupt returns.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return btResult;
	}
}
