/*
 * Builds Apache HttpClient GET and POST requests and the fixed header sets attached to them.
 * Callers pick a header array from one of the header factories and pass it to a build method. The
 * build method strips every space from the URL (and from GET parameters), logs the URL and returns
 * the request.
 */
package com.brivatra.share.http;

import com.brivatra.share.tool.ToolUtil;

import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

/**
 * http请求构建类
 */
public class HttpRequestBuilder {

	/**
	 * Alphabet for multipart boundaries: 64 characters, so each boundary character is one uniform
	 * draw from it.
	 */
	static char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	public static Header[] getHeaders() {
		Header[] headers = new Header[1];
		headers[0] = new BasicHeader("Content-Type", "application/x-www-form-urlencoded");
		return headers;
	}

	/**
	 * Each call draws a new boundary, so two calls get different boundaries unless the random
	 * draws happen to repeat.
	 */
	public static Header[] getUploadHeaders() {
		Header[] headers = new Header[1];
		headers[0] = new BasicHeader("Content-Type", "multipart/form-data; boundary=" + generateBoundary());
		return headers;
	}

	public static Header[] getFeedsHeaders() {
		Header[] headers = new Header[3];
		headers[0] = new BasicHeader("SSP_ID", "471");
		headers[1] = new BasicHeader("MediumID", "624");
		headers[2] = new BasicHeader("GType", "GZIP");
		return headers;
	}

	/**
	 * Draws 30 characters independently from MULTIPART_CHARS using a new Random on each call.
	 */
	private static final String generateBoundary() {
		final StringBuffer buf = new StringBuffer();
		final Random rand = new Random();
		for (int i = 0; i < 30; i++) {
			buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
		}
		return buf.toString();
	}

	/**
	 * URL and parameters are joined directly, so strParams must begin with "?" as the callers'
	 * strings do; e.g. "?type= 3" becomes "?type=3". A null URL or null params throws
	 * NullPointerException from replace.
	 */
	public static HttpUriRequest buildDoGetRequest(String strUrl, String strParams, Header[] headers) {
		strUrl = strUrl.replace(" ", "");
		ToolUtil.log("请求\ufffd???  Url --------- =" + strUrl);
		HttpGet httpget = new HttpGet(strUrl + filtrate(strParams));
		httpget.setHeaders(headers);
		return httpget;
	}

	private static String filtrate(String params) {
		return params.replace(" ", "");
	}

	/**
	 * Sends strParams verbatim as a UTF-8 body; any exception while building is printed and null
	 * is returned instead of a request.
	 */
	public static HttpUriRequest buildDoPostToJosnRequest(String strUrl, String strParams, Header[] headers) {
		try {
			strUrl = strUrl.replace(" ", "");
			HttpPost httppost = new HttpPost(strUrl);
			ToolUtil.log("请求\ufffd??? Post  Url --------- =" + strUrl);
			httppost.setEntity(new StringEntity(strParams, "UTF-8"));
			httppost.setHeaders(headers);
			return httppost;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Form-encodes the pairs as UTF-8 and returns null if the entity cannot be built.
	 */
	public static HttpUriRequest buildDoPostRequest(String strUrl, List<NameValuePair> nameValuePairs, Header[] headers) {
		try {
			strUrl = strUrl.replace(" ", "");
			HttpPost httppost = new HttpPost(strUrl);
			ToolUtil.log("请求 Post  Url --------- =" + strUrl);
			ToolUtil.log("请求 Post params --------- =" + nameValuePairs);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			httppost.setHeaders(headers);
			return httppost;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
