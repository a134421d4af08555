/*
 * Covers the launcher screen, Welcome. It checks the market check that stores "is_switch", the
 * jump to the main page for a stored session, and the login buttons for a signed-out user. WeChat
 * login runs through WXEntryActivity and a broadcast that Welcome receives, and some tests send
 * that broadcast by hand. Welcome only moves on after delays, so loginButtons() and nextScreen()
 * advance the clock 500 ms on each poll. Which path gates moving on depends on the channel in the
 * app's metadata. Every test starts signed out because the setup step removes the stored session.
 */
package com.brivatra.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brivatra.share.db.SharedPreferencesHelper;
import com.brivatra.share.http.RequestBeanThirdPart;
import com.brivatra.share.wxapi.WXEntryActivity;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start: the launcher screen after the market check; WeChat login through its receiver. */
public class WelcomeTest extends AppTest {

	@Before
	public void signedOut() {
		// Runs before each test, so only tests that store a session themselves start signed in.
		SharedPreferencesHelper.getInstance(app).remove("ssid");
	}

	/** Launches Welcome and runs the clock until the login buttons show. */
	static Welcome loginButtons() throws Exception {
		Welcome w = Robolectric.buildActivity(Welcome.class).setup().get();
		// The buttons appear only after timed steps, so each poll advances the clock by 500 ms
		// before it checks.
		waitFor(() -> {
			advance(500);
			return w.findViewById(R.id.wechat_login_btn).getVisibility() == View.VISIBLE;
		});
		return w;
	}

	/** Runs the clock until Welcome starts another screen. */
	static Intent nextScreen(Welcome w) throws Exception {
		waitFor(() -> {
			advance(500);
			// peek does not consume the intent, so the poll can repeat until the get call below
			// removes it.
			return shadowOf(w).peekNextStartedActivity() != null;
		});
		return shadowOf(w).getNextStartedActivity();
	}

	private void channel(String name) throws Exception {
		// Writes the channel into the app's package metadata, where Welcome reads it; the value
		// stays for later builds within the same test.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("UMENG_CHANNEL", name);
	}

	@Test
	public void newUserSeesTheTwoLoginButtons() throws Exception {
		Welcome w = loginButtons();
		assertEquals(View.VISIBLE, w.findViewById(R.id.phone_login_btn).getVisibility());
	}

	@Test
	public void storedSessionGoesToTheMainPage() throws Exception {
		SharedPreferencesHelper.getInstance(app).saveString("ssid", DataLayerTest.wechatLogin());
		Welcome w = Robolectric.buildActivity(Welcome.class).setup().get();
		assertEquals(MainPageActivity.class.getName(), nextScreen(w).getComponent().getClassName());
		assertTrue(w.isFinishing());
		// With a stored session, the login buttons never appear and Welcome finishes after it
		// opens the main page.
		assertEquals(View.GONE, w.findViewById(R.id.wechat_login_btn).getVisibility());
	}

	@Test
	public void marketCheckStoresTheSwitch() throws Exception {
		SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(app);
		try {
			// A switch value of 2 is stored as false. The finally block sets it back to 1, which
			// the second launch must store as true.
			server.setMarketSwitch(2);
			Robolectric.buildActivity(Welcome.class).setup();
			// The flag is written when the check answers, so the test waits for the key before it
			// reads it.
			waitFor(() -> prefs.contains("is_switch"));
			assertFalse(prefs.getBoolean("is_switch"));
		} finally {
			server.setMarketSwitch(1);
		}
		Robolectric.buildActivity(Welcome.class).setup();
		waitFor(() -> prefs.getBoolean("is_switch"));
	}

	@Test
	public void adChannelsGoOnThroughTheAdOthersThroughTheMarketCheck() throws Exception {
		SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(app);
		prefs.saveString("ssid", DataLayerTest.wechatLogin());
		// nomal: the ad stand-in has no ad, so onNoAD goes on even when the market check fails
		System.setProperty("http.proxyPort", "1");
		Welcome nomal = Robolectric.buildActivity(Welcome.class).setup().get();
		assertEquals(MainPageActivity.class.getName(), nextScreen(nomal).getComponent().getClassName());
		// another channel waits for the market check: a failed one closes without going on
		channel("huawei");
		Welcome huawei = Robolectric.buildActivity(Welcome.class).setup().get();
		// A non-ad channel with a failed check finishes, and five more seconds still start
		// nothing.
		waitFor(huawei::isFinishing);
		advance(5000);
		assertNull(shadowOf(huawei).getNextStartedActivity());
		// with the server back, each path goes on exactly once
		pointAtServer();
		for (String ch : new String[] { "huawei", "nomal" }) {
			channel(ch);
			// Removing the flag makes the wait below see this launch's market check rather than an
			// earlier one.
			prefs.remove("is_switch");
			Welcome w = Robolectric.buildActivity(Welcome.class).setup().get();
			assertEquals(MainPageActivity.class.getName(), nextScreen(w).getComponent().getClassName());
			waitFor(() -> prefs.contains("is_switch"));
			advance(5000);
			// After the first start, five more seconds must start nothing else, so each path moves
			// on exactly once; the channel name labels a failure.
			assertNull(ch, shadowOf(w).getNextStartedActivity());
		}
	}

