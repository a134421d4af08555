// Stand-in for the old WeChat SDK: base of the replies handed to IWXAPIEventHandler.onResp.
package com.tencent.mm.sdk.modelbase;

/** A reply from WeChat; errCode is one of {@link ErrCode}. */
public abstract class BaseResp {

	/** Result codes of a reply. */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
}
