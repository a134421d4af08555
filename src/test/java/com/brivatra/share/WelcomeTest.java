package com.brivatra.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Start: the launcher screen after the market check. */
public class WelcomeTest extends AppTest {

	@Test
	public void newUserSeesTheTwoLoginButtons() throws Exception {
		ActivityController<Welcome> c = Robolectric.buildActivity(Welcome.class).setup();
		Welcome w = c.get();
		waitFor(() -> {
			advance(500);
			return w.findViewById(R.id.wechat_login_btn).getVisibility() == View.VISIBLE;
		});
		assertEquals(View.VISIBLE, w.findViewById(R.id.phone_login_btn).getVisibility());
	}

	@Test
	public void failedMarketCheckClosesTheScreen() throws Exception {
		System.setProperty("http.proxyPort", "1");
		Welcome w = Robolectric.buildActivity(Welcome.class).setup().get();
		waitFor(w::isFinishing);
		assertEquals("网络连接失败，请重试", ShadowToast.getTextOfLatestToast());
	}
}
