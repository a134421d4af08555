package com.brivatra.share.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the image loader once per process, before any screen shows an image.
 */
public class ShareApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Screens call displayImage, which needs this init to have run first.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
