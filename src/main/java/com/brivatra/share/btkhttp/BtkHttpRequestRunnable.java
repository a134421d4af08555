/*
 * Carries one request from the network check, through execution and UTF-8 decoding, to exactly one
 * callback outcome: onFailed, onCanceled or onSuccess. Cancellation is detected only through the
 * thread's interrupt flag, which is checked before, around and after execution. For synchronous
 * runs, the offline and no-data paths also store a ResponseInfo with status 404 in
 * BtkHttpResponseManager under the request ID, for getSyncResponse.
 */
package com.brivatra.share.btkhttp;

import android.text.TextUtils;

import com.brivatra.share.bean.NetworkInfo;
import com.brivatra.share.bean.ResponseInfo;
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

public class BtkHttpRequestRunnable implements Runnable {

    private final int mRequestId; // 请求ID
    private final HttpUriRequest mRequest; // 发送的消息内容
    private final BtkResponseCallBack mCallBack; // 数据发送成功后的回调通知
    /**
     * Used for both the connect timeout and the read timeout.
     */
    private final int mTimeout; // 发送请求的超时时间，milliseconds
    /**
     * True only for tasks submitted to the pool. When it is false, failure results are also stored
     * for getSyncResponse.
     */
    private final boolean bAsync; // 是否异步请求

    public BtkHttpRequestRunnable(int nRequestId, HttpUriRequest request, int nTimeout, boolean bAsync, BtkResponseCallBack dataObserver) {
        super();
        this.mRequest = request;
        this.mCallBack = dataObserver;
        this.mTimeout = nTimeout;
        this.mRequestId = nRequestId;
        this.bAsync = bAsync;
    }

    @Override
    public void run() {
        try {

            // Connectivity is checked here and again inside doRequest, because the network can
            // drop between the two checks.
            NetworkInfo info = ToolUtil.getNetworkInfo();
            if (!info.isConnectToNetwork()) {
                ResponseInfo response = new ResponseInfo();
                // The value 404 is set locally for every failure here and is never taken from a
                // server response.
                response.setStatus(404);
                if (mCallBack != null) {
                    mCallBack.onFailed(mRequestId, "", null);
                }
                if (!bAsync) {
                    BtkHttpResponseManager.getInstance().set(mRequestId, response);
                }

                return;
            }
            byte[] data = doRequest(mRequest, mTimeout);

            if (data == null) {
                ResponseInfo response = new ResponseInfo();
                response.setStatus(404);
                // doRequest also returns null for a request cancelled with an interrupt
                if (mCallBack != null && Thread.currentThread().isInterrupted()) {
                    mCallBack.onCanceled(mRequestId);
                } else if (mCallBack != null) {
                    mCallBack.onFailed(mRequestId, "", null);
                }

                if (!bAsync) {
                    BtkHttpResponseManager.getInstance().set(mRequestId, response);
                }
                return;
            }
            // The body is always decoded as UTF-8, whatever charset the response declares.
            String strResponse = new String(data, "UTF-8");
            ToolUtil.log("-------------- *** strResponse =" + strResponse);

            // An interrupt that arrives after the body was read still counts as a cancel. The data
            // is discarded and onSuccess is never called.
            if (Thread.currentThread().isInterrupted()) {
                if (mCallBack != null) {
                    mCallBack.onCanceled(mRequestId);
                }

                return;
            }

            // A 200 response with an empty body is reported as onCanceled rather than onFailed,
            // and nothing is stored for synchronous callers.
            if (TextUtils.isEmpty(strResponse)) {
                if (mCallBack != null) {
                    mCallBack.onCanceled(mRequestId);
                }

                return;
            }

            if (mCallBack != null) {
                // On success only the callback receives the text. Nothing is stored in
                // BtkHttpResponseManager, even for synchronous runs.
                mCallBack.onSuccess(mRequestId, strResponse, null);
            }

        } catch (Exception e) {
            // Exceptions thrown by callbacks also end here. They are only printed, and no further
            // callback is made.
            e.printStackTrace();
        }
    }

    /**
     * 执行实际的网络请求
     */
    private byte[] doRequest(HttpUriRequest request, int nTimeOut) {
        byte[] bytes = null;
        HttpClient client = null;
        // If the thread was interrupted before it started, it returns before any client is
        // created.
        if (Thread.currentThread().isInterrupted()) {
            return null;
        }
        try {
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, nTimeOut);
            HttpConnectionParams.setSoTimeout(httpParams, nTimeOut);
            client = new DefaultHttpClient(httpParams);

            NetworkInfo info = ToolUtil.getNetworkInfo();
            if (!info.isConnectToNetwork()) {
                return null;
            }
            if (info.isProxy()) {
                HttpHost proxy = new HttpHost(info.getProxyHost(), info.getProxyPort());
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            // isInterrupted does not clear the flag, so run() can still see it afterwards and
            // choose onCanceled.
            if (Thread.currentThread().isInterrupted()) {
                return null;
            }
            HttpResponse response = client.execute(request);
            // A response that arrives after an interrupt is dropped before its status or body is
            // read.
            if (Thread.currentThread().isInterrupted()) {
                return null;
            }
            int statusCode = response.getStatusLine().getStatusCode();
            ToolUtil.log("---------- statusCode * =" + statusCode);
            // Any non-200 status leaves bytes null, so run() treats it as a failure.
            if (statusCode == HttpStatus.SC_OK) {
                InputStream is = response.getEntity().getContent();
                Header contentEncoding = response.getEntity().getContentEncoding();
                // For ASCII values like this one, lowercasing with Locale.CHINESE gives the same
                // result as Locale.US.
                if (contentEncoding != null && contentEncoding.getValue().toLowerCase(Locale.CHINESE).indexOf("gzip") != -1) {
                    is = new GZIPInputStream(is);
                }
                bytes = ToolUtil.readBytes(is);
            }
        } catch (Exception e) {
            // Exceptions, including I/O interrupted by cancel(true), leave bytes null.
            e.printStackTrace();
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return bytes;
    }

}
