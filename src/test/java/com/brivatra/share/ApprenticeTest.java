/*
 * Tests the apprentice tab and the apprentice records screen it opens, running them in Robolectric
 * against the test server. Accounts come from DataLayerTest's request helpers. masterWith builds a
 * master and binds apprentices to its invitation code. open writes that master's sid to the ssid
 * preference before building the tab, then waits for the tab's spinner to hide. Each test then
 * clicks views and checks the intents started, toasts, dialogs and server balance that follow.
 */
package com.brivatra.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatra.share.db.SharedPreferencesHelper;
import com.brivatra.share.http.RequestMoneyList;
import com.galvitro.common.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 18: the apprentice tab (ShouTuActivity) and the apprentice records it opens. */
public class ApprenticeTest extends AppTest {

	/** A fresh WeChat master with n fresh apprentices bound by its invitation code; its sid. */
	static String masterWith(int n) throws Exception {
		String sid = DataLayerTest.wechatLogin();
		String invcode = DataLayerTest.me(sid).getInvcode();
		for (int i = 0; i < n; i++) {
			DataLayerTest.Outcome bind = new DataLayerTest.Outcome();
			// Each apprentice is another new WeChat login bound with the master's code, and any
			// status other than 200 fails the helper at once.
			RequestMoneyList.doPostBindFsid(DataLayerTest.wechatLogin(), invcode, false, bind);
			assertEquals(200, bind.info.getStatus());
		}
		return sid;
	}

