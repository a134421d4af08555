// Stand-in for the GDT (Tencent Ads) SDK: the error handed to SplashADListener.onNoAD.
package com.qq.e.comm.util;

/** Code and message of a failed ad fetch. */
public class AdError {

	private final int errorCode;
	private final String errorMsg;

	public AdError(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
