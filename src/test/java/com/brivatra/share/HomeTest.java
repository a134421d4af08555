/*
 * Drives the home tab of MainActivity under Robolectric against the test server. home() stores a
 * session id and waits for the category tabs. page() finds the pager fragment for a position and
 * waits for its first load to end. tasks() counts task rows. scrollToEnd and pull stand in for the
 * gestures that load the next page and start a refresh. The two tests chain these to check paging,
 * refresh back to page 1, tab switching, and the failure panel with its retry tap.
 */
package com.brivatra.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatra.share.db.SharedPreferencesHelper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the home tab, one task list per category, paged, refreshed and retried. */
public class HomeTest extends AppTest {

	/** Opens the home tab for a new account and waits for its categories. */
	static MainActivity home() throws Exception {
		// Saved before the activity is built, so the signed-in session is already in place when
		// setup runs.
		SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).saveString("ssid", DataLayerTest.wechatLogin());
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout tabs = a.findViewById(R.id.category_layout);
		// Tabs are added only once the categories arrive, so callers can index them safely after
		// this returns.
		waitFor(() -> tabs.getChildCount() > 0);
		return a;
	}

	/** The page of the category at this position, once its first load has ended. */
	static View page(MainActivity a, int position) throws Exception {
		// FragmentPagerAdapter tags each fragment as android:switcher:<pager id>:<position>. A
		// page not yet created has no fragment, hence the wait before reading its view.
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":"
				+ position) != null);
		View v = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + position)
				.getView();
		// The progress view going GONE marks the end of the first load, whether it succeeded or
		// failed. The failure test relies on this to see the panel.
		waitFor(() -> v.findViewById(R.id.progress_wv).getVisibility() == View.GONE);
		return v;
	}

	/** Tasks in the list, without its header. */
	static int tasks(View page) {
		ListView list = page.findViewById(R.id.mListView);
		// No adapter means nothing has loaded yet, which counts as 0. Otherwise the header row is
		// subtracted, e.g. 21 rows with 1 header give 20 tasks.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount();
	}

	/** Scrolls the list to its last row and lets the scroll come to rest. */
	private static void scrollToEnd(View page) {
		ListView list = page.findViewById(R.id.mListView);
		list.setSelection(list.getCount() - 1);
		advance(100);
		// Selecting the last row does not report an idle scroll, so the listener's idle callback
		// is fired by hand. That is the event the next-page load is expected to follow.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Scrolls back to the top and drags the list down until the refresh starts. */
	private static void pull(View page) throws Exception {
		ListView list = page.findViewById(R.id.mListView);
		list.setSelection(0);
		advance(100);
		// Nudges the list so it cannot scroll further up. SwipeRefreshLayout only starts a pull
		// when its child cannot scroll up.
		list.scrollListBy(-100);
		advance(100);
		SwipeRefreshLayout swipe = page.findViewById(R.id.swipeRefreshLayout);
		dragDown(swipe);
		assertTrue(swipe.isRefreshing());
		advance(500);
		// Robolectric runs the spinner's animation but not the View.onAnimationEnd that starts the refresh
		Method end = View.class.getDeclaredMethod("onAnimationEnd");
		end.setAccessible(true);
		// The layout holds two children, the list and the spinner's circle. 1 - indexOfChild(list)
		// picks the other one, e.g. list at 0 gives child 1.
		end.invoke(swipe.getChildAt(1 - swipe.indexOfChild(list)));
	}

	@Test
	public void categoriesBecomeTabsWhoseListsPageAndRefresh() throws Exception {
		MainActivity a = home();
		LinearLayout tabs = a.findViewById(R.id.category_layout);
		assertEquals(3, tabs.getChildCount());
		assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals(0xffd84315, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
		View first = page(a, 0);
		assertEquals(20, tasks(first));
		scrollToEnd(first);
		// Each idle scroll at the end adds one page: 20, then 40, then 45 when the third page
		// holds only 5 tasks.
		waitFor(() -> tasks(first) == 40);
		scrollToEnd(first);
		waitFor(() -> tasks(first) == 45);
		// past the last page the server has no more and the list stays
		long before = requestsDone();
		scrollToEnd(first);
		// Taking the request count before the scroll and awaiting it afterwards means the count of
		// 45 is checked after the reply to this scroll.
		awaitRequests(before);
		assertEquals(45, tasks(first));
		assertEquals(View.VISIBLE, first.findViewById(R.id.mListView).getVisibility());

		pull(first);
		SwipeRefreshLayout swipe = first.findViewById(R.id.swipeRefreshLayout);
		waitFor(() -> !swipe.isRefreshing());
		// A refresh replaces the list with page 1, so the count falls from 45 to 20 and paging
		// restarts at page 2.
		assertEquals(20, tasks(first));
		scrollToEnd(first);
		waitFor(() -> tasks(first) == 40);

		tabs.getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) a.findViewById(R.id.mViewPager)).getCurrentItem());
		assertEquals(0xffd84315, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
		assertEquals(0xff333333, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
		View videos = page(a, 2);
		assertEquals(8, tasks(videos));
		// Child 0 is the header, so child 1 is the first task row. Its play length reads as
		// two-digit minutes and seconds, e.g. 03:27.
		TextView length = ((ListView) videos.findViewById(R.id.mListView)).getChildAt(1).findViewById(R.id.play_time);
		assertEquals(View.VISIBLE, length.getVisibility());
		assertTrue(length.getText().toString().matches("\\d\\d:\\d\\d"));
	}

	@Test
	public void failedLoadsShowTheirPanelAndATapRetries() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> "获取分类失败，请检查你的网络".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(cm).setActiveNetworkInfo(network);

		MainActivity a = home();
		View first = page(a, 0);
		// The network drops only after page 1 has loaded, so only the next-page request fails, and
		// silently.
		shadowOf(cm).setActiveNetworkInfo(null);
		// a failed next page is silent
		long before = requestsDone();
		scrollToEnd(first);
		awaitRequests(before);
		assertEquals(20, tasks(first));
		assertEquals(View.GONE, first.findViewById(R.id.get_data_no_result).getVisibility());

		((LinearLayout) a.findViewById(R.id.category_layout)).getChildAt(2).performClick();
		// Category 2's first load runs with no network, so its page shows the panel in place of
		// the list until the tap retries with the network restored.
		View videos = page(a, 2);
		View panel = videos.findViewById(R.id.get_data_no_result);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.GONE, videos.findViewById(R.id.mListView).getVisibility());
		assertEquals("获取数据失败，请重试", ((TextView) videos.findViewById(R.id.get_data_head_tip)).getText().toString());
		shadowOf(cm).setActiveNetworkInfo(network);
		panel.performClick();
		waitFor(() -> tasks(videos) == 8);
		assertEquals(View.GONE, panel.getVisibility());
	}
}
