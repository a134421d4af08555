/*
 * Binds a phone number for the session stored under the preferences key "ssid". The user first
 * requests a verification code, then submits the phone, code and password. Both actions require a
 * non-empty phone that passes ToolUtil.isMobileNO, and binding also requires a non-empty password.
 * A 60-second TimeCount locks the code button while it runs, and onDestroy cancels it. Network
 * callbacks switch to the UI thread before touching views and close any progress dialog. Another
 * button fetches the user's info and opens ModifyPwActivity with it.
 */
package com.brivatra.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.db.SharedPreferencesHelper;
import com.brivatra.share.dialog.CustomProgressdialog;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;

/**
 * 绑定手机号码
 *
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
	private EditText PhoneEdt, IdentifyCodeEdt, passWordEdt;
	private TextView GetidentufyCodeBtn;
	private LinearLayout pwLL;
	private TimeCount time;
	private Button BindBtn, ModifyPhoneBtn;
	private CharSequence temp;
	private ImageView deletePhoneBtn;
	public Context mContext;
	private SharedPreferencesHelper helper;
	/**
	 * Session id, read once in onCreate and sent with every request below. It is an empty string
	 * when no "ssid" is stored.
	 */
	private String Sid;
	private CustomProgressdialog dialog;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_phone_layout);
		mContext = this;
		// 60000 ms in total with 1000 ms ticks. The label shows millisUntilFinished / 1000, so
		// 59500 ms remaining displays 59.
		time = new TimeCount(60000, 1000);
		helper = SharedPreferencesHelper.getInstance(this);
		Sid = helper.getString("ssid", "");
		initControl();
	}

	public void initControl() {
		TextView Title = (TextView) findViewById(R.id.title_name);
		pwLL = (LinearLayout) findViewById(R.id.pwd_ll);
		GetidentufyCodeBtn = (TextView) findViewById(R.id.get_code_btn);
		GetidentufyCodeBtn.setOnClickListener(this);
		PhoneEdt = (EditText) findViewById(R.id.phone_edt);
		IdentifyCodeEdt = (EditText) findViewById(R.id.msg_edt);
		passWordEdt = (EditText) findViewById(R.id.password_edt);
		ImageView back = (ImageView) findViewById(R.id.login_back);
		back.setOnClickListener(this);
		BindBtn = (Button) findViewById(R.id.bind_btn);
		BindBtn.setOnClickListener(this);
		Title.setText("\u7ed1\u5b9a\u624b\u673a\ufffd?");
		BindBtn.setText("绑定");
		pwLL.setVisibility(View.VISIBLE);
		ModifyPhoneBtn = (Button)findViewById(R.id.modify_phone_btn);
		ModifyPhoneBtn.setOnClickListener(this);

	}
	/**
	 * Shows a progress dialog that touching outside cannot dismiss. The null check in shutDialog
	 * lets callbacks call it even when no dialog has been created.
	 */
	public void initDialog() {
		dialog = new CustomProgressdialog(mContext, "\u52a0\u8f7d\ufffd?...", true, true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void shutDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling keeps pending ticks from updating the button after the activity is destroyed.
		time.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.get_code_btn:
			String PhoneNum = PhoneEdt.getText().toString();
			if (TextUtils.isEmpty(PhoneNum)) {
				ToolUtil.showToast(mContext, "手机号码不能为空", false);

			} else if (!ToolUtil.isMobileNO(PhoneNum)) {
				ToolUtil.showToast(mContext, "请输入正确的手机号码", false);
		
			} else {
				// The countdown starts as the request is sent, whatever the outcome, so the button
				// stays locked until onFinish even if the request fails.
				time.start();
				getIdentifyCode(Sid, PhoneNum);
			}

			break;
		case R.id.bind_btn:
			String PhoneNum1 = PhoneEdt.getText().toString();
			String password = passWordEdt.getText().toString();
			if (TextUtils.isEmpty(PhoneNum1)) {
				ToolUtil.showToast(mContext, "手机号码不能为空", false);
		
			} else if (!ToolUtil.isMobileNO(PhoneNum1)) {
				ToolUtil.showToast(mContext, "请输入正确的手机号码", false);
		
			} else if (TextUtils.isEmpty(password)) {
				ToolUtil.showToast(mContext, "请输入正确的密码", false);
		
			} else {
				// The code field is passed as typed and may be empty. Only the phone and the
				// password are checked before this call.
				getBindPhone(Sid, PhoneNum1,
						IdentifyCodeEdt.getText().toString(), password);
			}

			break;
		case R.id.modify_phone_btn:
			// Fetches the user's info for this session. Only status 200 opens ModifyPwActivity,
			// with the message parsed by DataParseComm.parseUserInfo and passed as the "userInfo"
			// extra. Failure and cancel do nothing.
			RequestMoneyList.doPostGetMyMsg(Sid, true, new ResponseCallBack() {
				@Override
				public void onSuccess(int nTaskId, final ResponseInfo responseInfo,
						Object objExtra) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (responseInfo.getStatus() == 200) {
								Intent modifyIntent = new Intent(mContext,ModifyPwActivity.class);
								modifyIntent.putExtra("userInfo", DataParseComm.parseUserInfo(responseInfo.getMessage()));
								startActivity(modifyIntent);
							}
						}
					});
				}

				@Override
				public void onFailed(int nTaskId, ResponseInfo responseInfo,
						Object objExtra) {
				}

				@Override
				public void onCanceled(int nTaskId) {
				}
			});
			break;
		default:
			break;
		}
	}

	private void getBindPhone(String sid, String phoneNum,
			String IdentifyCode, String password) {
		RequestMoneyList.doPostBindmoblie(sid, phoneNum, IdentifyCode,
				password, true, new ResponseCallBack() {

					@Override
					public void onSuccess(int nTaskId, ResponseInfo responseInfo,
							Object objExtra) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								shutDialog();
								// Status 200 only hides the soft keyboard, and 300 shows the
								// server message as a toast. Any other status does nothing beyond
								// closing the dialog.
								if (responseInfo.getStatus() == 200) {
									
									ToolUtil.hideSoftInput(BindPhoneActivity.this);
								} else if (responseInfo.getStatus() == 300) {
									ToolUtil.showToast(mContext, ""
											+ responseInfo.getMessage(), false);
								}

							}
						});
					}

					@Override
					public void onFailed(int nTaskId, ResponseInfo responseInfo,
							Object objExtra) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								shutDialog();
								ToolUtil.showToast(mContext, "\u7ed1\u5b9a\u624b\u673a\u53f7\u7801\u5931\u8d25,\u8bf7\u91cd\ufffd?...",
										false);
							}
						});
					}

					@Override
					public void onCanceled(int nTaskId) {

					}
				});

	}

	private void getIdentifyCode(String sid, String phoneNum) {

		RequestMoneyList.doPostGetPhoneNum(sid, phoneNum, true, new ResponseCallBack() {

			@Override
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo,
					Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						shutDialog();
						// Any status other than 200 shows the server message. Prefixing it with ""
						// turns a null message into the text "null" instead of passing null.
						if (responseInfo.getStatus() == 200) {
							ToolUtil.showToast(mContext, "\u83b7\u53d6\u9a8c\u8bc1\u7801\u6210\ufffd?...", false);
						} else {
							ToolUtil.showToast(mContext, "" + responseInfo.getMessage(), false);
						}
					}
				}); 

			}

			@Override
			public void onFailed(int nTaskId, ResponseInfo responseInfo,
					Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						shutDialog();
						ToolUtil.showToast(mContext, "\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\ufffd?,\u8bf7\u91cd\ufffd?...", false);
					}
				});

			}

			@Override
			public void onCanceled(int nTaskId) {
			}
		});

	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the button when the countdown ends: it resets the label, switches to the
			// default_text_night color and makes the button clickable again.
			GetidentufyCodeBtn.setText("重新获取");
			GetidentufyCodeBtn.setTextColor(getResources().getColor(
					R.color.default_text_night));
			GetidentufyCodeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick disables the button again and shows the remaining whole seconds in black.
			GetidentufyCodeBtn.setClickable(false);
			GetidentufyCodeBtn.setText(millisUntilFinished / 1000 + "秒后重新获取");
			GetidentufyCodeBtn.setTextColor(getResources().getColor(
					R.color.black));

		}
	}

}
