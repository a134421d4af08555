/*
 * Checks the task detail screen and the share screen it hands off to. The tasks() helper fetches a
 * category's first page with the same request and parser the app uses, so each test compares the
 * UI against exact server data. Detail screens are built either from the intent a list row started
 * or from a hand-made intent with a task, a session and channel 31. Sharing goes from a detail
 * button to ShareActivity's extras, then to the "ShareAction" log entry ShareActivity writes when
 * it shares. The fx_cate value and the "is_switch" flag decide which share buttons show.
 */
package com.brivatra.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatra.share.DataLayerTest.Outcome;
import com.brivatra.share.bean.TaskInfo;
import com.brivatra.share.db.SharedPreferencesHelper;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;
import com.galvitro.common.ShareActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 8: a task's detail page, its related tasks and its share. */
public class TaskDetailTest extends AppTest {

	/**
	 * The order of these buttons matches the columns of the visibility table in
	 * shareButtonsFollowFxCateAndTheSwitch.
	 */
	private static final int[] SHARE_BUTTONS = { R.id.wecht_ll, R.id.wecht_circle_ll, R.id.qq_ll, R.id.qq_zone_ll };

	/** The tasks of a category's first page, as the app reads them. */
	private static List<TaskInfo> tasks(String sid, int category) {
		Outcome out = new Outcome();
		// Fetches page 1 of the category, parsed as the app does, so the assertions compare
		// against the server's own data.
		RequestMoneyList.doPostRelay(sid, category, 1, false, out);
		return DataParseComm.parseTaskInfoList(out.info.getResult());
	}

	private static TaskDetailActivity detail(Intent intent) {
		return Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
	}

	/** The detail of a task as a list of category 31 opens it. */
	private TaskDetailActivity detail(TaskInfo task, String sid) {
		// Mirrors the extras a category-31 list row sends: the task, the session and the channel.
		return detail(new Intent(app, TaskDetailActivity.class).putExtra("taskInfo", task).putExtra("sid", sid)
				.putExtra("channel_id", 31));
	}

	/** Starts a share screen and gives it the window focus, as its first show does. */
	private static ActivityController<ShareActivity> share(Intent intent) {
		ActivityController<ShareActivity> c = Robolectric.buildActivity(ShareActivity.class, intent).setup();
		// ShareActivity acts on its first gain of window focus, so the helper gives it focus
		// straight after setup.
		c.windowFocusChanged(true);
		return c;
	}

