/*
 * Builds requests for a third-party OAuth token exchange and user-profile lookup, and for binding,
 * unbinding and sharing with third-party accounts. Each is submitted through
 * BtkHttpRequestManager.submitRequest with a 20-second timeout, and the returned request ID is
 * passed back to the caller. GET parameters are built as query strings that begin with '?', and
 * POST bodies are serialized as JSON text. Results arrive through the supplied callback, or
 * through getSyncResponse when bAsync is false.
 */
package com.brivatra.share.btkhttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class BtkRequestBeanThirdPart {

    private final static String WX_APP_ID = "YOUR_WX_APP_ID";
    private final static String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    public static int doGetWeiXinInfo(String strCode, boolean bAsync, BtkResponseCallBack callBack) {
        String strUrls = "https://api.weixin.qq.com/sns/oauth2/access_token";
        // Each value is URL-encoded, so a '&' or '+' inside the code cannot split the query, and
        // encoded spaces survive the space stripping in the builder.
        String strParams = "?appid=" + encode(WX_APP_ID) + "&secret=" + encode(WX_APP_SECRET) + "&code=" + encode(strCode) + "&grant_type=authorization_code";
        HttpUriRequest httpRequest = BtkHttpRequestBuilder.buildDoGetRequest(strUrls, strParams, BtkHttpRequestBuilder.getHeaders());
        // 20000 is passed as nTimeout, which the runnable uses as a 20-second timeout.
        return BtkHttpRequestManager.submitRequest(httpRequest, 20000, bAsync, callBack);
    }

    /**
     * 获取用户绑定的微信相关资料
     */
    public static int doGetThirdPartBindInfo(String strOpenId, String strAccesToken, boolean bAsync, BtkResponseCallBack callBack) {
        String strUrls = "https://api.weixin.qq.com/sns/userinfo";
        // Both the token and the openid are encoded the same way as in doGetWeiXinInfo.
        String strParams = "?access_token=" + encode(strAccesToken) + "&openid=" + encode(strOpenId);
        HttpUriRequest httpRequest = BtkHttpRequestBuilder.buildDoGetRequest(strUrls, strParams, BtkHttpRequestBuilder.getHeaders());
        return BtkHttpRequestManager.submitRequest(httpRequest, 20000, bAsync, callBack);
    }

    /**
     * 获取用户推送公众号列表
     */
    public static int doGetOfficialAccount(int nPlatform, boolean bAsync, BtkResponseCallBack callBack) {
        String strUrls = "";
        // nPlatform is an int, so its digits need no encoding.
        String strParams = "?type=" + nPlatform;
        HttpUriRequest httpRequest = BtkHttpRequestBuilder.buildDoGetRequest(strUrls, strParams, BtkHttpRequestBuilder.getHeaders());
        return BtkHttpRequestManager.submitRequest(httpRequest, 20000, bAsync, callBack);
    }

    public static int doUpdateAccountInfo(int nPlatform, String strOpenid, String strNickName, String strAccessToken, boolean bAsync, BtkResponseCallBack callBack) {
        String strUrls = "";
        // A null String passed to JSONObject.put removes that key, so a null nickname leaves
        // "accountName" out of the body.
        JSONObject objParam = new JSONObject();
        try {
            objParam.put("type", nPlatform);
            objParam.put("accountName", strNickName);
            objParam.put("accountId", strOpenid);
            objParam.put("accessToken", strAccessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the builder returns null, that null is still passed on to submitRequest.
        HttpUriRequest httpRequest = BtkHttpRequestBuilder.buildDoPostToJosnRequest(strUrls, objParam.toString(), BtkHttpRequestBuilder.getHeaders());

        return BtkHttpRequestManager.submitRequest(httpRequest, 20000, bAsync, callBack);
    }

    /**
     * 绑定公众号
     */
    public static int doInnerBind(int nPlatform, String strOpenid, String strNickName, String strAccessToken, boolean bAsync, BtkResponseCallBack callBack) {
        String strUrls = "";
        JSONObject objParam = new JSONObject();
        try {
            objParam.put("type", nPlatform);
            objParam.put("accountName", strNickName);
            objParam.put("accountId", strOpenid);
            objParam.put("accessToken", strAccessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON body is built exactly as in doUpdateAccountInfo.
        HttpUriRequest httpRequest = BtkHttpRequestBuilder.buildDoPostToJosnRequest(strUrls, objParam.toString(), BtkHttpRequestBuilder.getHeaders());
        return BtkHttpRequestManager.submitRequest(httpRequest, 20000, bAsync, callBack);
    }

    /**
     * 解绑第三方帐号
     */
    public static int doGetThirdpartUnbind(int nUserId, int nThirdType, boolean bAsync, BtkResponseCallBack callBack) {
        String strUrls = "";
        // The ints are concatenated directly, so userId 42 with type 1 gives "?userId=42&type=1".
        String strParams = "?userId=" + nUserId + "&type=" + nThirdType;
        HttpUriRequest httpRequest = BtkHttpRequestBuilder.buildDoGetRequest(strUrls, strParams, BtkHttpRequestBuilder.getHeaders());
        return BtkHttpRequestManager.submitRequest(httpRequest, 20000, bAsync, callBack);
    }

    /**
     * 分享到第三方
     */
    public static int doShareToThirdPart(int nThirdType, String strOpenId, boolean bAsync, BtkResponseCallBack callBack) {
        String strUrls = "";
        JSONObject objParam = new JSONObject();
        try {
            // The body carries only these two keys.
            objParam.put("type", nThirdType);
            objParam.put("accountId", strOpenId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUriRequest httpRequest = BtkHttpRequestBuilder.buildDoPostToJosnRequest(strUrls, objParam.toString(), BtkHttpRequestBuilder.getHeaders());
        return BtkHttpRequestManager.submitRequest(httpRequest, 20000, bAsync, callBack);
    }

    /**
     * String.valueOf turns null into the text "null", so a null argument is sent as "null". UTF-8
     * is always supported, so the fallback in the catch block does not run in practice.
     */
    static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

}
