/*
 * Tests LoginByPhoneActivity against the test server. login() fills the phone and password fields
 * and taps the button. Each test first clears the stored session id, so success can be told from
 * failure by whether one is saved. The cases cover a sign-in that closes Welcome and opens
 * MainPageActivity, and backing out of the wait dialog while the reply is delayed. They also cover
 * input checks and a wrong password, none of which leave the screen.
 */
package com.brivatra.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.brivatra.share.db.SharedPreferencesHelper;
import com.brivatra.share.http.RequestMoneyList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone login, opened from Welcome's phone button. */
public class LoginByPhoneTest extends AppTest {

	private static void login(LoginByPhoneActivity a, String phone, String password) {
		((EditText) a.findViewById(R.id.phone_edt)).setText(phone);
		((EditText) a.findViewById(R.id.password_edt)).setText(password);
		a.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void rightPasswordSignsInClosesWelcomeAndOpensTheMainPage() throws Exception {
		SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(app);
		prefs.remove("ssid");
		Welcome w = WelcomeTest.loginButtons();
		w.findViewById(R.id.phone_login_btn).performClick();
		LoginByPhoneActivity a = Robolectric
				.buildActivity(LoginByPhoneActivity.class, shadowOf(w).getNextStartedActivity()).setup().get();
		login(a, "13800000002", "123456");
		waitFor(a::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MainPageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(w.isFinishing());
		// The saved session id must belong to the phone just used, checked by fetching that
		// account's profile.
		assertEquals("13800000002", DataLayerTest.me(prefs.getString("ssid")).getMyPhone());
	}

	@Test
	public void backOnTheWaitDialogCancelsTheLoginAfterAGarbageCollection() throws Exception {
		SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(app);
		prefs.remove("ssid");
		DataLayerTest.passCachedIds(() -> RequestMoneyList.doPostGetMyMsg("", false, null));
		LoginByPhoneActivity a = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
		// A one-second reply delay keeps the login request in flight while the dialog is
		// dismissed. The finally block restores zero so later tests are not slowed.
		server.setReplyDelay(1000);
		try {
			long before = requestsDone();
			login(a, "13800000002", "123456");
			// The collection runs before the back press, so the cancel must still reach the
			// pending login after it.
			System.gc();
			ShadowDialog.getLatestDialog().onBackPressed();
			awaitRequests(before);
		} finally {
			server.setReplyDelay(0);
		}
		// No toast, no finish and an empty session id together show the late reply was ignored.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals("", prefs.getString("ssid"));
	}

	@Test
	public void badInputAndWrongPasswordStayOnTheScreen() throws Exception {
		SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(app);
		prefs.remove("ssid");
		LoginByPhoneActivity a = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
		login(a, "", "123456");
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		// These input checks are asserted right after the click without waiting, so they must be
		// decided on the click itself. Only the wrong password below needs a wait for the server's
		// reply.
		login(a, "1380000000", "123456");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		login(a, "13800000002", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		login(a, "13800000002", "654321");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("", prefs.getString("ssid"));
	}
}
