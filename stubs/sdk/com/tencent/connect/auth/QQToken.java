// Stand-in for the QQ Connect SDK: the sign-in token, passed from Tencent to UserInfo.
package com.tencent.connect.auth;

/** An empty token: no QQ sign-in happens here. */
public class QQToken {
}
