// Stand-in for the GDT (Tencent Ads) SDK: callbacks of a splash ad.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/** Receives the life of a splash ad; the stand-in SplashAD only ever calls onNoAD. */
public interface SplashADListener {

	void onADDismissed();

	void onNoAD(AdError error);

	void onADPresent();

	void onADClicked();

	/** Time left before the ad closes itself, in ms. */
	void onADTick(long millisUntilFinished);
}
