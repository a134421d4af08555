package com.brivatra.share.app;

import android.os.Environment;

/**
 * Server hosts, ad ids and storage paths.
 */
public class ConstantsApp {

	/** API host; ends with "/" so paths are appended directly. */
	public static final String UP_HTTP_HOST = "http://api.brivatra.example/";

	/** Host of the app's web pages and images. */
	public static final String UP_LOADIMAGE_HOST = "http://www.brivatra.example/";

	/** Splash ad app id and slot id (placeholders). */
	public static final String APPID = "1000000000";
	/**
	 * Used together with APPID for the splash ad.
	 */
	public static final String SplashPosID = "1000000000000000";

	/**
	 * Root of the external storage.
	 */
	public static String getRootPath() {
		// File.getPath has no trailing separator, so callers add "/" before a name.
		return Environment.getExternalStorageDirectory().getPath();
	}
}
