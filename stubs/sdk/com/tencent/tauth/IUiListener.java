// Stand-in for the QQ Connect SDK: callback of a QQ sign-in or API call.
package com.tencent.tauth;

/** Result of a QQ call: a JSONObject on completion, an error, or a cancel. */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
