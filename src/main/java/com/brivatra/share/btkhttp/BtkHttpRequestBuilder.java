/*
 * Builds the Apache HttpClient request objects and header arrays that the rest of this package
 * submits. Every helper is static and keeps no state. The GET builder appends a prepared query
 * string to the URL. The two POST builders wrap the body either as a raw UTF-8 string or as a
 * URL-encoded form, and return null when building fails. The header helpers return a new array on
 * each call: a form-encoded Content-Type, a multipart Content-Type with a random boundary, or a
 * six-header set that carries a caller-supplied uid.
 */
package com.brivatra.share.btkhttp;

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

public class BtkHttpRequestBuilder {

    /**
     * 生成请求头部分信息
     */
    public static Header[] getHeaders() {
        // A one-element array is created on every call, so a caller that changes it does not
        // affect other requests.
        Header[] headers = new Header[1];
        headers[0] = new BasicHeader("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    /**
     * 生成请求头部分信息 文件上传请求使用
     */
    public static Header[] getUploadHeaders() {
        Header[] headers = new Header[1];
        // A new boundary is generated on each call, and a multipart body must use exactly this
        // boundary. Take it from this same header rather than calling the method again.
        headers[0] = new BasicHeader("Content-Type", "multipart/form-data; boundary=" + generateBoundary());
        return headers;
    }

    /**
     * 生成请求头部分信息 返回Btk需要的Header
     */
    public static Header[] getBtkHeaders(String strAccounId) {
        // The six headers are always in this order. The ip and user-agent values are read from
        // ToolUtil at call time, and uid is the argument as given.
        Header[] headers = new Header[6];
        headers[0] = new BasicHeader("channel", "btk_7490");
        headers[1] = new BasicHeader("app-id", "YOUR_APP_ID");
        headers[2] = new BasicHeader("ip", ToolUtil.getSharpValue("ip"));
        headers[3] = new BasicHeader("user-agent", ToolUtil.getUa());
        headers[4] = new BasicHeader("uid", strAccounId);
        headers[5] = new BasicHeader("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    /**
     * There are 64 symbols: '-', '_', ten digits, 26 lowercase and 26 uppercase letters.
     */
    static char[] MULTIPART_CHARS = ("-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();

    private static final String generateBoundary() {
        StringBuffer buffer = new StringBuffer();
        Random rand = new Random();
        // Thirty picks from 64 symbols give 64^30 = 2^180 possible boundaries.
        int count = 30;
        for (int i = 0; i < count; i++) {
            // nextInt(64) returns 0..63, so the index is always within the array.
            buffer.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
        }
        return buffer.toString();
    }

    /**
     * 生成请求 GET方式
     */
    public static HttpUriRequest buildDoGetRequest(String strUrls, String strParams, Header[] headers) {
        String strUrl = strUrls.replace(" ", "");
        // A URI that cannot be parsed makes the HttpGet constructor throw. Nothing catches it
        // here, so it reaches the caller.
        HttpUriRequest request = new HttpGet(strUrl + filtrate(strParams));
        ToolUtil.log("-------------- *** url =" + strUrl);
        request.setHeaders(headers);
        return request;
    }

    private static String filtrate(String value) {

        // Only literal spaces are removed. A space already encoded as '+' or "%20" survives, so
        // values must be URL-encoded before they reach this method.
        return value.replace(" ", "");
    }

    public static HttpUriRequest buildDoPostToJosnRequest(String strUrls, String strParams, Header[] headers) {
        HttpUriRequest httpRequest = null;
        try {
            String strUrl = strUrls.replace(" ", "");
            // Any exception here, such as a bad URI or a null strParams, is caught below and
            // turned into a null return, so callers must expect a null request.
            httpRequest = new HttpPost(strUrl);
            ToolUtil.log("Post  Url --------- =" + strUrl);
            ToolUtil.log("Post params --------- =" + strParams);
            ((HttpPost) httpRequest).setEntity(new StringEntity(strParams, "UTF-8"));
            // setHeaders replaces any headers already on the request with exactly the given array.
            httpRequest.setHeaders(headers);
        } catch (Exception e) {
            e.printStackTrace();
            httpRequest = null;
        }
        return httpRequest;
    }

    /**
     * 生成请求 POST方式
     */
    public static HttpUriRequest buildDoPostRequest(String strUrls, List<NameValuePair> nameValuePairList, Header[] headers) {
        HttpUriRequest httpRequest = null;
        try {
            String strUrl = strUrls.replace(" ", "");
            httpRequest = new HttpPost(strUrl);
            ToolUtil.log("Post  Url --------- =" + strUrl);
            ToolUtil.log("Post params --------- =" + nameValuePairList);
            // 显式的设置成UTF-8编码
            ((HttpPost) httpRequest).setEntity(new UrlEncodedFormEntity(nameValuePairList, "UTF-8"));

            httpRequest.setHeaders(headers);
        } catch (Exception e) {
            e.printStackTrace();
            httpRequest = null;
        }
        return httpRequest;
    }
}
