/*
 * Covers the check-in and task screen, SignListActivity. Tests set the session and the "is_switch"
 * flag in preferences, build the screen and wait for its progress bar to go away. They then read
 * rows bound fresh from the adapters and tap each row's button. A button either starts a screen or
 * sends an "cn.dk.login" broadcast carrying a tab index, and tap() returns whichever happened.
 * Which panels show depends on the switch and on whether all new-user tasks are done, and the
 * countdown to the draw button runs on the Robolectric clock.
 */
package com.brivatra.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatra.share.db.SharedPreferencesHelper;
import com.brivatra.share.http.RequestMoneyList;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 10: check-in and new-user tasks, SignListActivity and SignAdapter's rows. */
public class SignListTest extends AppTest {

	/** Stores this session and switch, then opens the task screen and waits for its lists. */
	private SignListActivity open(String sid, boolean isSwitch) throws Exception {
		SharedPreferencesHelper.getInstance(app).saveString("ssid", sid);
		// Both values are read when the screen starts, so they are written before it is built.
		SharedPreferencesHelper.getInstance(app).saveBoolean("is_switch", isSwitch);
		SignListActivity s = Robolectric.buildActivity(SignListActivity.class).setup().get();
		// A gone progress bar is the sign that both task lists have loaded.
		waitFor(() -> s.findViewById(R.id.progress_wv).getVisibility() == View.GONE);
		return s;
	}

	/** Row of a task list, bound afresh. */
	private static View row(SignListActivity s, int list, int position) {
		ListView lv = s.findViewById(list);
		// A null convertView makes the adapter inflate and bind a new row, so the test sees
		// current data rather than a recycled view.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps a row's button; returns the screen started, or the tab index broadcast. */
	private Object tap(SignListActivity s, int list, int position) {
		row(s, list, position).findViewById(R.id.task_zt).performClick();
		// getNextStartedActivity consumes the intent, so each tap only sees the screen that it
		// started itself.
		Intent started = shadowOf(s).getNextStartedActivity();
		if (started != null) {
			return started;
		}
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// When nothing was started, the most recent broadcast must be the tab switch. Its "index"
		// extra is returned as an Integer, or -1 if the extra is missing.
		Intent last = sent.get(sent.size() - 1);
		assertEquals("cn.dk.login", last.getAction());
		return last.getIntExtra("index", -1);
	}

	@Test
	public void homeIconOpensNewUserTasksAndTheCountdownEnablesTheDraw() throws Exception {
		String sid = DataLayerTest.wechatLogin();
		// The draw wait is 3725 seconds, which is 1 h 2 min 5 s. After 2 seconds the timer must
		// therefore read between 01:02:00 and 01:02:05, and the regex allows that rounding range.
		server.setDrawWait(sid, 3725);
		SharedPreferencesHelper.getInstance(app).saveString("ssid", sid);
		SharedPreferencesHelper.getInstance(app).saveBoolean("is_switch", true);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.sign_icon).performClick();
		// Builds the screen from the intent the home icon started, so any extras that intent
		// carries reach the activity.
		SignListActivity s = Robolectric.buildActivity(SignListActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		waitFor(() -> s.findViewById(R.id.progress_wv).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, s.findViewById(R.id.new_task_ll).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.comm_task_ll).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.lottery_tip).getVisibility());
		// A new user with the switch on gets the new-task panel with four rows and no daily panel.
		assertEquals(4, ((ListView) s.findViewById(R.id.mListView)).getCount());
		View first = row(s, R.id.mListView, 0);
		assertEquals("阅读推客学堂", text(first, R.id.task_name));
		assertEquals("+0.5", text(first, R.id.task_price));
		assertEquals("去完成", text(first, R.id.task_zt));

