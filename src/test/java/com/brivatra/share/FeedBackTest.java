/*
 * Submits feedback through FeedBackActivity as a new WeChat account, checking what the server
 * stores and which toast appears.
 */
package com.brivatra.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brivatra.share.db.SharedPreferencesHelper;

import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 21: feedback, opened by the host. */
public class FeedBackTest extends AppTest {

	private FeedBackActivity open() throws Exception {
		SharedPreferencesHelper.getInstance(app).saveString("ssid", DataLayerTest.wechatLogin());
		return Robolectric.buildActivity(FeedBackActivity.class).setup().get();
	}

	private static void submit(FeedBackActivity a, String content, String contact) {
		((EditText) a.findViewById(R.id.feedback_content)).setText(content);
		((EditText) a.findViewById(R.id.feedback_contact)).setText(contact);
		a.findViewById(R.id.feedback_submit).performClick();
	}

	@Test
	public void sentFeedbackIsStoredThankedAndClosesTheScreen() throws Exception {
		FeedBackActivity a = open();
		String word = UUID.randomUUID().toString().substring(0, 8);
		// Whitespace is removed from both fields before sending, so this content and contact are
		// stored as the single joined line checked below.
		submit(a, " 分享 很好用 " + word + "\n", "QQ 12345");
		waitFor(a::isFinishing);
		assertEquals("反馈成功，谢谢使用...", ShadowToast.getTextOfLatestToast());
		assertTrue(server.feedback().contains("分享很好用" + word + " | QQ12345"));
	}

	@Test
	public void emptyTextIsRefusedAndAFailedSendKeepsTheScreen() throws Exception {
		FeedBackActivity a = open();
		int stored = server.feedback().size();
		submit(a, "", "");
		assertEquals("反馈内容不能为空!", ShadowToast.getTextOfLatestToast());
		// Resetting the toasts ensures the next assertion sees a new toast, not the identical
		// earlier one.
		ShadowToast.reset();
		// Content made only of spaces, a newline and a tab counts as empty.
		submit(a, " \n\t ", "12345");
		assertEquals("反馈内容不能为空!", ShadowToast.getTextOfLatestToast());
		// With the proxy on port 1 the send fails. The screen stays open, the button can be
		// pressed again, and nothing is stored.
		System.setProperty("http.proxyPort", "1");
		submit(a, "建议", "");
		waitFor(() -> "反馈失败，请检查你的网络...".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertTrue(a.findViewById(R.id.feedback_submit).isClickable());
		assertEquals(stored, server.feedback().size());
	}
}
