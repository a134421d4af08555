// Stand-in for the old WeChat SDK: the sign-in (OAuth) request and its reply.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Holds the sign-in request and reply types. */
public final class SendAuth {

	/** Type of a sign-in request. */
	public static final int TYPE = 1;

	private SendAuth() {
	}

	/** Asks the user to grant scope; state comes back unchanged in the reply. */
	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public int getType() {
			return TYPE;
		}
	}

	/** On ERR_OK, code is the one-time code the app's server trades for an access token. */
	public static class Resp extends BaseResp {
		public String code;
		public String state;
	}
}
