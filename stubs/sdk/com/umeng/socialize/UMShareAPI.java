// Stand-in for the Umeng share SDK: the singleton that activity results are forwarded to.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Shares finish at once in this stand-in, so no activity result is awaited. */
public class UMShareAPI {

	private static UMShareAPI instance;

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/** Nothing to complete: ShareAction.share reports its result itself. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
