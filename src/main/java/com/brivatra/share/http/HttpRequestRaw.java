/*
 * Performs one blocking HTTP request with a fresh client and returns the response body bytes, or
 * null. It checks connectivity, routes through the device proxy when one is reported, reads only
 * 200 responses, and unwraps gzip when Content-Encoding mentions it. getBytes is the entry point:
 * a GET with the form content-type header and a 20 second timeout.
 */
package com.brivatra.share.http;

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
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequestRaw {

	private static byte[] doRequest(final HttpUriRequest request,
			final int nTimeOut) {
		byte[] btResult = null;
		HttpClient httpClient = null;

		// 防止客户端和服务器断开连接时无限等侍问题。
		try {
			HttpParams params = new BasicHttpParams();
			// The same millisecond value bounds both connecting and each wait for data; e.g. 20000
			// allows 20 s for each.
			HttpConnectionParams.setConnectionTimeout(params, nTimeOut);
			HttpConnectionParams.setSoTimeout(params, nTimeOut);
			httpClient = new DefaultHttpClient(params);

			NetworkInfo net = ToolUtil.getNetworkInfo();

			// With no network this returns null without sending anything, and the finally block
			// still shuts the new client down.
			if (!net.isConnectToNetwork()) {
				return null;
			}

			if (net.isProxy()) {
                HttpHost httpHost = new HttpHost(net.getProxyHost(),net.getProxyPort());
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
			}
			HttpResponse httpResponse = httpClient.execute(request);
			int nStateCode = httpResponse.getStatusLine().getStatusCode();
			ToolUtil.log("************statusCode  =" + nStateCode);
			if (nStateCode == HttpStatus.SC_OK) {
				InputStream is = httpResponse.getEntity().getContent();
				Header header = httpResponse.getEntity().getContentEncoding();
				if (header != null && header.getValue().toLowerCase(Locale.getDefault())
						.indexOf("gzip") != -1) {
					is = new GZIPInputStream(is);
				}
				btResult = ToolUtil.readBytes(is);
				is.close();
			} else {
				btResult = null;
			}

		}

		// Connection established problem
		catch (Exception e1) {
			// Any I/O, timeout or gzip error is printed, and the method returns btResult, which is
			// null unless reading had finished.
			e1.printStackTrace();
		} finally {
			if (httpClient != null) {
				// Each call owns its client, so shutting down its connection manager here releases
				// the connection on every exit path.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return btResult;
	}

	public static byte[] getBytes(String strUrl) {
		HttpRequestBase httpRequestBase = new HttpGet(strUrl);
		httpRequestBase.setHeaders(HttpRequestBuilder.getHeaders());
		return doRequest(httpRequestBase, 20000);
	}

}
