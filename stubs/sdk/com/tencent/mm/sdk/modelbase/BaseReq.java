// Stand-in for the old WeChat SDK: base of the requests sent with IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

/** A request to WeChat. */
public abstract class BaseReq {

	/** Kind of request. */
	public abstract int getType();
}
