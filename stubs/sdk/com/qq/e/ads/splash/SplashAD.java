// Stand-in for the GDT (Tencent Ads) SDK: a splash ad that never has an ad to show.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/** Fetches the ad on construction; here it reports, posted on the main looper, that there is none. */
public class SplashAD {

	/** Error code reported with onNoAD. */
	public static final int NO_AD = 1;

	public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
			final SplashADListener listener, int fetchDelay) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onNoAD(new AdError(NO_AD, "no ad available"));
			}
		});
	}
}
