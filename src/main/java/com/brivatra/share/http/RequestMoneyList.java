/*
 * Builds and submits the app's server calls: each static method picks an endpoint path, joins it
 * to a base URL, collects the caller's values as form pairs or a hand-built query string, and
 * passes them to HttpRequestBuilder together with the shared headers from getHeaders(). The
 * finished request then goes to HttpRequestManager.submitRequest with the value 20000, the
 * caller's bAsync flag and its ResponseCallBack, and the method returns whatever int submitRequest
 * hands back. No state is kept between calls, so the server's answer reaches the caller only
 * through the callback. Most paths are joined to ToolUtil.getHttpUrl(); doPostSid, doPostRelay,
 * doPostGetCategory and doPostGetThirdSurvey use ConstantsApp.UP_HTTP_HOST instead.
 * doPostWithDrawData, doPostUserTxdataData and doPostTaskResult put some fields into JSON, encrypt
 * it with a key the caller supplies through MyScret, and send the Base64 text as "ciphertext".
 */
package com.brivatra.share.http;

import android.text.TextUtils;
import android.util.Base64;

import com.brivatra.share.app.ConstantsApp;
import com.brivatra.share.tool.MyScret;
import com.brivatra.share.tool.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Holds only static methods and declares no fields, so calls from any thread share nothing here,
 * and the order of calls matters only as far as the server expects it. The method name prefix does
 * not tell the HTTP verb: doPostGetFriends, doPostGetTxRecord, doPostGetTxAllRecord,
 * doPostGetMyMsg, doPostSignMsg and doPostGetCategory send GET, while doGetTaskCompleteRecord,
 * doGetNotice, doGetUpDataInfo and most other doGet methods send POST.
 */
