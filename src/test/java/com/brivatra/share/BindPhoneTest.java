/*
 * Tests the phone-binding screen reached after a WeChat login, and the password screen opened from
 * it. SMS codes the server sent are read back through server.smsCode. bindScreen logs in from
 * Welcome while the server demands a binding, and code types a phone and waits for its code. Each
 * test then fills the fields and checks toasts, the countdown on the code button, and phone logins
 * against the server.
 */
package com.brivatra.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brivatra.share.bean.UserInfo;
import com.brivatra.share.db.SharedPreferencesHelper;
import com.brivatra.share.db.UserInfoDao;
import com.brivatra.share.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Binding a phone after a WeChat login, and changing the password from the binding screen. */
public class BindPhoneTest extends AppTest {

	static String newPhone() {
		// Gives an eleven-digit number starting with 139. The added part runs from 10000000 to
		// 99999998, so it always has eight digits.
		return "139" + (10000000 + (int) (Math.random() * 89999999));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Asks for a code for the typed phone and returns the code the server sent. */
	private static String code(Activity a, String phone) throws Exception {
		type(a, R.id.phone_edt, phone);
		a.findViewById(R.id.get_code_btn).performClick();
		// The code request is asynchronous, so the server is polled until it has recorded a code
		// for this phone.
		waitFor(() -> server.smsCode(phone) != null);
		return server.smsCode(phone);
	}

	private static String otherThan(String code) {
		// Returns a six-digit code that differs from the sent one, so the entry is certain to be
		// wrong.
		return code.equals("000000") ? "111111" : "000000";
	}

	/** Signs in with WeChat from Welcome as a new account that must bind a phone. */
	private static BindPhoneActivity bindScreen() throws Exception {
		SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).remove("ssid");
		Welcome w = WelcomeTest.loginButtons();
		Intent bind;
		// The flag is cleared in finally so that a failed login does not leave later tests
		// requiring a binding.
		server.setBindPhoneRequired(true);
		try {
			w.findViewById(R.id.wechat_login_btn).performClick();
			// Building WXEntryActivity from the intent Welcome started completes the WeChat
			// callback, after which Welcome starts the next screen.
			Robolectric.buildActivity(WXEntryActivity.class, shadowOf(w).getNextStartedActivity()).setup();
			bind = WelcomeTest.nextScreen(w);
		} finally {
			server.setBindPhoneRequired(false);
		}
		return Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
	}

	@Test
	public void sentCodeBindsThePhoneAndPasswordForPhoneLogin() throws Exception {
		BindPhoneActivity b = bindScreen();
		String phone = newPhone();
		TextView codeBtn = b.findViewById(R.id.get_code_btn);
		String code = code(b, phone);
		// One second after the request the button reads 59 seconds and is locked. After the full
		// minute it shows 重新获取 and is clickable again.
		advance(1000);
		assertEquals("59秒后重新获取", codeBtn.getText().toString());
		assertFalse(codeBtn.isClickable());
		type(b, R.id.password_edt, "pw1234");
		type(b, R.id.msg_edt, otherThan(code));
		b.findViewById(R.id.bind_btn).performClick();
		// The wrong code is refused by the server, so its toast arrives asynchronously and must be
		// waited for.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(b, R.id.msg_edt, code);
		b.findViewById(R.id.bind_btn).performClick();
		// The server drops a code once the bind has used it, so the code disappearing marks a
		// finished bind.
		waitFor(() -> server.smsCode(phone) == null);
		assertNotNull(DataLayerTest.phoneLogin(phone, "pw1234"));
		// The sid the app stored after the bind must belong to an account that now reports this
		// phone.
		assertEquals(phone, DataLayerTest.me(SharedPreferencesHelper.getInstance(app).getString("ssid")).getMyPhone());
		advance(60000);
		assertEquals("重新获取", codeBtn.getText().toString());
		assertTrue(codeBtn.isClickable());
	}

	@Test
	public void bindChecksTheInputBeforeSending() throws Exception {
		BindPhoneActivity b = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		b.findViewById(R.id.get_code_btn).performClick();
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		// This number has eleven digits but is still refused by the format check, before any
		// request is sent.
		type(b, R.id.phone_edt, "23800000001");
		b.findViewById(R.id.bind_btn).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(b, R.id.phone_edt, newPhone());
		// With a valid phone and an empty password field, the password check is the next one to
		// fail.
		b.findViewById(R.id.bind_btn).performClick();
		assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordTakesOnlyTheAccountsOwnPhone() throws Exception {
		// Clearing the stored user info keeps a profile left by an earlier test from reaching this
		// one.
		UserInfoDao.getInstance().delete();
		BindPhoneActivity b = bindScreen();
		String phone = newPhone();
		type(b, R.id.msg_edt, code(b, phone));
		type(b, R.id.password_edt, "pw1234");
		b.findViewById(R.id.bind_btn).performClick();
		waitFor(() -> server.smsCode(phone) == null);
		b.findViewById(R.id.modify_phone_btn).performClick();
		// The password screen does not start on the click itself, so the started intent is waited
		// for.
		waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
		ModifyPwActivity m = Robolectric
				.buildActivity(ModifyPwActivity.class, shadowOf(b).getNextStartedActivity()).setup().get();
		// A phone other than the one just bound is refused locally with a toast, and no code is
		// sent.
		type(m, R.id.phone_edt, "13800000002");
		m.findViewById(R.id.get_code_btn).performClick();
		assertEquals("请输入本账号绑定的手机号", ShadowToast.getTextOfLatestToast());
		String code = code(m, phone);
		type(m, R.id.password_edt, "new4321");
		type(m, R.id.msg_edt, otherThan(code));
		m.findViewById(R.id.login_btn).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(m, R.id.msg_edt, code);
		m.findViewById(R.id.login_btn).performClick();
		waitFor(m::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(DataLayerTest.phoneLogin(phone, "new4321"));
		// After the change only the new password logs in; the old one yields no sid.
		assertNull(DataLayerTest.phoneLogin(phone, "pw1234"));
	}

	@Test
	public void codeRequestOfAnEndedSessionSaysWhy() throws Exception {
		// The server does not accept this stored sid, so the code request ends with the
		// session-ended toast and no code is recorded.
		SharedPreferencesHelper.getInstance(app).saveString("ssid", "ended");
		UserInfo user = new UserInfo();
		user.setMyPhone(newPhone());
		ModifyPwActivity m = Robolectric
				.buildActivity(ModifyPwActivity.class, new Intent().putExtra("userInfo", user)).setup().get();
		type(m, R.id.phone_edt, user.getMyPhone());
		m.findViewById(R.id.get_code_btn).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertNull(server.smsCode(user.getMyPhone()));
	}
}
