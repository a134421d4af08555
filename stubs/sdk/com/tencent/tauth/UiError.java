// Stand-in for the QQ Connect SDK: the error handed to IUiListener.onError.
package com.tencent.tauth;

/** Code and message of a failed QQ call. */
public class UiError {

	public final int errorCode;
	public final String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