	@Test
	public void listItemOpensItsDetailWhoseShareIsRecordedAndShared() throws Exception {
		SharedPreferencesHelper.getInstance(app).saveBoolean("is_switch", true);
		MainActivity home = HomeTest.home();
		String sid = ToolUtil.getSharpValue("ssid", app);
		ListView list = HomeTest.page(home, 0).findViewById(R.id.mListView);
		TaskInfo first = tasks(sid, 31).get(0);
		// Adapter position 1 holds the first task of the list (the assertion below ties it to
		// tasks(...).get(0)). Subtracting the first visible position turns that into a child
		// index; with position 0 on screen, the child index is 1.
		list.getChildAt(1 - list.getFirstVisiblePosition()).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(first.getAppName(), ((TaskInfo) open.getSerializableExtra("taskInfo")).getAppName());
		assertEquals(sid, open.getStringExtra("sid"));
		assertEquals(31, open.getIntExtra("channel_id", 0));

		TaskDetailActivity d = detail(open);
		WebView page = d.findViewById(R.id.discover_wv);
		// The detail page's web view loads the task's applink.
		assertEquals(first.getApplink(), shadowOf(page).getLastLoadedUrl());
		// links in the page open in place, secure ones too
		assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.brivatra.example/a/2"));
		// wecht_ll produces the "wechat_moments" platform, and it passes the task's WeChat link,
		// name, description and avatar as extras.
		d.findViewById(R.id.wecht_ll).performClick();
		assertEquals("程序启动中...", ShadowToast.getTextOfLatestToast());
		Intent shared = shadowOf(d).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), shared.getComponent().getClassName());
		assertEquals(first.getWeChatLink(), shared.getStringExtra("link"));
		assertEquals("wechat_moments", shared.getStringExtra("platform"));
		assertEquals(first.getAppName(), shared.getStringExtra("title"));
		assertEquals(first.getDescription(), shared.getStringExtra("describe"));
		assertEquals(first.getAppAvatar(), shared.getStringExtra("image"));
		// the new-user step and the daily share are paid
		waitFor(() -> "0.70".equals(server.balance(sid)));

		// Installing a package under this name lets ShareActivity pick it as its helper, which it
		// records in the static sharePkg.
		PackageInfo helper = new PackageInfo();
		helper.packageName = "com.tencent.mtt";
		shadowOf(app.getPackageManager()).installPackage(helper);
		ActivityController<ShareActivity> c = share(shared);
		assertEquals("com.tencent.mtt", ShareActivity.sharePkg);
		// The first log entry under this tag is the share itself, naming the target and the shared
		// URL.
		String log = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
		assertTrue(log, log.startsWith("share to WEIXIN_CIRCLE") && log.contains("url=" + first.getWeChatLink()));
		// back from the target app, the share screen closes
		c.windowFocusChanged(false).windowFocusChanged(true);
		// Losing focus and then regaining it is what makes the share screen finish.
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void relatedTasksFillTheirSlotsAfterTwoSecondsAndOpenTheirOwnDetail() throws Exception {
		String sid = DataLayerTest.wechatLogin();
		TaskDetailActivity d = detail(tasks(sid, 31).get(3), sid);
		// The related slots stay hidden until the two-second delay has passed and the related
		// tasks have been fetched.
		assertEquals(View.GONE, d.findViewById(R.id.ad_one_layout).getVisibility());
		advance(2000);
		waitFor(() -> d.findViewById(R.id.ad_five_layout).getVisibility() == View.VISIBLE);
		Outcome out = new Outcome();
		// Repeats the related-tasks request the screen is expected to make, so slot names can be
		// compared with the server's list.
		RequestMoneyList.doPostArtPage(sid, 3, false, out);
		List<TaskInfo> related = DataParseComm.parseTaskInfoList(out.info.getResult());
		assertEquals(related.get(0).getAppName(), ((TextView) d.findViewById(R.id.ad_name)).getText().toString());
		assertEquals(related.get(4).getAppName(), ((TextView) d.findViewById(R.id.ad_five_name)).getText().toString());
		for (int i = 0; i < 2; i++) {
			int mark = i == 0 ? R.id.reading_price : R.id.reading_two_price;
			// Entries with isAd == 1 hide their price mark; every other entry shows it.
			assertEquals(related.get(i).getIsAd() == 1 ? View.GONE : View.VISIBLE, d.findViewById(mark).getVisibility());
		}
		d.findViewById(R.id.ad_two_layout).performClick();
		// Tapping a slot finishes this detail and opens the slot's task, keeping the session and
		// channel 31.
		assertTrue(d.isFinishing());
		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(related.get(1).getAppName(), ((TaskInfo) next.getSerializableExtra("taskInfo")).getAppName());
		assertEquals(sid, next.getStringExtra("sid"));
		assertEquals(31, next.getIntExtra("channel_id", 0));
	}

	@Test
	public void shareButtonsFollowFxCateAndTheSwitch() throws Exception {
		String sid = DataLayerTest.wechatLogin();
		// which of 朋友圈, 微信好友, QQ好友, QQ空间 each fx_cate shows
		boolean[][] shown = { { true, true, true, true }, { true, true, false, false }, { false, true, false, true },
				{ false, false, true, true } };
		SharedPreferencesHelper.getInstance(app).saveBoolean("is_switch", true);
		// Each of these tasks must have an fx_cate from 1 to 4, because the table below is indexed
		// by fx_cate - 1.
		for (TaskInfo task : tasks(sid, 3).subList(0, 4)) {
			TaskDetailActivity d = detail(task, sid);
			assertEquals(View.VISIBLE, d.findViewById(R.id.pop_layout).getVisibility());
			for (int b = 0; b < 4; b++) {
				// For example, fx_cate 2 selects row 1 of the table, so only the first two buttons
				// may be visible.
				assertEquals("fx_cate " + task.getFxCate() + " button " + b, shown[task.getFxCate() - 1][b],
						d.findViewById(SHARE_BUTTONS[b]).getVisibility() == View.VISIBLE);
			}
		}
		SharedPreferencesHelper.getInstance(app).saveBoolean("is_switch", false);
		TaskDetailActivity d = detail(tasks(sid, 3).get(0), sid);
		// With the switch off, the whole share panel is hidden whatever the fx_cate.
		assertEquals(View.GONE, d.findViewById(R.id.pop_layout).getVisibility());
	}

	@Test
	public void wechatWithoutAHelperOffersOneToInstallWhileQqSharesAtOnce() throws Exception {
		// No helper package is installed in this test, so a "wechat_friend" share first offers one
		// to install.
		Intent friend = new Intent(app, ShareActivity.class).putExtra("link", "http://www.brivatra.example/a/1/1")
				.putExtra("title", "t").putExtra("platform", "wechat_friend");
		ShareActivity s = share(friend).get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Picks the second offered item and confirms; advance(0) then runs the work this posts,
		// which opens a browser view intent.
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(0);
		Intent browser = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().startsWith("http://mdc.html5.qq.com/"));
		assertTrue(s.isFinishing());
		// Choosing to install shares nothing, so the "ShareAction" log is still empty.
		assertTrue(ShadowLog.getLogsForTag("ShareAction").isEmpty());

		// without a link there is nothing to share
		Intent noLink = new Intent(friend);
		noLink.removeExtra("link");
		// A share intent without a "link" extra finishes the screen at once.
		assertTrue(share(noLink).get().isFinishing());

		share(new Intent(friend).putExtra("platform", "qq_zone"));
		// A "qq_zone" share needs no helper. Because nothing was logged before, its entry is the
		// first one.
		assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.startsWith("share to QZONE"));
	}
}
