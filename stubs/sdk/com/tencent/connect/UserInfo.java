// Stand-in for the QQ Connect SDK: fetches the signed-in QQ user's profile.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/** With no QQ here, every profile request fails through the listener's onError. */
public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	/** Reports, posted on the main looper, that no profile is available. */
	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(-1, "QQ is not available"));
			}
		});
	}
}