	@Test
	public void wechatButtonSignsInAndOpensTheMainPage() throws Exception {
		Welcome w = loginButtons();
		w.findViewById(R.id.wechat_login_btn).performClick();
		Intent wx = shadowOf(w).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
		// Building the entry activity from the intent the button started is what completes the
		// login and makes Welcome move on.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get();
		assertEquals(MainPageActivity.class.getName(), nextScreen(w).getComponent().getClassName());
		assertTrue(entry.isFinishing());
		assertTrue(w.isFinishing());
		// An account that only signed in through WeChat has an empty phone number.
		assertEquals("", DataLayerTest.me(SharedPreferencesHelper.getInstance(app).getString("ssid")).getMyPhone());
	}

	@Test
	public void wechatAccountThatMustBindAPhoneOpensBinding() throws Exception {
		Welcome w = loginButtons();
		server.setBindPhoneRequired(true);
		try {
			w.findViewById(R.id.wechat_login_btn).performClick();
			Robolectric.buildActivity(WXEntryActivity.class, shadowOf(w).getNextStartedActivity()).setup();
			// When the server requires a phone, Welcome opens BindPhoneActivity and stays open;
			// the session is stored anyway.
			assertEquals(BindPhoneActivity.class.getName(), nextScreen(w).getComponent().getClassName());
		} finally {
			server.setBindPhoneRequired(false);
		}
		assertFalse(w.isFinishing());
		assertNotNull(DataLayerTest.me(SharedPreferencesHelper.getInstance(app).getString("ssid")));
	}

	@Test
	public void refusedOrUnreachableWechatInfoEndsTheWaitWithAMessage() throws Exception {
		Welcome w = loginButtons();
		String used = "code-" + UUID.randomUUID();
		// Uses this code once directly, so the server refuses it when the broadcast below sends it
		// again.
		RequestBeanThirdPart.doGetWeiXinInfo(used, false, new DataLayerTest.Outcome());
		// setPackage restricts the broadcast to this app, so Welcome's receiver gets it like a
		// real login result.
		w.sendBroadcast(new Intent("com.deposer.weichat.login").setPackage(app.getPackageName()).putExtra("code", used));
		waitFor(() -> "登陆失败请重试...".equals(ShadowToast.getTextOfLatestToast()));
		// A refusal must both toast and close the waiting dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShadowToast.reset();
		// The second case uses a new code but an unreachable server, and it must end the same way.
		System.setProperty("http.proxyPort", "1");
		w.sendBroadcast(new Intent("com.deposer.weichat.login").setPackage(app.getPackageName()).putExtra("code", "code-new"));
		waitFor(() -> "登陆失败请重试...".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(w.isFinishing());
	}

	@Test
	public void leavingBeforeTheDelayOpensNothing() throws Exception {
		SharedPreferencesHelper.getInstance(app).saveString("ssid", DataLayerTest.wechatLogin());
		// frames no longer move the clock, so the fade-in doesn't run out the two seconds at once
		ShadowChoreographer.setPaused(true);
		ActivityController<Welcome> c = Robolectric.buildActivity(Welcome.class).setup();
		// The screen is torn down before its two-second delay runs out, so advancing three seconds
		// afterwards must start nothing.
		c.pause().stop().destroy();
		advance(3000);
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	@Test
	public void failedMarketCheckClosesTheScreen() throws Exception {
		System.setProperty("http.proxyPort", "1");
		Welcome w = Robolectric.buildActivity(Welcome.class).setup().get();
		// A failed market check on the default channel closes the screen with a network-failure
		// toast.
		waitFor(w::isFinishing);
		assertEquals("网络连接失败，请重试", ShadowToast.getTextOfLatestToast());
	}
}
