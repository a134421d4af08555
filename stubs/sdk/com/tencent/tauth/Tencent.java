// Stand-in for the QQ Connect SDK: the entry object, holding the sign-in token.
package com.tencent.tauth;

import com.tencent.connect.auth.QQToken;

/** Holds the QQ token; with no QQ here it never signs in, so the token stays empty. */
public class Tencent {

	private final QQToken token = new QQToken();

	public QQToken getQQToken() {
		return token;
	}
}
