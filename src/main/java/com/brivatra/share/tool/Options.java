package com.brivatra.share.tool;

import com.brivatra.share.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Image-loader display options shared by several screens.
 */
public class Options {

	/** Options for list and detail images: default picture while loading, when empty or on failure. */
	public static DisplayImageOptions getListOptions() {
		// cacheOnDisk keeps list images across launches. A new options object is built on every
		// call.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.wz_default_bg)
				.showImageForEmptyUri(R.drawable.wz_default_bg)
				.showImageOnFail(R.drawable.wz_default_bg)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	/** Options for avatars: a round default head while loading, when empty or on failure. */
	public static DisplayImageOptions getHeadOptions() {
		// Memory cache only. A corner radius of 120 px makes avatars up to 240 px wide fully
		// round.
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_round_head)
				.showImageOnFail(R.drawable.default_round_head)
				.showImageOnLoading(R.drawable.default_round_head)
				.cacheInMemory(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(120)).build();
	}
}
