package com.brivatra.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatra.share.db.SharedPreferencesHelper;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

/** The withdraw tab, its record pages, and the WeChat and phone-credit withdrawals it opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WithdrawTest extends AppTest {

	/** The pull-to-refresh spinner tells its listener when its own animation ends, so views animate and draw. */
	@Before
	public void realAnimations() {
		ShadowView.setUseRealViewAnimations(true);
		ShadowView.setUseRealDrawTraversals(true);
	}

	@After
	public void shadowAnimations() {
		ShadowView.setUseRealDrawTraversals(false);
		ShadowView.setUseRealViewAnimations(false);
	}

	/** Opens the withdraw tab as the main page's tab does, once both record pages have loaded. */
	private ActivityController<WithdrawActivity> tab(String sid) throws Exception {
		SharedPreferencesHelper.getInstance(app).saveString("ssid", sid);
		ActivityController<WithdrawActivity> c = Robolectric
				.buildActivity(WithdrawActivity.class, new Intent(app, WithdrawActivity.class)).setup().visible();
		waitFor(() -> page(c.get(), 0).findViewById(R.id.progress_wv).getVisibility() == View.GONE
				&& page(c.get(), 1).findViewById(R.id.progress_wv).getVisibility() == View.GONE);
		return c;
	}

	/** Record page i, under the tag the pager's FragmentPagerAdapter gives it. */
	private static Fragment fragment(WithdrawActivity w, int i) {
		return w.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.withdraw_pager + ":" + i);
	}

	private static View page(WithdrawActivity w, int i) {
		return fragment(w, i).getView();
	}

	private static Adapter rows(View page) {
		return ((HeaderViewListAdapter) ((ListView) page.findViewById(R.id.mListView)).getAdapter()).getWrappedAdapter();
	}

	/** The text of view id in row i of a record page. */
	private static String cell(View page, int i, int id) {
		ListView lv = page.findViewById(R.id.mListView);
		return text(rows(page).getView(i, null, lv), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Drags a record page down by a finger and waits until its spinner stops. */
	private static void pull(View page) throws Exception {
		SwipeRefreshLayout s = page.findViewById(R.id.swipeRefreshLayout);
		dragDown(s);
		assertTrue(s.isRefreshing());
		waitFor(() -> {
			advance(50);
			return !s.isRefreshing();
		});
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().visible().get();
	}

	private static void submit(Activity a) {
		a.findViewById(R.id.btn_submit).performClick();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void tabShowsTheFiguresAndBothRecordPages() throws Exception {
		String sid = DataLayerTest.phoneLogin("13800000001", "123456");
		WithdrawActivity w = tab(sid).get();
		waitFor(() -> text(w, R.id.balance_tv).equals(server.balance(sid)));
		assertEquals(String.valueOf(DataLayerTest.me(sid).getMyTuDi()), text(w, R.id.tudi_num));
		View tasks = page(w, 0), txs = page(w, 1);
		assertEquals(20, rows(tasks).getCount());
		assertTrue(cell(tasks, 0, R.id.task_cash).endsWith("元"));
		// newest first: the seeded two are last
		int n = rows(txs).getCount();
		assertEquals("微信提现10.00元", cell(txs, n - 2, R.id.tx_record_cash));
		assertEquals("成功打款", cell(txs, n - 2, R.id.tx_record_status));
		assertEquals("话费充值5.00元", cell(txs, n - 1, R.id.tx_record_cash));
		assertEquals("提现失败", cell(txs, n - 1, R.id.tx_record_status));
		w.findViewById(R.id.tab_tx_record).performClick();
		assertEquals(1, ((android.support.v4.view.ViewPager) w.findViewById(R.id.withdraw_pager)).getCurrentItem());
		assertEquals(0xffd84315, ((TextView) w.findViewById(R.id.tab_tx_record)).getCurrentTextColor());
		// a record page whose view is made anew, as paging away and back does, loads again; frames
		// stop moving the clock, since a spinner that never stops would keep the looper busy
		ShadowChoreographer.setPaused(true);
		FragmentManager fm = w.getSupportFragmentManager();
		Fragment f = fragment(w, 0);
		fm.beginTransaction().detach(f).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(f).commit();
		fm.executePendingTransactions();
		waitFor(() -> page(w, 0).findViewById(R.id.progress_wv).getVisibility() == View.GONE);
		assertEquals(20, rows(page(w, 0)).getCount());
	}

	@Test
	public void emptyPagesPullToRefreshAndTellANetworkFailure() throws Exception {
		String sid = DataLayerTest.wechatLogin();
		WithdrawActivity w = tab(sid).get();
		View tasks = page(w, 0);
		assertEquals("哎呦~还没有记录...", text(tasks, R.id.get_data_head_tip));
		assertEquals("哎呦~还没有记录...", text(page(w, 1), R.id.get_data_head_tip));
		server.bindOfficialAccount(sid);
		pull(tasks);
		assertEquals(View.VISIBLE, tasks.findViewById(R.id.mListView).getVisibility());
		assertEquals(View.GONE, tasks.findViewById(R.id.get_data_no_result).getVisibility());
		assertEquals("新手任务：关注公众号", cell(tasks, 0, R.id.task_name));
		System.setProperty("http.proxyPort", "1");
		pull(tasks);
		assertEquals("获取失败，请检查你的网络", text(tasks, R.id.get_data_head_tip));
		assertEquals(View.VISIBLE, tasks.findViewById(R.id.get_data_no_result).getVisibility());
	}

	@Test
	public void wechatWithdrawalAsksForTheOfficialAccountThenPays() throws Exception {
		String sid = DataLayerTest.wechatLogin();
		ActivityController<WithdrawActivity> tab = tab(sid);
		WithdrawActivity w = tab.get();
		waitFor(() -> !text(w, R.id.today_income).equals("0"));
		w.findViewById(R.id.wechat_withdraw_btn).performClick();
		Intent started = shadowOf(w).peekNextStartedActivity();
		assertEquals(DataLayerTest.me(sid).getNickName(), started.getStringExtra("name"));
		ActivityController<WeChatWithdrawActivity> c = Robolectric.buildActivity(WeChatWithdrawActivity.class,
				shadowOf(w).getNextStartedActivity()).setup().visible();
		WeChatWithdrawActivity ww = c.get();
		assertEquals("0.00", text(ww, R.id.balance_cash));
		((TextView) ww.findViewById(R.id.edu_edt)).setText("1");
		submit(ww);
		assertEquals("请先关注公众号，绑定手机号码", toast());

		// its button leads to the page on following the official account
		ww.findViewById(R.id.btn_share).performClick();
		BindGzhActivity gzh = next(ww, BindGzhActivity.class);
		TextView first = gzh.findViewById(R.id.tv_first_method);
		Spanned link = (Spanned) first.getText();
		ClickableSpan[] spans = link.getSpans(0, link.length(), ClickableSpan.class);
		assertEquals("查看教程", link.subSequence(link.getSpanStart(spans[0]), link.getSpanEnd(spans[0])).toString());
		spans[0].onClick(first);
		Intent help = shadowOf(gzh).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		assertTrue(help.getStringExtra("url").endsWith("Userhelp/gzgzh"));
		gzh.findViewById(R.id.btn_share).performClick();
		File qr = new File(Environment.getExternalStorageDirectory(), "qcord.jpg");
		assertTrue(qr.length() > 0);
		Intent chooser = shadowOf(gzh).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.tencent.mm", share.getComponent().getPackageName());
		assertEquals(Uri.fromFile(qr), share.getParcelableExtra(Intent.EXTRA_STREAM));

		// followed in WeChat; back on the withdrawal screen, which then knows the account
		server.bindOfficialAccount(sid);
		c.pause().resume();
		waitFor(() -> {
			int shown = ShadowToast.shownToastCount();
			submit(ww);
			return ShadowToast.shownToastCount() == shown;
		});
		waitFor(() -> "提现成功，我们将尽快给你处理".equals(toast()));
		assertEquals("0.00", server.balance(sid));
		assertEquals(started.getStringExtra("name"), SharedPreferencesHelper.getInstance(app).getString("wechatname", ""));

		// the tab shows the new balance and, pulled, the new withdrawal
		tab.pause().resume();
		waitFor(() -> text(w, R.id.balance_tv).equals("0.00"));
		w.findViewById(R.id.tab_tx_record).performClick();
		pull(page(w, 1));
		assertEquals("微信提现1.00元", cell(page(w, 1), 0, R.id.tx_record_cash));
		assertEquals("审核中", cell(page(w, 1), 0, R.id.tx_record_status));
	}

	@Test
	public void wechatWithdrawalNeedsAnAmountWithinTheBalance() throws Exception {
		String sid = DataLayerTest.wechatLogin();
		server.bindOfficialAccount(sid);
		WithdrawActivity w = tab(sid).get();
		waitFor(() -> text(w, R.id.balance_tv).equals("1.00"));
		w.findViewById(R.id.wechat_withdraw_btn).performClick();
		WeChatWithdrawActivity ww = next(w, WeChatWithdrawActivity.class);
		submit(ww);
		assertEquals("请输入正确的提现金额", toast());
		((TextView) ww.findViewById(R.id.edu_edt)).setText("5");
		submit(ww);
		waitFor(() -> "余额不足，当前余额1.00元".equals(toast()));
		assertEquals("1.00", server.balance(sid));
	}

	@Test
	public void phoneCreditWithdrawalPaysAndOffersTheNumberNextTime() throws Exception {
		String sid = DataLayerTest.phoneLogin("13800000001", "123456");
		WithdrawActivity w = tab(sid).get();
		waitFor(() -> text(w, R.id.balance_tv).equals(server.balance(sid)));
		double before = Double.parseDouble(server.balance(sid));
		w.findViewById(R.id.phone_withdraw_btn).performClick();
		TelephoneWithdrawActivity t = next(w, TelephoneWithdrawActivity.class);
		assertEquals(server.balance(sid), text(t, R.id.balance_cash));
		t.findViewById(R.id.rb1).performClick();
		((TextView) t.findViewById(R.id.phone_edt)).setText("13912340010");
		submit(t);
		waitFor(() -> "话费充值申请成功，请等待审核".equals(toast()));
		assertEquals(before - 10, Double.parseDouble(server.balance(sid)), 0.001);
		w.findViewById(R.id.phone_withdraw_btn).performClick();
		assertEquals("13912340010", text(next(w, TelephoneWithdrawActivity.class), R.id.phone_edt));
	}

	@Test
	public void phoneCreditWithdrawalChecksNumberAmountAndName() throws Exception {
		String sid = DataLayerTest.wechatLogin();
		WithdrawActivity w = tab(sid).get();
		waitFor(() -> !text(w, R.id.today_income).equals("0"));
		w.findViewById(R.id.phone_withdraw_btn).performClick();
		TelephoneWithdrawActivity t = next(w, TelephoneWithdrawActivity.class);
		((TextView) t.findViewById(R.id.phone_edt)).setText("1391234");
		submit(t);
		assertEquals("电话号不能为空", toast());
		((TextView) t.findViewById(R.id.phone_edt)).setText("13912340020");
		submit(t);
		assertEquals("请选择充值金额", toast());
		t.findViewById(R.id.rb4).performClick();
		submit(t);
		waitFor(() -> "余额不足，当前余额0.00元".equals(toast()));
		System.setProperty("http.proxyPort", "1");
		submit(t);
		waitFor(() -> "提现失败".equals(toast()));
		pointAtServer();

		// the personal centre (switch off) hands on no name, and the screen's own check stops there
		SharedPreferencesHelper.getInstance(app).saveBoolean("is_switch", false);
		MainPersonalActivity p = Robolectric.buildActivity(MainPersonalActivity.class).setup().visible().get();
		waitFor(() -> {
			p.findViewById(R.id.menu7).performClick();
			return shadowOf(p).peekNextStartedActivity() != null;
		});
		TelephoneWithdrawActivity t3 = next(p, TelephoneWithdrawActivity.class);
		assertNull(t3.getIntent().getStringExtra("name"));
		t3.findViewById(R.id.rb1).performClick();
		((TextView) t3.findViewById(R.id.phone_edt)).setText("13912340020");
		submit(t3);
		assertEquals("请联系客服", toast());
		assertEquals("0.00", server.balance(sid));
	}
}
