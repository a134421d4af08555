/*
 * Builds request addresses and parameter strings for a remote task service rooted at HostUrl. Each
 * method passes its request, with headers from getBtkHeaders(uid), to
 * BtkHttpRequestManager.submitRequest, together with a fixed value of 20000, the async flag and
 * the caller's callback, and returns the int that submitRequest gives back. Three methods build
 * GET requests and doPostShareInfo builds a JSON post; results arrive through BtkResponseCallBack.
 */
package com.brivatra.share.btkhttp;

import com.brivatra.share.tool.ToolUtil;

public class BtkRequestMoneyList {

	static final String HostUrl = "https://api.taskhub.example/";

	public static int doPostGetTasks(String uid, int offset
			, boolean bAsync, BtkResponseCallBack callBack) {
		String cpaRequestUrl = HostUrl + "vendor/api/tasks";
		// Pages are a fixed 100 items long, so offset 200 gives "?offset=200&limit=100", the third
		// page.
		String data = "?offset=" + offset + "&limit=100";

		return BtkHttpRequestManager.submitRequest(BtkHttpRequestBuilder.buildDoGetRequest(cpaRequestUrl, data
				, BtkHttpRequestBuilder.getBtkHeaders(uid)),
				20000,
				bAsync,
				callBack);
	}

	/**
	 * get任务详情
	 */
	public static int doPostGetTasksDetil(int id, String uid, String phone
			, String avatar, String nickname, int sex
			, boolean bAsync, BtkResponseCallBack callBack) {
		// ip and user-agent are not parameters; they are read from ToolUtil at call time and
		// URL-encoded with the rest.
		String cpaRequestUrl = HostUrl + "vendor/api/tasks/";
		// The id becomes a path segment and the rest a query string of URL-encoded values.
		String data = id + "?uid=" + BtkRequestBeanThirdPart.encode(uid) + "&phone=" + BtkRequestBeanThirdPart.encode(phone)
				+ "&avatar=" + BtkRequestBeanThirdPart.encode(avatar)
				+ "&nickname=" + BtkRequestBeanThirdPart.encode(nickname)
				+ "&ip=" + BtkRequestBeanThirdPart.encode(ToolUtil.getSharpValue("ip"))
				+ "&user-agent=" + BtkRequestBeanThirdPart.encode(ToolUtil.getUa())
				+ "&sex=" + sex;

		return BtkHttpRequestManager.submitRequest(BtkHttpRequestBuilder.buildDoGetRequest(cpaRequestUrl, data
				, BtkHttpRequestBuilder.getBtkHeaders(uid)),
				20000,
				bAsync,
				callBack);
	}


	/**
	 * post分享信息
	 */
	public static int doPostShareInfo(int id, String uid, boolean bAsync, BtkResponseCallBack
			callBack) {
		String cpaRequestUrl = HostUrl + "vendor/api/tasks/" + id + "/shares";
		// Unlike the GET calls, this body text has no leading "?", and uid goes both into the body
		// and into the headers.
		String data = "uid=" + uid;

		return BtkHttpRequestManager.submitRequest(BtkHttpRequestBuilder.buildDoPostToJosnRequest(cpaRequestUrl, data
				, BtkHttpRequestBuilder.getBtkHeaders(uid)),
				20000,
				bAsync,
				callBack);
	}

	public static int doPostShareSettlement(int id, String uid, boolean bAsync, BtkResponseCallBack
			callBack) {
		String cpaRequestUrl = HostUrl + "vendor/api/tasks/" + id + "/stats";
		// For id 7 this fetches .../tasks/7/stats?uid=..., with uid appended as given.
		String data = "?uid=" + uid;

		return BtkHttpRequestManager.submitRequest(BtkHttpRequestBuilder.buildDoGetRequest(cpaRequestUrl, data
				, BtkHttpRequestBuilder.getBtkHeaders(uid)),
				20000,
				bAsync,
				callBack);
	}

}
