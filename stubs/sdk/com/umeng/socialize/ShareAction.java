// Stand-in for the Umeng share SDK: builds one share and, instead of opening the target app, logs
// it and reports success.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/** Fluent builder of a share of text and a web link to one platform. */
public class ShareAction {

	private static final String TAG = "ShareAction";

	private String text;
	private UMWeb web;
	private SHARE_MEDIA platform;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		this.web = web;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	/** Logs the share, then calls onStart and onResult on the listener, if one was set. */
	public void share() {
		Log.i(TAG, "share to " + platform + ": text=" + text + ", " + web);
		if (listener != null) {
			listener.onStart(platform);
			listener.onResult(platform);
		}
	}
}