		View draw = s.findViewById(R.id.chou_btn);
		assertFalse(draw.isEnabled());
		advance(2000);
		assertTrue(text(s.getWindow().getDecorView(), R.id.time).matches("01:02:0[0-5]"));
		// Running the clock through the whole wait, in milliseconds, is what enables the draw
		// button.
		advance(3725 * 1000L);
		assertTrue(draw.isEnabled());
		draw.performClick();
		Intent page = shadowOf(s).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("抽奖", page.getStringExtra("Title"));
		// The draw page is HelpActivity, and its URL ends with the session id.
		assertTrue(page.getStringExtra("url").endsWith("Draw/index/sid/" + sid));
	}

	@Test
	public void newUserRowsOpenTheirPagesOrTabsAndDoneRowsSayDone() throws Exception {
		String sid = DataLayerTest.wechatLogin();
		// Binding the official account completes the fourth new-user task, which is why row 3
		// shows as done. Its button still opens BindGzhActivity.
		server.bindOfficialAccount(sid);
		SignListActivity s = open(sid, true);
		// With no draw wait set, the countdown shows zero and the draw button is enabled straight
		// away.
		assertEquals("00:00:00", text(s.getWindow().getDecorView(), R.id.time));
		assertTrue(s.findViewById(R.id.chou_btn).isEnabled());
		assertEquals("已完成", text(row(s, R.id.mListView, 3), R.id.task_zt));

		Intent school = (Intent) tap(s, R.id.mListView, 0);
		assertEquals(HelpActivity.class.getName(), school.getComponent().getClassName());
		assertEquals("推客学堂", school.getStringExtra("Title"));
		// Opening the school page also finishes the task screen. The later taps still work on the
		// finishing activity's views under Robolectric.
		assertTrue(s.isFinishing());
		// Rows 1 and 2 start no screen; they broadcast the tab indexes 0 and 2.
		assertEquals(0, tap(s, R.id.mListView, 1));
		assertEquals(2, tap(s, R.id.mListView, 2));
		assertEquals(BindGzhActivity.class.getName(), ((Intent) tap(s, R.id.mListView, 3)).getComponent().getClassName());

		s.findViewById(R.id.ad_banner).performClick();
		Intent ads = shadowOf(s).getNextStartedActivity();
		assertEquals("边玩边赚", ads.getStringExtra("Title"));
		assertTrue(ads.getStringExtra("url").endsWith("Ads/index"));
	}

	@Test
	public void allNewUserTasksDoneShowsDailyTasksAndSwitchOffOnlyTheTip() throws Exception {
		String sid = DataLayerTest.wechatLogin();
		server.bindOfficialAccount(sid);
		// Completes the other three new-user actions. Together with the account binding above, all
		// four are done, so the screen shows the daily tasks instead.
		for (String action : new String[] { "xsrw_rstkz", "xsrw_zfwz", "xsrw_zfst" }) {
			RequestMoneyList.doGetTaskCompleteRecord(sid, action, false, new DataLayerTest.Outcome());
		}
		SignListActivity s = open(sid, true);
		assertEquals(View.GONE, s.findViewById(R.id.new_task_ll).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.comm_task_ll).getVisibility());
		assertEquals("已完成", text(row(s, R.id.comm_ListView, 0), R.id.task_zt));
		// The first daily task is already shown as done, and its price has two decimals.
		assertEquals("+0.20", text(row(s, R.id.comm_ListView, 0), R.id.task_price));
		assertEquals(0, tap(s, R.id.comm_ListView, 0));
		assertEquals(2, tap(s, R.id.comm_ListView, 1));

		// A second fresh account with the switch off shows only the lottery tip, whatever its task
		// state.
		SignListActivity off = open(DataLayerTest.wechatLogin(), false);
		assertEquals(View.VISIBLE, off.findViewById(R.id.lottery_tip).getVisibility());
		assertEquals(View.GONE, off.findViewById(R.id.new_task_ll).getVisibility());
		assertEquals(View.GONE, off.findViewById(R.id.comm_task_ll).getVisibility());
	}
}
