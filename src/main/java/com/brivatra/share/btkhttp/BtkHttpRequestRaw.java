/*
 * Performs one blocking HTTP request and returns the response body as bytes, with no request ID,
 * callback or cancellation. getBytes builds a GET with the form Content-Type header and a
 * 20-second timeout, then calls doRequest. doRequest returns null when there is no network, when
 * the status is not 200, or on any exception.
 */
package com.brivatra.share.btkhttp;

import com.brivatra.share.bean.NetworkInfo;
import com.brivatra.share.tool.ToolUtil;

import java.io.InputStream;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class BtkHttpRequestRaw {

    /**
     * 执行实际的网络请求
     */
    private static byte[] doRequest(HttpUriRequest request, int nTimeOut) {
        byte[] bytes = null;
        HttpClient client = null;
        try {
            HttpParams httpParams = new BasicHttpParams();
            // The same millisecond value is used for both the connect timeout and the socket read
            // timeout.
            HttpConnectionParams.setConnectionTimeout(httpParams, nTimeOut);
            HttpConnectionParams.setSoTimeout(httpParams, nTimeOut);

            // A new client is created for every call and shut down in the finally block, which
            // also runs on the early null returns.
            client = new DefaultHttpClient(httpParams);
            NetworkInfo info = ToolUtil.getNetworkInfo();
            // The connectivity check comes after the client is created, so the offline path still
            // goes through the shutdown in finally.
            if (!info.isConnectToNetwork()) {
                return null;
            }

            // When the device network reports a proxy, it is set as the default route for this
            // client.
            if (info.isProxy()) {
                HttpHost proxy = new HttpHost(info.getProxyHost(), info.getProxyPort());
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            HttpResponse response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            ToolUtil.log("************statusCode  =" + statusCode);
            ToolUtil.log("************getAllHeaders  =" + response.getAllHeaders().toString());
            if (statusCode == HttpStatus.SC_OK) {
                InputStream is = response.getEntity().getContent();
                Header contentEncoding = response.getEntity().getContentEncoding();
                // The check is a case-insensitive substring match, so both "GZIP" and "x-gzip" are
                // decompressed.
                if (contentEncoding != null && contentEncoding.getValue().toLowerCase(Locale.US).indexOf("gzip") != -1) {
                    is = new GZIPInputStream(is);
                }
                bytes = ToolUtil.readBytes(is);
                is.close();
            } else {
                // Any status other than exactly 200, for example 201 or 204, yields null just as a
                // failure does.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bytes = null;
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return bytes;
    }

    public static byte[] getBytes(String link) {
        HttpGet get = new HttpGet(link);
        get.setHeaders(BtkHttpRequestBuilder.getHeaders());
        // The timeout is 20 × 1000 = 20000 ms, which is 20 seconds.
        return doRequest(get, 20 * 1000);
    }
}
