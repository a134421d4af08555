/*
 * Tests the high-quality task flow: the list opened from the personal centre, a task's detail with
 * its reward figures, reading and sharing the task, and the failure paths. openList signs in a new
 * WeChat account and turns on the is_switch preference. It then repeats the personal centre's row
 * click until that click starts the list. tapRow and openDetail move from a row to its loaded
 * detail. A read of a shared link is made by fetching the link through the test server, and a
 * newly built detail then shows the new counts.
 */
package com.brivatra.share;

import static com.brivatra.share.ApprenticeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brivatra.share.bean.UserInfo;
import com.brivatra.share.db.SharedPreferencesHelper;
import com.brivatra.share.http.RequestMoneyList;
import com.galvitro.common.ShareActivity;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 19: high-quality tasks, from the personal centre to a task's share and its reward figures. */
public class BtkTaskTest extends AppTest {

	/** The task list as the personal centre opens it while is_switch is on, once loaded. */
	private BtkTaskListActivity openList() throws Exception {
		SharedPreferencesHelper.getInstance(app).saveString("ssid", DataLayerTest.wechatLogin());
		SharedPreferencesHelper.getInstance(app).saveBoolean("is_switch", true);
		MainPersonalActivity p = Robolectric.buildActivity(MainPersonalActivity.class).setup().get();
		// the row does nothing until the user's profile has loaded
		waitFor(() -> {
			// The click is repeated inside waitFor because an early click starts nothing, and the
			// loop ends on the first click that starts an activity.
			p.findViewById(R.id.menu6).performClick();
			return shadowOf(p).peekNextStartedActivity() != null;
		});
		BtkTaskListActivity l = Robolectric.buildActivity(BtkTaskListActivity.class,
				shadowOf(p).getNextStartedActivity()).setup().get();
		waitFor(() -> l.findViewById(R.id.progress_wv).getVisibility() == View.GONE);
		return l;
	}

	/** Taps row i of the list and returns the intent it starts. */
	private static Intent tapRow(BtkTaskListActivity l, int i) {
		ListView list = (ListView) l.findViewById(R.id.mListView);
		list.getAdapter().getView(i, null, list).performClick();
		return shadowOf(l).getNextStartedActivity();
	}

	/** Taps row i of the list and opens the detail it starts, once its share figures are shown. */
	private static BtkTaskDetailActivity openTask(BtkTaskListActivity l, int i) throws Exception {
		return openDetail(tapRow(l, i));
	}

	private static BtkTaskDetailActivity openDetail(Intent intent) throws Exception {
		BtkTaskDetailActivity d = Robolectric.buildActivity(BtkTaskDetailActivity.class, intent).setup().get();
		// The detail's spinner hiding marks the end of its load, just as it does for the list.
		waitFor(() -> d.findViewById(R.id.progress_wv).getVisibility() == View.GONE);
		return d;
	}

	@Test
	public void taskIsReadSharedReportedAndShowsItsReward() throws Exception {
		BtkTaskListActivity l = openList();
		ListView list = (ListView) l.findViewById(R.id.mListView);
		// The server offers four tasks, and row 3 is the used-up one that a later test shares.
		assertEquals(4, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("春季养生指南：这五种蔬菜要多吃", text(row.findViewById(R.id.btk_title)));
		// Rewards are shown in fen per read: 5分 is 0.05 yuan for each read.
		assertEquals("悬赏5分/阅读", text(row.findViewById(R.id.btk_cash)));
		assertEquals("总奖励100元", text(row.findViewById(R.id.btk_total)));

		BtkTaskDetailActivity d = openTask(l, 0);
		Intent detail = d.getIntent();
		assertEquals("奖励未到发放时间", text(d.findViewById(R.id.prize_ff_btn)));
		assertEquals("我分享后的阅读数：0个  预计领取0元", text(d.findViewById(R.id.reads)));
		assertEquals("剩余奖励:100元", text(d.findViewById(R.id.sy_jl_je_tv)));
		d.findViewById(R.id.read_wz_btn).performClick();
		Intent read = shadowOf(d).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), read.getComponent().getClassName());
		// The read button opens the article inside HelpActivity, passing its address in the url
		// extra.
		assertEquals("https://api.taskhub.example/h/1", read.getStringExtra("url"));

