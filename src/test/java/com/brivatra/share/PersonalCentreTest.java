/*
 * Tests MainPersonalActivity, the personal tab, for a phone account. open() signs in, stores the
 * session id and the is_switch flag, builds the screen and waits for the profile to load. click()
 * taps a view and returns the intent it started, and url() reads that intent's url extra, so each
 * menu is checked by where it leads. The is_switch flag chooses between two menu layouts. sid
 * keeps the session so URLs ending in it can be matched.
 */
package com.brivatra.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatra.share.bean.UserInfo;
import com.brivatra.share.db.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "mine" tab: profile, the withdrawal feed and the menus. */
public class PersonalCentreTest extends AppTest {

	/**
	 * Session id from the latest open(), used to fetch the same profile and to match URLs.
	 */
	private String sid;

	private MainPersonalActivity open(boolean isSwitch) throws Exception {
		sid = DataLayerTest.phoneLogin("13800000001", "123456");
		SharedPreferencesHelper.getInstance(app).saveString("ssid", sid);
		SharedPreferencesHelper.getInstance(app).saveBoolean("is_switch", isSwitch);
		MainPersonalActivity a = Robolectric.buildActivity(MainPersonalActivity.class).setup().get();
		// the settings entry hands on the profile once it has loaded
		waitFor(() -> click(a, R.id.menu1).getSerializableExtra("userInfo") != null);
		waitFor(() -> a.findViewById(R.id.progress_wv).getVisibility() == View.GONE);
		return a;
	}

	private static Intent click(MainPersonalActivity a, int id) {
		a.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so one click's intent is never
		// read by the next.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String url(MainPersonalActivity a, int id) {
		return click(a, id).getStringExtra("url");
	}

	@Test
	public void profileLoadsAndSettingsShowIt() throws Exception {
		MainPersonalActivity a = open(true);
		Intent set = click(a, R.id.menu1);
		UserInfo me = DataLayerTest.me(sid);
		assertEquals(me.getNickName(), ((UserInfo) set.getSerializableExtra("userInfo")).getNickName());
		MainSetActivity s = Robolectric.buildActivity(MainSetActivity.class, set).setup().get();
		assertEquals(me.getNickName(), ((TextView) s.findViewById(R.id.set_nickname_tv)).getText().toString());
		assertEquals("100001", ((TextView) s.findViewById(R.id.tuig_tv)).getText().toString());
	}

	@Test
	public void withdrawalFeedListsAndPullsToRefresh() throws Exception {
		MainPersonalActivity a = open(true);
		ListView lv = a.findViewById(R.id.new_result_lv);
		assertEquals(View.VISIBLE, lv.getVisibility());
		HeaderViewListAdapter first = (HeaderViewListAdapter) lv.getAdapter();
		// The list wraps the feed in header views. The wrapped adapter must hold at least two
		// withdrawals.
		assertTrue(first.getWrappedAdapter().getCount() >= 2);

		// 200 dp in pixels, e.g. 400 px at density 2.0, enough of a drag to start the list's
		// refresh.
		int pull = (int) (200 * app.getResources().getDisplayMetrics().density);
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + pull, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + pull, 0));
		// Header 0's first child is the refresh text, read through the adapter the list used
		// before refreshing.
		TextView header = (TextView) ((ViewGroup) first.getView(0, null, lv)).getChildAt(0);
		assertEquals("正在刷新...", header.getText().toString());
		// The refresh installs a new wrapped adapter, so comparing against the old one detects its
		// end. The header then shows the success text.
		waitFor(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() != first.getWrappedAdapter());
		assertEquals("获取成功", header.getText().toString());
	}

	@Test
	public void menusFollowTheSwitchOn() throws Exception {
		MainPersonalActivity a = open(true);
		assertEquals("优质任务", ((TextView) a.findViewById(R.id.hight_q_tv)).getText().toString());
		// With the switch on, menu2 and menu5 lead to pages ending in the session id. menu4 opens
		// a mqqopensdkapi link, and menu6 passes the profile to BtkTaskListActivity.
		assertTrue(url(a, R.id.menu2).endsWith("Ranking/index/sid/" + sid));
		assertTrue(url(a, R.id.menu3).contains("business=money"));
		assertTrue(click(a, R.id.menu4).getDataString().startsWith("mqqopensdkapi://"));
		assertTrue(url(a, R.id.menu5).endsWith("ActiveList/index/sid/" + sid));
		Intent tasks = click(a, R.id.menu6);
		assertEquals(BtkTaskListActivity.class.getName(), tasks.getComponent().getClassName());
		assertNotNull(tasks.getSerializableExtra("userInfo"));
		assertTrue(url(a, R.id.menu7).endsWith("Qzk/qzxt"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_user_message).getVisibility());
		assertTrue(url(a, R.id.layout_user_message).endsWith("Qzk/swhz"));
	}

	@Test
	public void menusFollowTheSwitchOff() throws Exception {
		MainPersonalActivity a = open(false);
		// With the switch off the message row is hidden and menu6 and menu7 open native screens.
		// The phone-bill screen receives the profile's surplus cashes as its balance.
		assertEquals(View.GONE, a.findViewById(R.id.layout_user_message).getVisibility());
		assertEquals("提现", ((TextView) a.findViewById(R.id.widthtv)).getText().toString());
		assertTrue(url(a, R.id.menu3).contains("m1758.com"));
		assertTrue(url(a, R.id.menu5).endsWith("Zflink/shy/userid/3"));
		Intent tudi = click(a, R.id.menu6);
		assertEquals(ShouTuActivity.class.getName(), tudi.getComponent().getClassName());
		assertTrue(tudi.getBooleanExtra("isXs", false));
		Intent tel = click(a, R.id.menu7);
		assertEquals(TelephoneWithdrawActivity.class.getName(), tel.getComponent().getClassName());
		assertEquals(DataLayerTest.me(sid).getSurplusCashes(), tel.getStringExtra("balance"));
	}

	@Test
	public void updateEntrySaysCurrentOrOffersTheNewVersion() throws Exception {
		MainPersonalActivity a = open(true);
		// Version 0 on the server gives only the up-to-date toast. Version 7 opens the upgrade
		// dialog naming (7), and the finally block puts 0 back.
		server.setNewVersion(0);
		a.findViewById(R.id.menu8).performClick();
		waitFor(() -> "已是最新版...".equals(ShadowToast.getTextOfLatestToast()));
		try {
			server.setNewVersion(7);
			a.findViewById(R.id.menu8).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(((TextView) d.findViewById(R.id.dialog_upg_layout_tv_description)).getText().toString()
					.contains("(7)"));
		} finally {
			server.setNewVersion(0);
		}
	}
}