public class RequestMoneyList {
	
	
	/**
	 * 用户信息
	 * @param sid
	 * @param file
	 * @param nickName
	 * @param gender
	 * @param birthday
	 * @param zhiy
	 * @param hobby
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostUserMessage(String sid, String file, String nickName,
			String gender, String birthday, String zhiy, String hobby,boolean bAsync,ResponseCallBack callback) {
		// Sends seven string fields to User/data exactly as given. The zhiy argument goes out
		// under the name "position". The file argument is sent as an ordinary form string like the
		// others, and this method reads no file itself.
		String url = ToolUtil.getHttpUrl() + "User/data";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("file", file));
		params.add(new BasicNameValuePair("nickname", nickName));
		params.add(new BasicNameValuePair("gender", gender));
		params.add(new BasicNameValuePair("birthday", birthday));
		params.add(new BasicNameValuePair("position", zhiy));
		params.add(new BasicNameValuePair("hobby", hobby));

		// Every method in this class ends with these three steps: the URL, the pair list and
		// getHeaders() go to buildDoPostRequest, then submitRequest receives the request, 20000,
		// bAsync and the callback, and its int is returned unchanged.
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}

	/**
	 * 保存收货地址
	 * @param sid
	 * @param mobile
	 * @param name
	 * @param province
	 * @param city
	 * @param address
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostSaveReceipt(String sid,String mobile,String name,String province,String city,
			String address,boolean bAsync,ResponseCallBack callback) {
		// Posts the delivery address fields to Index/malladdress. All six values are strings and
		// none of them is checked or trimmed here, so a null or empty value reaches the request
		// builder as it is.
		String url = ToolUtil.getHttpUrl()+"Index/malladdress";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("province", province));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("address", address));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}

	/**
	 * 获取sid
	 * @param mac
	 * @param channel 
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostSid(String mac,String channel, boolean bAsync, ResponseCallBack callback) {
		// Joined to ConstantsApp.UP_HTTP_HOST rather than ToolUtil.getHttpUrl(), so this call does
		// not depend on whatever base getHttpUrl() returns. It carries no sid. Next to the
		// caller's mac and channel it sends the fixed values os "android" and ucode "tkz", plus
		// the model string from ToolUtil.getPhoneModel().
		String url = ConstantsApp.UP_HTTP_HOST + "Index/gettoken";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("os", "android"));
		params.add(new BasicNameValuePair("mac", mac));
		params.add(new BasicNameValuePair("ucode", "tkz"));
		params.add(new BasicNameValuePair("model_type", ToolUtil.getPhoneModel()));
		params.add(new BasicNameValuePair("market_channel", channel));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}


	/**
	 * 摇奖请求
	 * @param sid
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostPrizeMessage(String sid, boolean bAsync, ResponseCallBack callback) {
		// The draw request carries only the sid, so each call sends the same body for a given
		// user.
		String url = ToolUtil.getHttpUrl() + "Index/daydrawprize";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}

	/**
	 * 商品详情
	 * @param sid
	 * @param tid
	 */
	public static int doPostGoodsDetail(String sid,int tid, boolean bAsync, ResponseCallBack callback) {
		// The int tid becomes text through string concatenation, so tid 42 is sent as "42".
		String url = ToolUtil.getHttpUrl() + "Index/mallxq";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("tid", tid+""));
		
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	/**
	 * 兑换商品
	 * @param sid
	 * @param tid
	 * @return
	 */
	public static int doPostExGoods(String sid,int tid,int number,boolean bAsync, ResponseCallBack callback) {
		// Both ints are turned into text with no range check, so a number of 0 or a negative
		// number goes to the server as it is. For example, tid 7 and number 2 are sent as "7" and
		// "2".
		String url = ToolUtil.getHttpUrl() + "Index/mallexchange";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("tid", tid+""));
		params.add(new BasicNameValuePair("number", number+""));
		
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 主页首页数据
	 * @param sid
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostHomePageData(String sid,String packages, boolean bAsync, ResponseCallBack callback) {
		// Posts to Index/getindex through getHttpUrl(). The packages string is sent unchanged as
		// "pnames", next to a fixed os value of "android". doPostRelay and doPostSearchData reach
		// a similar path with different bases and fields.
		String url = ToolUtil.getHttpUrl() + "Index/getindex";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("os", "android"));
		params.add(new BasicNameValuePair("pnames", packages));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 赚钱首页数据
	 * @param sid
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostArtPage(String sid,int id, boolean bAsync, ResponseCallBack callback) {
		// The int id is sent under the name "category_id", so 3 goes out as "3".
		String url = ToolUtil.getHttpUrl() + "Index/getartpage";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("category_id", id+""));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 兑换首页数据
	 * @param sid
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostExMarketData(String sid,int count, boolean bAsync, ResponseCallBack callback) {
		// Sends only sid and count; count is the caller's int turned into text.
		String url = ToolUtil.getHttpUrl() + "Index/mall";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("count", count+""));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}

	
	/**
	 * 分享任务
	 * @param sid
	 * @param status
	 * @param TaskId
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostTaskShare(String sid, int status, int TaskId,boolean bAsync,ResponseCallBack callback) {
		// Posts to Taskn/fenxiang. The int status and the int TaskId are sent as text, with TaskId
		// under the field name "task_id".
		String url = ToolUtil.getHttpUrl() + "Taskn/fenxiang";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("status", status+""));
		params.add(new BasicNameValuePair("task_id", TaskId+""));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}

	/**
	 * 好友邀请二维码链接
	 * @param sid
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostGetFriends(String sid,boolean bAsync,ResponseCallBack callback) {
		// Sends a GET request, although the method name starts with doPost. The query text is
		// built by plain concatenation with nothing escaped, so sid "ab12" gives
		// "?sid=ab12&channels=tkz", and a null sid gives "?sid=null&channels=tkz".
		String url = ToolUtil.getHttpUrl()+ "User/friends";
		String params = "?sid="+sid+"&channels=tkz";
		HttpUriRequest request = HttpRequestBuilder.buildDoGetRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 领取活动翻牌任务
	 * @param sid
	 * @param taskId
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostGetActTask(String sid ,String taskId,int page,boolean bAsync,ResponseCallBack callback){
		// The request always carries sid, then exactly one of task_id or count, chosen below.
		String url = ToolUtil.getHttpUrl() + "Threeindex/getactiv_rw";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		// TextUtils.isEmpty is true for null and for "". A non-empty taskId is sent as task_id and
		// page is ignored. Otherwise count is set to page, so taskId null with page 3 sends count
		// "3".
		if(!TextUtils.isEmpty(taskId)){
			params.add(new BasicNameValuePair("task_id", taskId));
		}else{
			params.add(new BasicNameValuePair("count", page+""));
		}
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	
	
	/**
	 * 获取红包数据
	 * @param sid
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostGetHonus(String sid,boolean bAsync,ResponseCallBack callback) {
		// Asks Index/gethongbao with the sid alone.
		String url = ToolUtil.getHttpUrl()+ "Index/gethongbao";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 开红包
	 * @param sid
	 * @param type
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostOpenHonus(String sid,int type,boolean bAsync,ResponseCallBack callback) {
		// Posts to Index/lqhongbao with the sid and the int type as text, for example type 1
		// becomes "1".
		String url = ToolUtil.getHttpUrl()+ "Index/lqhongbao";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("type", type+""));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 提现申请
	 * @param keyStr
	 * @param sid
	 * @param thirduser
	 * @param cashes
	 * @param alipayname
	 * @param type 支付类型
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostWithDrawData(String keyStr,String sid, String thirduser,String cashes, String alipayname,int type,boolean bAsync,ResponseCallBack callback) {
		// thirduser, cashes and alipayname travel only inside the encrypted "ciphertext" field,
		// while sid and payment_type are sent in plain form next to it. The path is: a JSON
		// object, its UTF-8 bytes, MyScret.des3EncodeECB with the key bytes, then Base64.
		String url = ToolUtil.getHttpUrl()+ "Taskn/txdata";
		List<NameValuePair> temp = new ArrayList<NameValuePair>();
		JSONObject json = new JSONObject();
		// This stays at its starting value if any step in the try block throws, and that value is
		// what gets posted as ciphertext.
		String encodeString_ECB="";
		ToolUtil.log("------------- thirduser ="+thirduser);
		ToolUtil.log("------------- cashes ="+cashes);
		ToolUtil.log("------------- alipayname ="+alipayname);
		try {
			json.put("thirduser", thirduser);
			json.put("cashes", cashes);
			json.put("alipayname", alipayname);

			// String.getBytes() with no charset uses the platform default charset, which is UTF-8
			// on Android. A null keyStr throws inside the try block and is caught below, just like
			// an encryption failure.
			byte[] key = keyStr.getBytes();
			byte[] data = json.toString().getBytes("UTF-8");
			// Base64.DEFAULT, unlike NO_WRAP, puts line breaks into the output, so the ciphertext
			// value contains newline characters.
			encodeString_ECB = Base64.encodeToString(
					MyScret.des3EncodeECB(key, data), Base64.DEFAULT);// 加密后的密文
		} catch (Exception e) {
			// The exception is only logged and printed; the method goes on to build and submit the
			// request anyway.
			ToolUtil.log("-------------  e.getMessage() ="+ e.getMessage());
			e.printStackTrace();
		}
		// Added after the try block, so the request is submitted whether or not encryption
		// succeeded. The int type is sent as text in payment_type.
		temp.add(new BasicNameValuePair("ciphertext", encodeString_ECB));
		ToolUtil.log("------------- encodeString_ECB ="+ encodeString_ECB);
		temp.add(new BasicNameValuePair("sid", sid));
		temp.add(new BasicNameValuePair("payment_type", type+""));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, temp,
				HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	
	/**
	 * 提现申请
	 * @param keyStr
	 * @param openId
	 * @param cashes
	 * @param alipayname
	 * @param type 支付类型
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostUserTxdataData(String keyStr,String openId,String cashes, String alipayname,int type,boolean bAsync,ResponseCallBack callback) {
		// Uses the same encryption steps as doPostWithDrawData, but the JSON holds only cashes and
		// alipayname, the path is Taskn/txdata2, and openid replaces sid as the plain field.
		String url = ToolUtil.getHttpUrl()+ "Taskn/txdata2";
		List<NameValuePair> temp = new ArrayList<NameValuePair>();
		JSONObject json = new JSONObject();
		String encodeString_ECB="";
		ToolUtil.log("------------- cashes ="+cashes);
		ToolUtil.log("------------- alipayname ="+alipayname);
		ToolUtil.log("------------- openId ="+openId);
		try {
			json.put("cashes", cashes);
			json.put("alipayname", alipayname);

			byte[] key = keyStr.getBytes();
			byte[] data = json.toString().getBytes("UTF-8");
			// The key and data bytes are prepared just as in doPostWithDrawData, so the same
			// keyStr and the same fields give the same Base64 text.
			encodeString_ECB = Base64.encodeToString(
					MyScret.des3EncodeECB(key, data), Base64.DEFAULT);// 加密后的密文
		} catch (Exception e) {
			ToolUtil.log("-------------  e.getMessage() ="+ e.getMessage());
			e.printStackTrace();
		}
		temp.add(new BasicNameValuePair("ciphertext", encodeString_ECB));
		ToolUtil.log("------------- encodeString_ECB ="+ encodeString_ECB);
		// The concatenation with an empty string turns a null openId into the four-character text
		// "null" rather than a null value.
		temp.add(new BasicNameValuePair("openid", openId+""));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, temp,
				HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	
	/**
	 * 获取验证码
	 * @param sid
	 * @param phoneNum
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostGetPhoneNum(String sid,String phoneNum, boolean bAsync, ResponseCallBack callback) {
		// Posts the sid and the mobile number to User/duanxin. The number is not checked for
		// format here.
		String url = ToolUtil.getHttpUrl() + "User/duanxin";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("mobile", phoneNum));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	
	/**
	 * 用户登录
	 * @param mobile
	 * @param channel 
	 * @param password
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostLoginPhone(String mobile,String channel,String password, boolean bAsync, ResponseCallBack callback) {
		// Shares the User/denglu path with doPostLoginWechat. login_type "2" marks this form,
		// which carries mobile and password and no sid, along with the same device fields that
		// doPostSid sends.
		String url = ToolUtil.getHttpUrl() + "User/denglu";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("login_type", "2"));
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("os", "android"));
		params.add(new BasicNameValuePair("model_type", ToolUtil.getPhoneModel()));
		params.add(new BasicNameValuePair("market_channel",channel));
		params.add(new BasicNameValuePair("ucode", "tkz"));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	
	/**
	 * 用户登录
	 * @param NickName
	 * @param Unionid
	 * @param openid
	 * @param Fsid
	 * @param channel 
	 * @param gender
	 * @param wechat_portrait
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostLoginWechat(String NickName,String Unionid,String openid,String Fsid,String channel,String gender , String wechat_portrait,boolean bAsync, ResponseCallBack callback) {
		// Same path as doPostLoginPhone, but with login_type "1" and the WeChat profile fields.
		// The wechat_portrait argument is sent as "weixin_portrait", and Unionid as "unionid".
		String url = ToolUtil.getHttpUrl() + "User/denglu";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("login_type", "1"));
		params.add(new BasicNameValuePair("nickname", NickName));
		params.add(new BasicNameValuePair("openid", openid));
		params.add(new BasicNameValuePair("unionid", Unionid));
		params.add(new BasicNameValuePair("gender", gender));
		params.add(new BasicNameValuePair("weixin_portrait", wechat_portrait));
		params.add(new BasicNameValuePair("os", "android"));
		params.add(new BasicNameValuePair("model_type", ToolUtil.getPhoneModel()));
		params.add(new BasicNameValuePair("market_channel",channel));
		params.add(new BasicNameValuePair("ucode", "tkz"));
		// The invite code field is added only when Fsid is neither null nor empty, so a login
		// without an inviter sends no invcode at all.
		if(!TextUtils.isEmpty(Fsid)){
			params.add(new BasicNameValuePair("invcode", Fsid));
		}
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 绑定手机号
	 * @param sid
	 * @param phoneNum
	 * @param identifyCode
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostBindmoblie(String sid,String phoneNum,String identifyCode,String password, boolean bAsync, ResponseCallBack callback) {
		// Sends chan_from "tkz" first, then the user fields. The identifyCode argument goes out as
		// "yzm".
		String url = ToolUtil.getHttpUrl() + "User/binding_mobile";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("chan_from", "tkz"));
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("mobile", phoneNum));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("yzm", identifyCode));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
			
	/**
	 * 修改密码
	 * @param sid
	 * @param phoneNum
	 * @param password
	 * @param identifyCode 
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostUpdataPw(String sid,String phoneNum, String password,String identifyCode,boolean bAsync, ResponseCallBack callback) {
		// Posts to User/editpwd with sid, mobile, password and the code as "yzm", the same field
		// names doPostBindmoblie uses for those values.
		String url = ToolUtil.getHttpUrl() + "User/editpwd";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("mobile", phoneNum));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("yzm", identifyCode));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	

	/**
	 * 翻牌赚钱首页数据
	 * @param sid
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostRelay(String sid, int category_id, int page, boolean bAsync, ResponseCallBack callback) {
		// Joined to ConstantsApp.UP_HTTP_HOST and sent to Index/getindex with count, category_id
		// and os. The page int is sent as count.
		String url = ConstantsApp.UP_HTTP_HOST + "Index/getindex";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("count", page + ""));
		params.add(new BasicNameValuePair("category_id", category_id + ""));
		params.add(new BasicNameValuePair("os", "android"));
		// refresh "1" is added only for page 1. Page 2 or higher, and also 0 or a negative page,
		// sends no refresh field.
		if(page==1){
			params.add(new BasicNameValuePair("refresh", "1"));
		}
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}

	/**
	 * 兑换记录
	 * @param sid
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostExChangRecord(String sid, boolean bAsync, ResponseCallBack callback) {
		// Posts to Index/malldhjl with the sid alone.
		String url = ToolUtil.getHttpUrl() + "Index/malldhjl";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 请求新手任务的数据
	 * @param sid
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostNewTask(String sid,boolean bAsync, ResponseCallBack callback) {
		// Sends the sid and the fixed os "android" to Index/xsrw.
		String url = ToolUtil.getHttpUrl() + "Index/xsrw";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("os", "android"));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 任务记录
	 * @param sid
	 * @param page
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostGetTaskRecord(String sid,int page,boolean bAsync, ResponseCallBack callback) {
		// The page number is sent under the field name "count", as in most of the paged calls
		// here.
		String url = ToolUtil.getHttpUrl() + "Index/rwjl";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("count", page+""));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 红包任务记录
	 * @param sid
	 * @param page
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostGetHonusTaskRecord(String sid,int page,boolean bAsync, ResponseCallBack callback) {
		// Same fields as doPostGetTaskRecord, sent to Index/hbjl instead.
		String url = ToolUtil.getHttpUrl() + "Index/hbjl";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("count", page+""));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	
	/**
	 * 提现记录
	 * @param sid
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostGetTxRecord(String sid,boolean bAsync, ResponseCallBack callback) {
		// Sends a GET request with "?sid=" plus the sid, unescaped, as the only query text.
		String url = ToolUtil.getHttpUrl() + "Taskn/txrecord";
		String params = "?sid="+sid;
		HttpUriRequest request = HttpRequestBuilder.buildDoGetRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	
	/**
	 * 全部提现记录
	 * @param sid
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostGetTxAllRecord(String sid,boolean bAsync, ResponseCallBack callback) {
		// Builds the same query text as doPostGetTxRecord but sends it to Index/txjl.
		String url = ToolUtil.getHttpUrl() + "Index/txjl";
		String params = "?sid="+sid;
		HttpUriRequest request = HttpRequestBuilder.buildDoGetRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 完成的任务的记录
	 * @param sid
	 * @param callback
	 * @return
	 */
	public static int doGetTaskCompleteRecord(String sid,String type,boolean bAsync, ResponseCallBack callback) {
		// Sends a POST request despite the doGet name. The type string is sent as "action".
		String url = ToolUtil.getHttpUrl() + "Index/jcxsrw";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("action", type));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 获取公告
	 * @param sid
	 * @param bAsync
	 * @param callback
	 */
	public static int doGetNotice(String sid,boolean bAsync, ResponseCallBack callback) {
		// Sends a POST request despite the doGet name, with the fixed chan_from "tkz" added to the
		// sid.
		String url = ToolUtil.getHttpUrl() + "Threeindex/notice";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("chan_from", "tkz"));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 检查任务的完成进度
	 * @param sid
	 * @param appId
	 * @param actype
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostTaskRecord(String sid, String appId,String actype, boolean bAsync, ResponseCallBack callback) {
		// Sends appId and actype to Index/jstask as strings, without any checks.
		String url = ToolUtil.getHttpUrl() + "Index/jstask";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("app_id", appId));
		params.add(new BasicNameValuePair("actype", actype));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 请求分享的统计数据
	 * @param sid
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostShareCount(String sid,boolean bAsync,ResponseCallBack callback) {
		// Posts to Taskn/fxcount with the sid alone.
		String url = ToolUtil.getHttpUrl() + "Taskn/fxcount";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 快速任务首页
	 * @param sid
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostGetTaskFast(String sid,String packages,int page,boolean bAsync, ResponseCallBack callback) {
		// Sends four fields: the sid, the fixed os value, the page as count, and the caller's
		// packages string as pnames, the same name doPostHomePageData uses.
		String url = ToolUtil.getHttpUrl() + "Index/getksrw";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("os", "android"));
		params.add(new BasicNameValuePair("count", page+""));
		params.add(new BasicNameValuePair("pnames", packages));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 快速任务的记录
	 * @param sid
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostGetTaskFastRecord(String sid,int page,boolean bAsync, ResponseCallBack callback) {
		// Same as doPostGetTaskFast except for the path, and it has no package list.
		String url = ToolUtil.getHttpUrl() + "Index/ksrwjl";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("os", "android"));
		params.add(new BasicNameValuePair("count", page+""));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	
	/**
	 * 反馈意见
	 * @param sid
	 * @param feedad
	 * @param contact
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostFeedBack(String sid, String feedad,String contact,boolean bAsync, ResponseCallBack callback) {
		// The feedad argument is sent as "opinion". The contact string is passed through
		// unchanged, even if it is empty.
		String url = ToolUtil.getHttpUrl() + "User/opinions";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("opinion", feedad));
		params.add(new BasicNameValuePair("contact", contact));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}

	/**
	 * 获取我的界面的信息
	 * @param sid
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostGetMyMsg(String sid,boolean bAsync, ResponseCallBack callback ) {
		// Sends a GET request to User/my with "?sid=" and the sid as the whole query text.
		String url = ToolUtil.getHttpUrl() + "User/my";
		String params = "?sid="+sid;
		HttpUriRequest request = HttpRequestBuilder.buildDoGetRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 每日签到检查
	 * @param sid
	 * @param cate
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostSignMsg(String sid, String cate, boolean bAsync, ResponseCallBack callback) {
		// Sends a GET request whose query text gets a cate part only when cate is non-empty.
		String url = ToolUtil.getHttpUrl() + "User/qiandao";
		String params ;
		// For a null or empty cate, sid "s1" gives "?sid=s1". With cate "2" the else branch gives
		// "?sid=s1&cate=2".
		if(TextUtils.isEmpty(cate)){
			params = "?sid="+sid;
		}else{
			params = "?sid="+sid+"&cate="+cate;
		}
		HttpUriRequest request = HttpRequestBuilder.buildDoGetRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 上传头像
	 * @param sid
	 * @param file
	 * @param bAsync
	 * @param callback
	 */
	public static int doPostUploadHead(String sid, String file,boolean bAsync, ResponseCallBack callback) {
		// Shares its field names with doPostUserMessage, but sends only sid and file, to
		// User/uploads.
		String url = ToolUtil.getHttpUrl() + "User/uploads";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("file", file));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}

	
	/**
	 * 获取服务器更新的数据
	 * @param responseCallBackLogin
	 * @param curVersion
	 * @return
	 */
	public static int doGetUpDataInfo(int curVersion,boolean bAsync, ResponseCallBack responseCallBackLogin) {
		// No sid is sent. The int curVersion goes out as version_code, followed by the fixed
		// chan_from "tkz" and app_id "1". The callback parameter here is named
		// responseCallBackLogin.
		String url = ToolUtil.getHttpUrl() + "Index/version";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("version_code",curVersion+""));
		params.add(new BasicNameValuePair("chan_from", "tkz"));
		params.add(new BasicNameValuePair("app_id", "1"));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, responseCallBackLogin);
		return request_id;
	}
	
	/**
	 * 新手导流
	 * @param bAsync
	 * @param responseCallBackLogin
	 * @return
	 */
	public static int doGetAssistUpDataInfo(boolean bAsync, ResponseCallBack responseCallBackLogin) {
		// Sends only the fixed chan_from "tkz" and app_id "1", so every call gets the same request
		// body.
		String url = ToolUtil.getHttpUrl() + "Index/shares_help";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("chan_from", "tkz"));
		params.add(new BasicNameValuePair("app_id", "1"));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, responseCallBackLogin);
		return request_id;
	}

	/**
	 * 查看更新
	 * @param versionCode
	 * @param channel
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doGetMarket(int versionCode, String channel,boolean bAsync, ResponseCallBack callback) {
		// Posts channel and then version_code to Threeindex/market. doGetIsSwitch sends the same
		// two fields to the same path, in the opposite order.
		String url = ToolUtil.getHttpUrl() + "Threeindex/market";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("channel", channel));
		params.add(new BasicNameValuePair("version_code", versionCode + ""));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * task over link
	 * @param keyStr
	 * @param sid
	 * @param app_id
	 * @param app_task_id
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostTaskResult(String keyStr, String sid, String app_id,String app_task_id,boolean bAsync, ResponseCallBack callback) {
		// Encrypts app_id and app_task_id the same way doPostWithDrawData does and sends them as
		// ciphertext, with the sid in plain form. Here a failure is only printed and not logged,
		// and the request is still sent.
		String url = ToolUtil.getHttpUrl() + "Index/completetask";
		List<NameValuePair> temp = new ArrayList<NameValuePair>();
		JSONObject json = new JSONObject();
		String encodeString_ECB="";
		try {
			json.put("app_id", app_id);
			json.put("app_task_id", app_task_id);
			
			byte[] key = keyStr.getBytes();
			byte[] data = json.toString().getBytes("UTF-8");
			// Base64.DEFAULT adds line breaks, so the ciphertext text matches the form produced by
			// the two withdraw methods.
			encodeString_ECB = Base64.encodeToString(
					MyScret.des3EncodeECB(key, data), Base64.DEFAULT);// 加密后的密文
		} catch (Exception e) {
			e.printStackTrace();
		}
		temp.add(new BasicNameValuePair("ciphertext", encodeString_ECB));
		temp.add(new BasicNameValuePair("sid", sid));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, temp,
				HttpRequestBuilder.getHeaders());

		int request_id = HttpRequestManager.submitRequest(request,20000, bAsync, callback);
		return request_id;
	}
	
	
	/**
	 * 兑换qb
	 * @param sid
	 * @param QQnum
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doExChangQb(String sid,String QQnum,boolean bAsync, ResponseCallBack callback) {
		// The QQnum argument is sent in plain form as "thirduser". doPostWithDrawData puts its
		// thirduser value only inside the encrypted JSON.
		String url = ToolUtil.getHttpUrl() + "Threeindex/exchange_qb";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("thirduser", QQnum));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 获取调查问卷任务列表
	 * @param sid
	 * @param page
	 * @param os
	 * @param appId
	 * @param isDetail
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostGetTaskSurvey(String sid, int page, String os,int appId,boolean isDetail,
			boolean bAsync, ResponseCallBack callback) {
		// The os value comes from the caller here, while most other methods hard-code "android".
		String url = ToolUtil.getHttpUrl() + "Threeindex/getdyrw";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("count", page+""));
		params.add(new BasicNameValuePair("os", os));
		// app_id is sent only when isDetail is true. With isDetail false the appId argument has no
		// effect on the request.
		if(isDetail){
			params.add(new BasicNameValuePair("app_id", appId+""));
		}
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	
	/**
	 * 获取调查问卷New新任务列表
	 * @param sid
	 * @param page
	 * @param task_id
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostGetTaskNewSurvey(String sid, int page, int task_id,
			boolean bAsync, ResponseCallBack callback) {
		// Posts to Threeindex/getnewdyrw with the sid and the page as count.
		String url = ToolUtil.getHttpUrl() + "Threeindex/getnewdyrw";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("count", page+""));
		// 0 means the field is left out, so a task_id of 0 can never be sent. Any other value,
		// negatives included, is sent as text.
		if(task_id!=0){
			params.add(new BasicNameValuePair("task_id", task_id+""));
		}
		
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 途滴排名
	 * @param sid
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostGetTuDiRank(String sid,int stages, boolean bAsync, ResponseCallBack callback) {
		// Always sends the sid. The stages field is added only when stages is not 0.
		String url = ToolUtil.getHttpUrl() + "Threeindex/ranking";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		// stages 0 leaves the field out completely. stages 5 sends "5".
		if(stages!=0){
			params.add(new BasicNameValuePair("stages", stages+""));
		}
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}

	/**
	 * 获取历史排名的数据
	 * @param sid
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPastRankData(String sid,boolean bAsync, ResponseCallBack callback) {
		// Posts to Threeindex/stages with the sid alone.
		String url = ToolUtil.getHttpUrl() + "Threeindex/stages";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 任务上传图片
	 * @param sid
	 * @param file
	 * @param task_order
	 * @param app_id
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostUploadTaskImage(String sid,String file,String task_order,String app_id,boolean bAsync, ResponseCallBack callback) {
		// Sends four strings as given: sid, file, task_order and app_id. file is sent as a form
		// value and is not read from disk here.
		String url = ToolUtil.getHttpUrl() + "Threeindex/uploads";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("file", file));
		params.add(new BasicNameValuePair("task_order", task_order));
		params.add(new BasicNameValuePair("app_id", app_id));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * Each array element becomes its own form field, numbered from 1. file must not be null,
	 * because its length is read; an empty array sends only sid and tid.
	 */
	public static int doPostUploadTaskImages(String sid,String[] file,String tid,boolean bAsync, ResponseCallBack callback) {
		String url = ToolUtil.getHttpUrl() + "Threeindex/newuploads";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("tid", tid));
		// The index is shifted by one, so a three-element array produces the fields file1, file2
		// and file3.
		for (int i = 0; i < file.length; i++) {
			params.add(new BasicNameValuePair("file"+(i+1),file[i]));
		}
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	
	/**
	 * Packs the share metadata into one JSON text field named "data", then adds one form field for
	 * each image, numbered from 1 as in doPostUploadTaskImages.
	 */
	public static int doPostUploadShareImages(String sid,String[] file,String txid,String tid,int from,String title,String Content,boolean bAsync, ResponseCallBack callback) {
		String url = ToolUtil.getHttpUrl() + "Fourindex/saveshare";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		JSONObject json = new JSONObject();
		try {
			// Only one id goes into the JSON: txid when from is 1, and tid for every other value,
			// including 0. sharefrom keeps the raw int, so from 2 gives a JSON object with tid,
			// sharefrom 2, title and content.
			if(from==1){
				json.put("txid", txid);
			}else{
				json.put("tid", tid);
			}
			json.put("sharefrom", from);
			json.put("title", title);
			json.put("content", Content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Added after the try block, so if a put throws, the JSON keeps only the keys set before
		// the failure and is still sent.
		params.add(new BasicNameValuePair("data", json.toString()));
		// file must be non-null; its elements become file1, file2 and so on.
		for (int i = 0; i < file.length; i++) {
			params.add(new BasicNameValuePair("file"+(i+1), file[i]));
		}
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	/**
	 * 活动任务上传图片
	 * @param sid
	 * @param tid
	 * @param file
	 * @param mobile
	 * @param order
	 * @param fsid
	 * @param is_oneorder
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostUploadActImages(String sid,String tid,String[] file,String mobile,String order,String fsid,int is_oneorder,boolean bAsync, ResponseCallBack callback) {
		// Sends the order fields next to the images: order becomes activity_order, mobile becomes
		// order_mobile, and the int is_oneorder is sent as text.
		String url = ToolUtil.getHttpUrl() + "Threeindex/activ_uploads";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("tid", tid));
		params.add(new BasicNameValuePair("activity_order", order));
		params.add(new BasicNameValuePair("order_mobile", mobile));
		params.add(new BasicNameValuePair("is_oneorder",is_oneorder+""));
		// active_sid is added only for a non-empty fsid, so a null or empty value leaves the field
		// out.
		if(!TextUtils.isEmpty(fsid)){
			params.add(new BasicNameValuePair("active_sid",fsid));
		}
		
		// Same numbering as the other image uploads, for example two files give file1 and file2.
		for (int i = 0; i < file.length; i++) {
			params.add(new BasicNameValuePair("file"+(i+1), file[i]));
		}
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 获取途滴个数
	 * @param sid
	 * @param count
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostTudiList(String sid,int count, boolean bAsync, ResponseCallBack callback) {
		// The int count is sent as text with the sid to Threeindex/shoutu_list.
		String url = ToolUtil.getHttpUrl() + "Threeindex/shoutu_list";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("count", count+""));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 获取调查问卷快速任务列表
	 * @param sid
	 * @param page
	 * @param os
	 * @param appId
	 * @param isDetail
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostGetTaskFastSurvey(String sid, int page, String os, int appId,boolean isDetail,
			boolean bAsync, ResponseCallBack callback) {
		// Same field rules as doPostGetTaskSurvey, including app_id only when isDetail is true,
		// but the path is Threeindex/getksdyrw_xq.
		String url = ToolUtil.getHttpUrl() + "Threeindex/getksdyrw_xq";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("count", page+""));
		params.add(new BasicNameValuePair("os", os));
		if(isDetail){
			params.add(new BasicNameValuePair("app_id", appId+""));
		}
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	
	/**
	 * 绑定粉丝id
	 * @param sid
	 * @param f_sid
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostBindFsid(String sid,String f_sid,boolean bAsync,ResponseCallBack callback) {
	    // The f_sid argument is sent as "invcode", the field name doPostLoginWechat uses for its
	    // inviter code, with chan_from "tkz" added.
	    String url = ToolUtil.getHttpUrl() + "Threeindex/invcode";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("invcode", f_sid));
		params.add(new BasicNameValuePair("chan_from", "tkz"));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	 /**
     * 市场开关
     * @param curVersion
     * @param bAsync
     * @param callback
     * @return
     */
   public static int doGetIsSwitch(int curVersion,String channel,boolean bAsync, ResponseCallBack callback) {
        // Builds the same request as doGetMarket: same path, same two fields, with version_code
        // placed first here.
        String url = ToolUtil.getHttpUrl() + "Threeindex/market";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("version_code",curVersion+""));
        params.add(new BasicNameValuePair("channel", channel));
        HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
        int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
        return request_id;
    }
   /**
    * 获取系统消息
    * @param sid
    * @param bAsync
    * @param callback
    */
   public static int doGetSystemMessage(String sid,boolean bAsync, ResponseCallBack callback){
	   // Sends a POST request despite the doGet name. The sid is the only field.
	   String url = ToolUtil.getHttpUrl()+"Fourindex/getnotice";
	   List<NameValuePair> params = new ArrayList<NameValuePair>();
	   params.add(new BasicNameValuePair("sid",sid));
	   HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
	   int requestId = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
	   return requestId;
   }
   /**
    * 请求系统消息列表
    * @param sid
    * @param bAsync
    * @param callback
    */
   public static int doGetSystemMessageList(String sid, int cate ,boolean bAsync, ResponseCallBack callback){
	   // The int cate is sent as text, so cate 0 is sent as "0" and not left out.
	   String url = ToolUtil.getHttpUrl()+"Fourindex/getnotice_xq";
	   List<NameValuePair> params = new ArrayList<NameValuePair>();
	   params.add(new BasicNameValuePair("sid",sid));
	   params.add(new BasicNameValuePair("cate",cate+""));
	   HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
	   int requestId = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
	   return requestId;
   }
   /**
    * 获取晒单分享的数据
    * @param page
    * @param bAsync
    * @param callback
    * @return
    */
   public static int doGetShareList(int page,boolean bAsync, ResponseCallBack callback){
	   // Sends no sid. Only the page number, under the field name "page" rather than the "count"
	   // most other paged calls use.
	   String url = ToolUtil.getHttpUrl()+"Fourindex/shares";
	   List<NameValuePair> params = new ArrayList<NameValuePair>();
	   params.add(new BasicNameValuePair("page",page+""));
	   HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
	   int requestId = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
	   return requestId;
	   
   }
   
   /**
    * 获取我的晒单分享的数据
    * @param sid
    * @param page
    * @param bAsync
    * @param callback
    * @return
    */
   public static int doGetMyShareList(String sid,int page,boolean bAsync, ResponseCallBack callback){
	   // ""+sid turns a null sid into the text "null". The page goes out as "page".
	   String url = ToolUtil.getHttpUrl()+"Fourindex/myshares";
	   List<NameValuePair> params = new ArrayList<NameValuePair>();
	   params.add(new BasicNameValuePair("sid",""+sid));
	   params.add(new BasicNameValuePair("page",page+""));
	   HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
	   int requestId = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
	   return requestId;
   }
   
   
   /**
    * Posts to Threeindex/active_xq with the sid converted the same way as in doGetMyShareList.
    */
   public static int doGetActRecordList(String sid,boolean bAsync, ResponseCallBack callback){
	   String url = ToolUtil.getHttpUrl()+"Threeindex/active_xq";
	   List<NameValuePair> params = new ArrayList<NameValuePair>();
	   params.add(new BasicNameValuePair("sid",""+sid));
	   HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
	   int requestId = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
	   return requestId;
   }
	    /**
	     * 注销
	     * @param sid
	     * @param callback
	     * @return
	     */
	public static int doGetQuitLogin(String sid, boolean bAsync, ResponseCallBack callback) {
		// Sends a GET request to User/quit with "?sid=" and the unescaped sid as the query text.
		String url = ToolUtil.getHttpUrl() + "User/quit";
		String params = "?sid=" + sid;
		HttpUriRequest request = HttpRequestBuilder.buildDoGetRequest(url,
				params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request,
				20000, bAsync, callback);
		return request_id;
	}
	
	
	/**
	 * 获取分类的数据
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostGetCategory(boolean bAsync, ResponseCallBack callback) {
		// Joined to ConstantsApp.UP_HTTP_HOST and sent as GET with an empty params string, so the
		// request carries no query text and no sid.
		String url = ConstantsApp.UP_HTTP_HOST + "Index/getcategory";
		String params = "";
		HttpUriRequest request = HttpRequestBuilder.buildDoGetRequest(url,
				params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request,
				20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 获取第三方调查问卷
	 * @param sid
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostGetThirdSurvey(String sid,boolean bAsync, ResponseCallBack callback) {
		// Joined to ConstantsApp.UP_HTTP_HOST like doPostGetCategory, but sent as POST with the
		// sid.
		String url = ConstantsApp.UP_HTTP_HOST + "Threeindex/get_third_survey";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params,
				HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request,
				20000, bAsync, callback);
		return request_id;
	}
	
	
	/**
	 * 推广获取佣金信息
	 * @param sid
	 * @param id
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostShareMeg(String sid,int id,boolean bAsync,ResponseCallBack callback){
		// The int id is sent as text next to the sid to Btk/btk.
		String url = ToolUtil.getHttpUrl()+"Btk/btk";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("id", id+""));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 获取任务的统计数据
	 * 
	 * @param sid
	 * @param id
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostGetShareMeg(String sid,int id,boolean bAsync,ResponseCallBack callback){
		// Sends the same two fields as doPostShareMeg to Btk/com_stat.
		String url = ToolUtil.getHttpUrl()+"Btk/com_stat";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("id", id+""));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	
	/**
	 * 获取短链接
	 * @param longUrl
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostGetShortLink(String longUrl,boolean bAsync,ResponseCallBack callback){
		// The path keeps its trailing slash. The long URL is sent as the single form field "url",
		// with no sid.
		String url = ToolUtil.getHttpUrl()+"External/wei_short/";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("url",longUrl));
		HttpUriRequest request =  HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * 获取短链接列表
	 * @param sid
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostGetShortLinkList(String sid,boolean bAsync,ResponseCallBack callback){
		// Like doPostGetShortLink, the path ends in a slash, but this call sends only the sid.
		String url = ToolUtil.getHttpUrl()+"External/wei_more_short/";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid",sid));
		HttpUriRequest request =  HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	
	/**
	 * 检测大师
	 * @param sid
	 * @param bAsync
	 * @param callback
	 * @return
	 */
	public static int doPostGetCheckMaster(String sid,boolean bAsync,ResponseCallBack callback) {
		// Posts to Index/jcst with the sid alone.
		String url = ToolUtil.getHttpUrl() + "Index/jcst";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
	
	/**
	 * Posts to "index/getindex" in lower case, unlike the "Index/getindex" that doPostHomePageData
	 * and doPostRelay use. It sends the search title with the page as count, and category_id is
	 * always the fixed text "15".
	 */
	public static int doPostSearchData(String sid,String title,int page,boolean bAsync,ResponseCallBack callback) {
		String url = ToolUtil.getHttpUrl() + "index/getindex";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("os", "android"));
		params.add(new BasicNameValuePair("count", page+""));
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("category_id", "15"));
		HttpUriRequest request = HttpRequestBuilder.buildDoPostRequest(url, params, HttpRequestBuilder.getHeaders());
		int request_id = HttpRequestManager.submitRequest(request, 20000, bAsync, callback);
		return request_id;
	}
}
