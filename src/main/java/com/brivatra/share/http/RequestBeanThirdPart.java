/*
 * Builds requests for third-party account operations and hands them to HttpRequestManager with a
 * 20 second timeout, returning its request id. GET operations put their parameters into a query
 * string starting with "?", and the others send a JSON object as the POST body. Every request
 * carries the form content-type header from HttpRequestBuilder.getHeaders. bAsync picks whether
 * the callback fires on a pool thread or on the caller's thread.
 */
package com.brivatra.share.http;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBeanThirdPart {

	/**
	 * Exchanges an OAuth2 authorization code for an access token; code is appended without URL
	 * encoding, and any spaces in it are removed by the builder.
	 */
	public static int doGetWeiXinInfo(String code, final boolean bAsync,
			final ResponseCallBack callback) {
		StringBuilder param = new StringBuilder();
		String strUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
		param.append("?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=")
		     .append(code)
		     .append("&grant_type=authorization_code");
		HttpUriRequest request = HttpRequestBuilder.buildDoGetRequest(strUrl,
				param.toString(), HttpRequestBuilder.getHeaders());
		return HttpRequestManager.submitRequest(request, 20000, bAsync,
				callback);
	}

	public static int doGetThirdPartBindInfo(String openid, String strAccountId, final boolean bAsync,
			final ResponseCallBack callback) {

		StringBuilder param = new StringBuilder();
		String strUrl = "https://api.weixin.qq.com/sns/userinfo";
		// strAccountId is sent as the access_token parameter; e.g. token "t1" and openid "o1" give
		// "?access_token=t1&openid=o1".
		param.append("?access_token=").append(strAccountId).append("&openid=").append(openid);
		HttpUriRequest request = HttpRequestBuilder.buildDoGetRequest(strUrl,
				param.toString(), HttpRequestBuilder.getHeaders());
		return HttpRequestManager.submitRequest(request, 20000, bAsync,
				callback);
	}

	/**
	 * 获取当前绑定的第三方信息
	 */
	public static int doGetOfficialAccount(int nType,
			final boolean bAsync, final ResponseCallBack callback) {
		StringBuilder param = new StringBuilder();
		String strUrl = "";
		param.append("?type=").append(nType);
		
		HttpUriRequest request = HttpRequestBuilder.buildDoGetRequest(strUrl,
				param.toString(), HttpRequestBuilder.getHeaders());
		return HttpRequestManager.submitRequest(request, 20000, bAsync,
				callback);
	}

	public static int doUpdateAccountInfo(int nType, String strAccountId,String strName,
			String strToken, final boolean bAsync, final ResponseCallBack callback) {
		String strUrl = "";
		// org.json drops a key whose value is null, so a null name, id or token leaves that field
		// out of the body; a JSONException is printed and the partial object is still sent.
		JSONObject json = new JSONObject();
		try {
			json.put("type", nType);
			json.put("accountName", strName);
			json.put("accountId", strAccountId);
			json.put("accessToken", strToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUriRequest request = HttpRequestBuilder.buildDoPostToJosnRequest(
				strUrl, json.toString(), HttpRequestBuilder.getHeaders());
		return HttpRequestManager.submitRequest(request, 20000, bAsync,
				callback);
	}

	public static int doInnerBind(int nType, String strAccountId, String strName,
			String strToken, final boolean bAsync, final ResponseCallBack callback) {
		String strUrl = "";
		// Builds the same four-field body as doUpdateAccountInfo.
		JSONObject json = new JSONObject();
		try {
			json.put("type", nType);
			json.put("accountName", strName);
			json.put("accountId", strAccountId);
			json.put("accessToken", strToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUriRequest request = HttpRequestBuilder.buildDoPostToJosnRequest(
				strUrl, json.toString(), HttpRequestBuilder.getHeaders());
		return HttpRequestManager.submitRequest(request, 20000, bAsync,
				callback);
	}
	
	
	public static int doGetThirdpartUnbind(int userId,int type,
			final boolean bAsync, final ResponseCallBack callback) {
		StringBuilder param = new StringBuilder();
		String strUrl = "";
		// For example, userId 7 and type 2 give "?userId=7&type=2".
		param.append("?userId=").append(userId).append("&type=").append(type);
		HttpUriRequest request = HttpRequestBuilder.buildDoGetRequest(strUrl,
				param.toString(), HttpRequestBuilder.getHeaders());
		return HttpRequestManager.submitRequest(request, 20000, bAsync,
				callback);
	}
	
	
	public static int doShareToThirdPart(int nType, String strAccountId,final boolean bAsync, final ResponseCallBack callback) {
		
		 
		String strUrl = "";
		// Only type and accountId go into this body.
		JSONObject json = new JSONObject();
		try {
			json.put("type", nType);
			json.put("accountId", strAccountId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUriRequest request = HttpRequestBuilder.buildDoPostToJosnRequest(strUrl,json.toString(),HttpRequestBuilder.getHeaders());
		return HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
	}

}
