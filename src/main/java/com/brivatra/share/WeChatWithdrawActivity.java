/*
 * Screen where the user enters a withdrawal amount and submits it with the name and openid passed
 * in the launching Intent's extras. onCreate reads the stored sid, then the extras, then wires the
 * views. The submit button validates its inputs, shows a progress dialog and posts the request;
 * both result callbacks switch to the UI thread and close the dialog. Each onResume re-fetches
 * user info while openid is empty or "0", updating the openid field that a later submit reads. A
 * helper also sends one image file to a fixed external share activity.
 */
package com.brivatra.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.UserInfo;
import com.brivatra.share.db.SharedPreferencesHelper;
import com.brivatra.share.dialog.CustomProgressdialog;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;

import java.io.File;

public class WeChatWithdrawActivity extends BaseActivity {

	private EditText yueEdt;
	/**
	 * Size factor handed to ToolUtil.setTextViewSizeColor when the balance is drawn.
	 */
	private static final float fontSize1 = 1.5f;
	private TextView balanceTv;
	private Button TXBtn;
	private Button ShareBtn;
	private TextView Tip;
	/**
	 * Filled from Intent extras in receiveMessage; openid can later be replaced by getUserInfo.
	 */
	private String balance, openid, name;
	private TextView first;
	private TextView withdrawTime;
	private CustomProgressdialog dialog;
	private SharedPreferencesHelper helper;
	public Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_withdraw_layout);
		mContext = WeChatWithdrawActivity.this;
		helper = SharedPreferencesHelper.getInstance(mContext);
		// sid must be read here, because onResume, which runs after onCreate, passes it to
		// getUserInfo.
		sid = ToolUtil.getSharpValue("ssid", mContext);
		// Must run before initControl, which reads balance to fill balanceTv.
		receiveMessage();
		initControl();
	}

	/**
	 * Leaves all three fields null when the Intent has no extras bundle, and any key that is
	 * missing yields null.
	 */
	private void receiveMessage() {
		try {
			Intent intent = this.getIntent();
			if (intent != null) {
				Bundle infod = intent.getExtras();
				if (infod != null) {
					balance = infod.getString("balance");
					openid = infod.getString("openid");
					name = infod.getString("name");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String sid;

	public void initControl() {
		ImageView back = (ImageView) this.findViewById(R.id.widthdraw_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WeChatWithdrawActivity.this.finish();
			}
		});
		yueEdt = (EditText) this.findViewById(R.id.edu_edt);
		balanceTv = (TextView) this.findViewById(R.id.balance_cash);
		// The range runs from 0 to balance.length(), so the whole string is styled; for "12.50"
		// that is all 5 characters in white.
		ToolUtil.setTextViewSizeColor(mContext, balanceTv, "" + balance, 0,
				0 + balance.length(), balance.length(), Color.WHITE,
				fontSize1);
		TXBtn = (Button) findViewById(R.id.btn_submit);
		TXBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 验证数据合法性 帐号 姓名 金额
				String cashEx = yueEdt.getText().toString();

				// Checks run in order, and the first one that fails shows a toast and returns
				// before any dialog or request.
				if (TextUtils.isEmpty(name)) {
					ToolUtil.showToast(mContext, "提现姓名获取失败，请联系客服", false);
					return;
				}
				if (TextUtils.isEmpty(cashEx)) {
					ToolUtil.showToast(mContext, "请输入正确的提现金额", false);
					return;
				}
				// An openid of "0" is rejected just like an empty one.
				if (TextUtils.isEmpty(openid) || openid.equals("0")) {
					ToolUtil.showToast(mContext, "请先关注公众号，绑定手机号码", false);
					return;
				}
				// The dialog stays up until onSuccess or onFailed calls shutDialog.
				initDialog();
				// The amount is sent as the raw field text; this handler only checks that it is
				// non-empty.
				SubmitBankMessage("" + cashEx, name);

			}
		});

		ShareBtn = (Button) findViewById(R.id.btn_share);
		ShareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, BindGzhActivity.class));
			}
		});

		String tipStr = "1.请先关注公众号 \"示例公众号\" ,绑定手机号码";
		// Each keyword found in the tip text is coloured red by matcherSearchTitle.
		String[] keyword = { "\"示例公众号\"" };
		Tip = (TextView) findViewById(R.id.gongzh);
		Tip.setText(ToolUtil.matcherSearchTitle(
				getResources().getColor(R.color.red), 1f, tipStr, keyword));

		String tipStr1 = "2.首次提现5元，第二次10元（10的倍数）起提现";
		String[] keyword1 = { "123456789", "5元", "10元" };
		first = (TextView) findViewById(R.id.gongzh_tip);
		first.setText(ToolUtil.matcherSearchTitle(
				getResources().getColor(R.color.red), 1f, tipStr1, keyword1));

		String tipStr2 = "3.提现时间每天：9:00-21:00";
		String[] keyword2 = { "9:00-21:00" };
		withdrawTime = (TextView) findViewById(R.id.withdraw_time);
		withdrawTime.setText(ToolUtil.matcherSearchTitle(
				getResources().getColor(R.color.red), 1f, tipStr2, keyword2));
	}

	// 提交提现申请
	private void SubmitBankMessage(String cashes, final String alipayname) {
		// 构造异步请求任务

		String keyStr = ToolUtil.getSecretKey(sid, openid);
		// The key is derived from both sid and the current openid, so both are needed before a
		// submit.
		RequestMoneyList.doPostUserTxdataData(keyStr, openid, cashes,
				alipayname, 3, true, new ResponseCallBack() {

					@Override
					public void onSuccess(final int nTaskId,
							final ResponseInfo responseInfo, Object objExtra) {
						WeChatWithdrawActivity.this.runOnUiThread(new Runnable() {

									public void run() {
										shutDialog();
										// Only status 200 saves the name under "wechatname" and
										// shows the success toast; any other status shows the
										// server's message.
										if (responseInfo.getStatus() == 200) {
											helper.saveString(
													"wechatname",
													alipayname);
											ToolUtil.showToast(mContext,
													"提现成功，我们将尽快给你处理",
													false);
										} else {
											ToolUtil.showToast(mContext,
													""
															+ responseInfo
																	.getMessage(),
													false);
										}
									}
								});
					}

					@Override
					public void onFailed(int nTaskId,
							final ResponseInfo responseInfo, Object objExtra) {
						// onFailed ignores responseInfo and always shows the same failure toast.
						WeChatWithdrawActivity.this.runOnUiThread(new Runnable() {

									public void run() {
										shutDialog();
										ToolUtil.showToast(mContext, "提现失败",
												false);
									}
								});
					}

					@Override
					public void onCanceled(int nTaskId) {
					}
				});
	}

	/**
	 * Builds an ACTION_SEND intent for a file Uri, aimed at one explicit component and wrapped in
	 * a chooser.
	 */
	public void shareSingleImage(String imagePath) {
		ToolUtil.log("TAG", "----------   imagePath shareSingleImage= "
				+ imagePath);
		Uri imageUri = Uri.fromFile(new File(imagePath));
		Log.d("TAG", "uri:" + imageUri);
		Intent shareIntent = new Intent();
		ComponentName comp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.tools.ShareImgUI");
		shareIntent.setComponent(comp);
		shareIntent.setAction(Intent.ACTION_SEND);
		// NEW_TASK is set on the inner intent that the chooser forwards.
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		shareIntent.setType("image/*");
		startActivity(Intent.createChooser(shareIntent, "分享"));
	}

	public void initDialog() {
		dialog = new CustomProgressdialog(mContext, "加载中...", true, true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * The null check covers the case where no submit has created a dialog yet.
	 */
	public void shutDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Replaces openid only when the status is 200, and does so on the UI thread, the same thread
	 * the submit handler reads it on; a failed fetch changes nothing.
	 */
	private void getUserInfo(String sid) {
		RequestMoneyList.doPostGetMyMsg(sid, true, new ResponseCallBack() {

			@Override
			public void onSuccess(int nTaskId,
					final ResponseInfo responseInfo, Object objExtra) {
				runOnUiThread(new Runnable() {

					public void run() {
						String response = responseInfo.getMessage();
						if (responseInfo.getStatus() == 200) {
							final UserInfo userInfo = DataParseComm
									.parseUserInfo(response);
							openid = userInfo.getTxOpenID();
						}
					}
				});
			}

			@Override
			public void onFailed(int nTaskId, final ResponseInfo responseInfo,
					Object objExtra) {
				runOnUiThread(new Runnable() {

					public void run() {
					}
				});
			}

			@Override
			public void onCanceled(int nTaskId) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Runs on every resume until a valid openid arrives, so returning from BindGzhActivity
		// triggers a new fetch.
		if (TextUtils.isEmpty(openid) || openid.equals("0")) {
			getUserInfo(sid);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
