// Stand-in for the old WeChat SDK: makes the IWXAPI. WeChat counts as installed and grants every
// sign-in at once with a fresh random code.
package com.tencent.mm.sdk.openapi;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/** Creates the stand-in IWXAPI. */
public final class WXAPIFactory {

	/** Extras of the WXEntryActivity intent that carries a sign-in reply. */
	private static final String EXTRA_CODE = "wx_auth_code";
	private static final String EXTRA_STATE = "wx_auth_state";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context.getApplicationContext());
	}

	/**
	 * sendReq of a SendAuth.Req answers ERR_OK with a new code: posted to the handler last given to
	 * handleIntent, or, with none yet, by starting the app's wxapi.WXEntryActivity with the reply in
	 * its intent, as WeChat would, for its handleIntent to deliver.
	 */
	private static final class Api implements IWXAPI {
		private final Context context;
		private IWXAPIEventHandler handler;

		Api(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			this.handler = handler;
			String code = intent == null ? null : intent.getStringExtra(EXTRA_CODE);
			if (code == null) {
				return false;
			}
			answer(code, intent.getStringExtra(EXTRA_STATE));
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof SendAuth.Req)) {
				return false;
			}
			String code = UUID.randomUUID().toString();
			String state = ((SendAuth.Req) req).state;
			if (handler != null) {
				answer(code, state);
			} else {
				Intent intent = new Intent();
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(EXTRA_CODE, code);
				intent.putExtra(EXTRA_STATE, state);
				context.startActivity(intent);
			}
			return true;
		}

		/** Posts a granted sign-in to the current handler on the main looper. */
		private void answer(String code, String state) {
			final IWXAPIEventHandler target = handler;
			final SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = BaseResp.ErrCode.ERR_OK;
			resp.code = code;
			resp.state = state;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					target.onResp(resp);
				}
			});
		}
	}
}