	/** Opens the tab with the given intent, or none as MainPageActivity's tab has, once the counts loaded. */
	private ShouTuActivity open(String sid, Intent intent) throws Exception {
		SharedPreferencesHelper.getInstance(app).saveString("ssid", sid);
		// setup runs create, start and resume, so the tab starts loading as soon as it is built. A
		// null intent matches how the main page hosts the tab.
		ShouTuActivity a = Robolectric.buildActivity(ShouTuActivity.class, intent).setup().get();
		// The progress view turning GONE marks the end of the counts request, so asserting before
		// it would race the reply.
		waitFor(() -> a.findViewById(R.id.progress_wv).getVisibility() == View.GONE);
		return a;
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void tabShowsCountsSharesAndOpensTheRecords() throws Exception {
		// Eleven apprentices are one more than the first page of records, so the load-more step at
		// the end has a row left to fetch.
		String sid = masterWith(11);
		String invite = "invite/" + DataLayerTest.me(sid).getInvcode();
		ShouTuActivity a = open(sid, null);
		assertEquals("11个", text(a.findViewById(R.id.t_tudi_num)));
		// With eleven binds the tab reports 11.00元, which is one yuan per apprentice.
		assertEquals("11.00元", text(a.findViewById(R.id.t_income_cash)));

		// each platform of the popup opens ShareActivity with its link; the share pays the task once
		String before = server.balance(sid);
		a.findViewById(R.id.share_key_btn).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.WEIXIN_CIRCLE_Btn).performClick();
		Intent wx = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), wx.getComponent().getClassName());
		assertTrue(wx.getStringExtra("link").endsWith(invite + "/wx"));
		assertEquals("wechat_moments", wx.getStringExtra("platform"));
		a.findViewById(R.id.share_key_btn).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.QQ_Btn).performClick();
		Intent qq = shadowOf(a).getNextStartedActivity();
		assertTrue(qq.getStringExtra("link").endsWith(invite + "/qq"));
		assertEquals("qq_mobile", qq.getStringExtra("platform"));
		// Only the QQ intent becomes a running ShareActivity, so the balance must rise once by
		// 0.7. For example, 3.00 becomes 3.70.
		assertFalse(Robolectric.buildActivity(ShareActivity.class, qq).setup().get().isFinishing());
		// Polling until the balance string changes waits for the asynchronous payment without a
		// fixed sleep.
		waitFor(() -> !before.equals(server.balance(sid)));
		assertEquals(Double.parseDouble(before) + 0.7, Double.parseDouble(server.balance(sid)), 0.001);

		a.findViewById(R.id.send_meaagse_btn).performClick();
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The smsto: URI names no recipient, and the invitation link travels in sms_body.
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains(invite));

		a.findViewById(R.id.btn_copy_link).performClick();
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(cm.getText().toString().contains(invite));
		assertEquals("推广链接复制成功，可以发给朋友们了", ShadowToast.getTextOfLatestToast());

		// the records: the counts in the header, ten apprentices, the eleventh by load-more
		a.findViewById(R.id.shoutu_record_cash).performClick();
		TuDiRecordListActivity r = Robolectric.buildActivity(TuDiRecordListActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("11个", text(r.findViewById(R.id.t_tudi_num)));
		assertEquals("11.00元", text(r.findViewById(R.id.t_income_cash)));
		ListView list = (ListView) r.findViewById(R.id.new_result_lv);
		// Twelve items are the ten apprentices plus one row before them and the load-more row
		// after them, so position 1 is the first apprentice.
		waitFor(() -> list.getCount() == 12);
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(text(row.findViewById(R.id.st_name)).startsWith("微信用户"));
		assertEquals("贡献0.00元", text(row.findViewById(R.id.st_income)));
		// Clicking the last item, the load-more row, fetches the eleventh apprentice and grows the
		// count from 12 to 13.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		waitFor(() -> list.getCount() == 13);
	}

	@Test
	public void nothingHappensBeforeTheLinksLoadAndBackAsksTwice() throws Exception {
		// Pointing the HTTP proxy at port 1 makes every request fail, so the links never load and
		// none of the clicks below may start anything.
		System.setProperty("http.proxyPort", "1");
		ShouTuActivity a = open("x", null);
		for (int id : new int[] { R.id.send_meaagse_btn, R.id.btn_copy_link, R.id.shoutu_record_rl }) {
			a.findViewById(id).performClick();
		}
		a.findViewById(R.id.share_key_btn).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.WEIXIN_Btn).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		back(a);
		// The first back press only shows this toast and keeps the tab open; the second press
		// finishes it.
		assertEquals("在按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		back(a);
		assertTrue(a.isFinishing());
		// opened from the personal centre (isXs extra), one press closes it
		ShouTuActivity b = open("x", new Intent(app, ShouTuActivity.class).putExtra("isXs", true));
		back(b);
		assertTrue(b.isFinishing());
	}

	@Test
	public void shareAssistantOfferFollowsTheServerAndTheSwitch() throws Exception {
		String sid = DataLayerTest.wechatLogin();
		// A non-zero share-assistant version makes the server offer the assistant. The finally
		// block resets it and the market switch so that later tests see the defaults.
		server.setShareAssistant(3);
		try {
			ShouTuActivity on = open(sid, null);
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("分享助手", shadowOf(offer).getTitle().toString());
			offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(() -> shadowOf(on).peekNextStartedActivity() != null);
			// Accepting the offer starts a view of the download, whose address ends with the
			// version set above.
			assertTrue(shadowOf(on).getNextStartedActivity().getDataString().endsWith("share_assistant_3.apk"));
			// Clearing the dialog shadow drops the first offer, so the null check below sees only
			// dialogs from the second tab.
			ShadowAlertDialog.reset();
			// on a huawei build the market switch decides; 2 turns the offer off
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
					.putString("UMENG_CHANNEL", "huawei");
			server.setMarketSwitch(2);
			ShouTuActivity off = open(sid, null);
			// upgradeInfo being set shows the server reply was handled. Only after that does the
			// absence of a dialog mean the offer was withheld.
			waitFor(() -> ReflectionHelpers.getField(off, "upgradeInfo") != null);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			server.setShareAssistant(0);
			server.setMarketSwitch(1);
		}
	}

	@Test
	public void recordsOfAMasterWithoutApprenticesSayThereAreNone() throws Exception {
		String sid = masterWith(0);
		ShouTuActivity a = open(sid, null);
		assertEquals("0个", text(a.findViewById(R.id.t_tudi_num)));
		a.findViewById(R.id.shoutu_record_rl).performClick();
		TuDiRecordListActivity r = Robolectric.buildActivity(TuDiRecordListActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		// With no apprentices, the empty-result view becomes visible once the records request
		// returns.
		waitFor(() -> r.findViewById(R.id.get_data_no_result).getVisibility() == View.VISIBLE);
		assertEquals("哎呦~还没有记录...", text(r.findViewById(R.id.get_data_head_tip)));
		// opened without extras, the header hides and the records load all the same
		TuDiRecordListActivity bare = Robolectric.buildActivity(TuDiRecordListActivity.class).setup().get();
		assertEquals(View.GONE, bare.findViewById(R.id.st_record_head).getVisibility());
		waitFor(() -> "哎呦~还没有记录...".equals(text(bare.findViewById(R.id.get_data_head_tip))));
	}
}
