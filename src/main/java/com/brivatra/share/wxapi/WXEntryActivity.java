/*
 * Runs a WeChat login. On creation it checks the WeChat client, sends a SendAuth request for the
 * user-info scope, and then closes itself from onResp. A granted response's code is broadcast
 * within this app's package, while denial, cancel and other codes only close the screen with a
 * toast or a log. onNewIntent sends later intents to the same handler.
 */
package com.brivatra.share.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.brivatra.share.R;
import com.brivatra.share.tool.ToolUtil;
import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	/**
	 * Starts true and is cleared at the end of onCreate; onResume then flips it, so the second
	 * resume finishes the activity.
	 */
	private boolean isCancel = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// The launch intent is handled first, so a callback carried by this intent reaches onReq
		// or onResp before the client check and any new request.
		api.handleIntent(getIntent(), this);
		if (!isWXAppInstalled(this, api)) {
			finish();
		} else {
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			api.sendReq(req);
			ToolUtil.log("TAG", "------- init Wx  ");
		}
		isCancel = false;
	}

	@Override
	public void onResume() {
		// Trace: onCreate leaves false, the first onResume sets true, and any later onResume calls
		// finish, such as returning from WeChat without a response that closed the screen.
		if (isCancel) {
			finish();
		} else
			isCancel = !isCancel;
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent matches the one just handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		ToolUtil.log("TAG", "------- req.getType() " + req.getType());
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		ToolUtil.log("TAG", "------- resp.errCode " + resp.errCode);
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:// 用户拒绝授权
			finish();
			Toast.makeText(this, R.string.auth_failure, Toast.LENGTH_SHORT).show();
			ToolUtil.log("TAG", "------- ERR_AUTH_DENIED  ");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:// 用户取消
			finish();
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			ToolUtil.log("TAG", "------- BaseResp.ErrCode.ERR_USER_CANCEL   ");
			break;
		case BaseResp.ErrCode.ERR_OK:// 用户同意
			// The cast assumes the ERR_OK response answers the SendAuth request sent in onCreate.
			final String code = ((SendAuth.Resp) resp).code;
			Intent wxIntent = new Intent();
			wxIntent.putExtra("code", code);
			wxIntent.setAction("com.deposer.weichat.login");
			// setPackage limits delivery to receivers in this app.
			wxIntent.setPackage(getPackageName());
			sendBroadcast(wxIntent);
			Toast.makeText(this, R.string.auth_success, Toast.LENGTH_SHORT).show();
			finish();
			ToolUtil.log("TAG", "------- getWeiXinInfo  ");
			break;
		default:
			finish();
			ToolUtil.log("TAG", "------- quxiao ");
			break;
		}
	}

	private boolean isWXAppInstalled(Context pContext, IWXAPI iwxapi) {
		// Both an installed client and API support are required; if either is missing, a toast is
		// shown and false is returned.
		boolean result = iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI();
		if (!result) {
			ToolUtil.showToast(pContext, "微信客户端未安装，请确认", false);
		}

		return result;
	}

}
