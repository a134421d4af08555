/*
 * Tests the search box on MainActivity and SearchListActivity, which lists tasks matching its
 * title extra. search() opens the results and waits for the progress view to hide. titles() draws
 * each wrapped row and joins its two name texts. footer() reads the load-more footer's state text,
 * and rows() counts data rows without header and footer. Results come 40 to a page: a query with
 * 65 matches shows 40, then 65 after one footer tap, with the footer's end text.
 */
package com.brivatra.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatra.share.db.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the home search box and SearchListActivity, paged by 40. */
public class SearchTest extends AppTest {

	/** Opens the results of this text. */
	private static SearchListActivity search(String text) throws Exception {
		SearchListActivity s = Robolectric.buildActivity(SearchListActivity.class,
				new Intent().putExtra("title", text)).setup().get();
		// Progress hiding marks the first load's end, whether it gives rows, the no-data panel or
		// the failure panel.
		waitFor(() -> s.findViewById(R.id.progress_wv).getVisibility() == View.GONE);
		return s;
	}

	/** Titles of the listed tasks. */
	private static List<String> titles(ListView lv) {
		// The wrapped adapter holds only task rows, so no header or footer needs skipping.
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> t = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, lv);
			t.add(((TextView) row.findViewById(R.id.ad_name)).getText() + ""
					+ ((TextView) row.findViewById(R.id.ad_other_name)).getText());
		}
		return t;
	}

	/** The load-more footer's text. */
	private static String footer(ListView lv) {
		View foot = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
		return ((TextView) foot.findViewById(R.id.tv_state)).getText().toString();
	}

	private static int rows(ListView lv) {
		// Callers first wait for the HeaderViewListAdapter, so the header and footer are in place
		// when subtracted.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	@Test
	public void homeSearchBoxFindsMatchingTitlesPagedByForty() throws Exception {
		SharedPreferencesHelper.getInstance(app).saveString("ssid", DataLayerTest.wechatLogin());
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText box = home.findViewById(R.id.search_edt);
		// Blank input only toasts and starts nothing. Surrounding spaces are trimmed before the
		// text becomes the title extra.
		box.setText("  ");
		home.findViewById(R.id.search_btn).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		box.setText(" 周刊 ");
		home.findViewById(R.id.search_btn).performClick();
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals("周刊", i.getStringExtra("title"));
		SearchListActivity s = Robolectric.buildActivity(SearchListActivity.class, i).setup().get();
		ListView lv = s.findViewById(R.id.mListView);
		// The HeaderViewListAdapter is set only when results arrive, so its presence marks page 1.
		waitFor(() -> lv.getAdapter() instanceof HeaderViewListAdapter);
		assertEquals("搜索(周刊)", ((TextView) s.findViewById(R.id.title)).getText().toString());
		assertEquals(40, rows(lv));
		lv.getAdapter().getView(lv.getCount() - 1, null, lv).performClick();
		waitFor(() -> rows(lv) == 65);
		assertEquals("到底了~", footer(lv));
	}

	@Test
	public void fullPagePullToRefreshEndsAndLoadMoreGoesOn() throws Exception {
		// a finger on the screen puts a phone in touch mode, where the list's header is its first row
		new Instrumentation().setInTouchMode(true);
		SearchListActivity s = search("周刊");
		ListView lv = s.findViewById(R.id.mListView);
		Object first = lv.getAdapter();
		TextView header = (TextView) ((ViewGroup) lv.getAdapter().getView(0, null, lv)).getChildAt(0);
		float pull = 200 * s.getResources().getDisplayMetrics().density;
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + pull, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + pull, 0));
		assertEquals("正在刷新...", header.getText().toString());
		// A new adapter marks the refresh's end. Advancing one second lets the header collapse
		// back to height 0.
		waitFor(() -> lv.getAdapter() != first);
		advance(1000);
		assertEquals(0, header.getLayoutParams().height);
		// The refresh reloads 40 rows, and the next footer tap still reaches 65, so paging
		// restarted from page 2.
		assertEquals(40, rows(lv));
		lv.getAdapter().getView(lv.getCount() - 1, null, lv).performClick();
		waitFor(() -> rows(lv) == 65);
	}

	@Test
	public void onlyMatchingTitlesNoMatchAndFailureShowThePanelATapRetries() throws Exception {
		ListView lv = search("理财").findViewById(R.id.mListView);
		List<String> t = titles(lv);
		// 11 matches fit in one page of 40, so the footer already shows its end text.
		assertEquals(11, t.size());
		assertTrue(t.stream().allMatch(x -> x.contains("理财")));
		assertEquals("到底了~", footer(lv));

		SearchListActivity none = search("不存在的文章");
		assertEquals(View.VISIBLE, none.findViewById(R.id.get_data_no_result).getVisibility());
		assertEquals("无数据", ((TextView) none.findViewById(R.id.get_data_head_tip)).getText().toString());

		// The proxy port is kept and put back before the retry, so only the first load fails.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		SearchListActivity failed = search("理财");
		View panel = failed.findViewById(R.id.get_data_no_result);
		assertEquals("获取数据失败，请重试", ((TextView) failed.findViewById(R.id.get_data_head_tip)).getText().toString());
		System.setProperty("http.proxyPort", port);
		// The tap retries with the network working. The list returns with 11 rows and the panel
		// hides.
		panel.performClick();
		ListView again = failed.findViewById(R.id.mListView);
		waitFor(() -> again.getVisibility() == View.VISIBLE && again.getAdapter() instanceof HeaderViewListAdapter);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(11, rows(again));
	}
}