		d.findViewById(R.id.share_app_btn).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.WEIXIN_Btn).performClick();
		Intent share = shadowOf(d).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("wechat_friend", share.getStringExtra("platform"));
		String link = share.getStringExtra("link");
		assertTrue(link.startsWith("https://api.taskhub.example/r/"));
		// The share id is the last path segment of the link. For example, a link ending in /r/42
		// gives 42.
		int shareId = Integer.parseInt(link.substring(link.lastIndexOf('/') + 1));
		String sid = detail.getStringExtra("sid");
		// Polling the share's record until the server answers 200 waits for the app to report the
		// share before any read is made.
		waitFor(() -> {
			DataLayerTest.Outcome stat = new DataLayerTest.Outcome();
			RequestMoneyList.doPostGetShareMeg(sid, shareId, false, stat);
			return stat.info.getStatus() == 200;
		});

		// one friend reads the shared link: the figures count it at 10/200 yuan
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getPort()));
		// The link's host is reached through an HTTP proxy on the test server's port, so this
		// fetch counts as one read of the share.
		assertEquals(200, ((HttpURLConnection) new URL(link).openConnection(proxy)).getResponseCode());
		// A new detail built from the same intent loads the figures again after the read.
		BtkTaskDetailActivity after = openDetail(detail);
		assertEquals("奖励将在24小时候后发放", text(after.findViewById(R.id.prize_ff_btn)));
		// One read at 5 fen gives an expected 0.05 yuan, and the release message changes once a
		// read exists.
		assertEquals("我分享后的阅读数：1个  预计领取0.05元", text(after.findViewById(R.id.reads)));
		assertEquals("悬赏金额:5分/阅读", text(after.findViewById(R.id.t_income_cash)));
	}

	@Test
	public void nicknameWithQuotesAndAmpersandOpensTheTask() throws Exception {
		Intent detail = tapRow(openList(), 0);
		((UserInfo) detail.getSerializableExtra("userInfo")).setNickName("小\"明\" & 红");
		BtkTaskDetailActivity d = openDetail(detail);
		assertFalse(d.isFinishing());
		assertTrue(text(d.findViewById(R.id.sy_jl_je_tv)).startsWith("剩余奖励:"));
	}

	@Test
	public void readAndShareDoNothingBeforeTheTaskLoads() throws Exception {
		Intent detail = tapRow(openList(), 0);
		// A 300 ms reply delay keeps the task unloaded while the buttons are clicked. The finally
		// block restores immediate replies.
		server.setReplyDelay(300);
		try {
			BtkTaskDetailActivity d = Robolectric.buildActivity(BtkTaskDetailActivity.class, detail).setup().get();
			d.findViewById(R.id.read_wz_btn).performClick();
			d.findViewById(R.id.share_app_btn).performClick();
			shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.WEIXIN_Btn).performClick();
			assertNull(shadowOf(d).getNextStartedActivity());
			// Waiting for the load to finish keeps the delayed reply from landing in a later test.
			waitFor(() -> d.findViewById(R.id.progress_wv).getVisibility() == View.GONE);
		} finally {
			server.setReplyDelay(0);
		}
	}

	@Test
	public void usedUpTaskCannotBeShared() throws Exception {
		BtkTaskDetailActivity d = openTask(openList(), 3);
		d.findViewById(R.id.share_app_btn).performClick();
		// The used-up task is refused on the share click with a toast, and no activity starts.
		assertEquals("任务已经被领完", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void failedLoadsOfferARetryOrCloseTheTask() throws Exception {
		BtkTaskListActivity loaded = openList();
		Intent detail = tapRow(loaded, 0);
		// With the proxy on port 1, the detail fails its load, closes and shows a toast.
		System.setProperty("http.proxyPort", "1");
		BtkTaskDetailActivity d = Robolectric.buildActivity(BtkTaskDetailActivity.class, detail).setup().get();
		waitFor(d::isFinishing);
		assertEquals("网络连接失败，请重试", ShadowToast.getTextOfLatestToast());
		// A list rebuilt from the loaded one's intent asks again and now shows its error view,
		// with the list itself hidden.
		BtkTaskListActivity l = Robolectric.buildActivity(BtkTaskListActivity.class, loaded.getIntent()).setup().get();
		ListView list = (ListView) l.findViewById(R.id.mListView);
		waitFor(() -> l.findViewById(R.id.get_data_no_result).getVisibility() == View.VISIBLE);
		assertEquals("获取数据失败，请重试", text(l.findViewById(R.id.get_data_head_tip)));
		assertEquals(View.GONE, list.getVisibility());
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// Once the proxy port is restored, tapping the error view retries and brings back the four
		// tasks.
		l.findViewById(R.id.get_data_no_result).performClick();
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 4);
	}
}
