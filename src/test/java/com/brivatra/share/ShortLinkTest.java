/*
 * Opens the short-link list with a fresh session and checks three things: that a batch of five
 * links loads, that the change button replaces the batch, and that the copy and share buttons put
 * different texts on the system clipboard. The expected clipboard texts are built from the rows as
 * the adapter binds them.
 */
package com.brivatra.share;

import static com.brivatra.share.ApprenticeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;

import com.brivatra.share.db.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 20: the short-link list, opened by the host. */
public class ShortLinkTest extends AppTest {

	private static String row(ListView list, int i, int id) {
		// Binds row i afresh with no recycled view and reads one of its text fields.
		return text(list.getAdapter().getView(i, null, list).findViewById(id));
	}

	@Test
	public void linksLoadChangeAndCopy() throws Exception {
		SharedPreferencesHelper.getInstance(app).saveString("ssid", DataLayerTest.wechatLogin());
		ShortLinkListActivity a = Robolectric.buildActivity(ShortLinkListActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.mListView);
		waitFor(() -> list.getCount() == 5);
		String first = row(list, 0, R.id.short_link_title);
		a.findViewById(R.id.chang_btn).performClick();
		// The change button loads a new batch, and the first title changing shows that the new
		// batch has been bound.
		waitFor(() -> !first.equals(row(list, 0, R.id.short_link_title)));
		assertEquals(5, list.getCount());

		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		StringBuilder qq = new StringBuilder(), wx = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			String title = row(list, i, R.id.short_link_title);
			// substring(3) drops the first three characters that the row shows before its link.
			// Each row adds its title, a newline, the link and another newline, so the copy
			// button's text is five such pairs.
			qq.append(title).append('\n').append(row(list, i, R.id.short_link_qq).substring(3)).append('\n');
			wx.append(title).append('\n').append(row(list, i, R.id.short_link_wechat).substring(3)).append('\n');
		}
		// The copy and share texts must differ, otherwise the two clipboard checks below could not
		// tell the buttons apart.
		assertNotEquals(qq.toString(), wx.toString());
		a.findViewById(R.id.copy_btn).performClick();
		assertEquals(qq.toString(), cm.getText().toString());
		a.findViewById(R.id.share_btn).performClick();
		assertEquals(wx.toString(), cm.getText().toString());
	}
}
