// Stand-in for the Umeng share SDK: an image (here always given by URL) attached to a share.
package com.umeng.socialize.media;

import android.content.Context;

/** An image by URL. */
public class UMImage {

	private final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return url;
	}
}
