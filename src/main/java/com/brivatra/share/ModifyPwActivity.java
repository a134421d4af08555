/*
 * Changes the account password after an SMS code check against the phone number bound to the
 * current account. onCreate reads the serialized UserInfo from the launching intent and the
 * session id stored under "ssid", then binds the views. A tap on the code button or the submit
 * button is routed through onClick, which checks the typed phone against the account's bound phone
 * before calling getIdentifyCode or updatePassword. The server callbacks touch views only inside
 * runOnUiThread. TimeCount locks the code button for sixty seconds after each request, and
 * onDestroy cancels it.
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
import android.widget.TextView;

import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.UserInfo;
import com.brivatra.share.db.SharedPreferencesHelper;
import com.brivatra.share.dialog.CustomProgressdialog;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.ToolUtil;

public class ModifyPwActivity extends BaseActivity implements View.OnClickListener {
	
	public Context mContext;
	private TextView GetidentufyCodeBtn;
	private EditText PhoneEdt;
	private EditText IdentifyCodeEdt;
	private EditText passWordEdt;
	private Button Login;
	private ImageView deletePhoneBtn;
	private CharSequence temp;

	private CustomProgressdialog dialog;
	private SharedPreferencesHelper helper;
	/**
	 * Created once in onCreate and reused, so each tap on the code button restarts the same sixty
	 * second countdown.
	 */
	private TimeCount time;
	/**
	 * Session id read from shared preferences, empty string when none is stored; both server
	 * requests send it unchanged.
	 */
	private String Sid;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_pw_layout);
		mContext = this;
		// 60000 ms in total with a 1000 ms interval, so the button label counts down by one second
		// per tick, starting near 60.
		time = new TimeCount(60000, 1000);
		helper = SharedPreferencesHelper.getInstance(this);
		// Must run before any click, because both branches of onClick compare the typed phone with
		// userInfo.
		receiveMessage();
		Sid = helper.getString("ssid", "");
		initControl();
	}

	/**
	 * Account passed in the intent extras under "userInfo"; its getMyPhone value is the only phone
	 * number either request accepts. It stays null when the extra is absent.
	 */
	private UserInfo userInfo;

	private void receiveMessage() {
		// Any exception while reading the extras is printed and swallowed, leaving userInfo as it
		// was.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				Bundle infod = intent.getExtras();
				if (infod != null) {
					userInfo = (UserInfo) infod.getSerializable("userInfo");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initControl() {
		TextView view = (TextView) findViewById(R.id.title_name);
		view.setText("修改密码");
		
		GetidentufyCodeBtn = (TextView) findViewById(R.id.get_code_btn);
		// This activity is the click listener for the back icon, the code button and the submit
		// button; onClick tells them apart by view id.
		GetidentufyCodeBtn.setOnClickListener(this);
		PhoneEdt = (EditText) findViewById(R.id.phone_edt);
		IdentifyCodeEdt = (EditText) findViewById(R.id.msg_edt);
		passWordEdt = (EditText) findViewById(R.id.password_edt);
		ImageView backView = (ImageView) findViewById(R.id.login_back);
		backView.setOnClickListener(this);
		Login = (Button) findViewById(R.id.login_btn);
		Login.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown so that no onTick or onFinish call updates the button after the
		// screen is gone.
		time.cancel();
	}

	public void initDialog() {
		dialog = new CustomProgressdialog(mContext, "加载\ufffd??...", true, true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void shutDialog() {
		// dialog is assigned only in initDialog, so this does nothing until a dialog has been
		// created.
		if (dialog != null) {
			dialog.dismiss();
		}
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
			this.finish();
			break;
		case R.id.get_code_btn:
			String PhoneNum = PhoneEdt.getText().toString();
			// Three checks in order: not empty, valid mobile format, then equal to the account's
			// bound phone; the first one that fails shows a toast and stops.
			if (TextUtils.isEmpty(PhoneNum)) {
				ToolUtil.showToast(mContext, "手机号码不能为空", false);
				return;
			}
			if (!ToolUtil.isMobileNO(PhoneNum)) {
				ToolUtil.showToast(mContext, "请输入正确的手机号码", false);
				return;
			}
			if (!PhoneNum.equals(userInfo.getMyPhone())) {
				ToolUtil.showToast(mContext, "请输入本账号绑定的手机号", false);
				return;
			}

			// The countdown starts before the request is sent, so the button stays locked for the
			// full minute even if the request fails.
			time.start();
			getIdentifyCode(Sid, PhoneNum);

			break;
		case R.id.login_btn:
			String PhoneNum1 = PhoneEdt.getText().toString();
			// Only the phone number is checked here; the new password and the SMS code are sent
			// exactly as typed.
			String pwd = passWordEdt.getText().toString();
			if (TextUtils.isEmpty(PhoneNum1)) {
				ToolUtil.showToast(mContext, "手机号码不能为空", false);
				return;
			}
			if (!ToolUtil.isMobileNO(PhoneNum1)) {
				ToolUtil.showToast(mContext, "请输入正确的手机号码", false);
				return;
			}
			if (!PhoneNum1.equals(userInfo.getMyPhone())) {
				ToolUtil.showToast(mContext, "请输入本账号绑定的手机号", false);
				return;
			}
			updatePassword(Sid, PhoneNum1, pwd,
					IdentifyCodeEdt.getText().toString());
			break;
		}

	}

	private void updatePassword(String sid, String phoneNum, String pwd,
			String IdentifyCode) {

		// On status 200 it shows a success toast and closes the screen. Status 300 shows the
		// server's message. Any other status only dismisses the dialog.
		RequestMoneyList.doPostUpdataPw(sid, phoneNum, pwd, IdentifyCode, true,
				new ResponseCallBack() {
					@Override
					public void onSuccess(int nTaskId,
							final ResponseInfo responseInfo, Object objExtra) {
						ModifyPwActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								shutDialog();
								if (responseInfo.getStatus() == 200) {
									ToolUtil.showToast(mContext, "修改成功", false);
									ModifyPwActivity.this.finish();
								} else if (responseInfo.getStatus() == 300) {
									ToolUtil.showToast(mContext,
											"" + responseInfo.getMessage(),
											false);
								}

							}
						});
					}

					@Override
					public void onFailed(int nTaskId,
							final ResponseInfo responseInfo, Object objExtra) {
						ModifyPwActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								shutDialog();
								ToolUtil.showToast(mContext, "绑定手机号码失败,请重\ufffd??...",
										false);
							}
						});
					}

					// A cancelled request leaves the screen unchanged and the dialog open.
					@Override
					public void onCanceled(int nTaskId) {

					}
				});
	}

	private void getIdentifyCode(String sid, String phoneNum) {

		RequestMoneyList.doPostGetPhoneNum(sid, phoneNum, true,
				new ResponseCallBack() {
					@Override
					public void onSuccess(int nTaskId,
							final ResponseInfo responseInfo, Object objExtra) {
						ModifyPwActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								shutDialog();
								// Any status other than 200 shows the server's message; the "" +
								// prefix turns a null message into the text "null" instead of
								// throwing.
								if (responseInfo.getStatus() == 200) {
									ToolUtil.showToast(mContext, "获取验证码成\ufffd??...",
											false);
								} else {
									ToolUtil.showToast(mContext,
											"" + responseInfo.getMessage(), false);
								}
							}
						});
					}

					@Override
					public void onFailed(int nTaskId,
							final ResponseInfo responseInfo, Object objExtra) {
						ModifyPwActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								shutDialog();
								ToolUtil.showToast(mContext, "获取验证码失\ufffd??,请重\ufffd??...",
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
	 * Declared as an inner class so that its callbacks can reach the code button and the
	 * activity's resources.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			GetidentufyCodeBtn.setText("重新获取");
			GetidentufyCodeBtn.setTextColor(getResources().getColor(
					R.color.default_text_night));
			// The countdown has ended, so the button can be tapped again to request another code.
			GetidentufyCodeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick keeps the button unclickable and shows the whole seconds left, for example
			// 42500 ms becomes 42.
			GetidentufyCodeBtn.setClickable(false);
			GetidentufyCodeBtn.setText(millisUntilFinished / 1000 + "秒后重新获取");
			GetidentufyCodeBtn.setTextColor(getResources().getColor(
					R.color.black));
		}
	}

}
