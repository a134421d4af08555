/*
 * Tests MainPageActivity, the tab host for the main screens, and the upgrade check it runs on
 * start. fromWelcome signs in, advances Welcome's clock until it starts its next activity, and
 * builds the main page from that intent. tab and assertTab read a tab's indicator view to compare
 * its label, text colour and icon resource. The server's market switch, new-version number and
 * chunked-download flag change what the page shows. Each test that sets them resets them in a
 * finally block, so later tests see the defaults.
 */
package com.brivatra.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brivatra.share.db.SharedPreferencesHelper;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the main tabs from Welcome, the upgrade check and download, the lottery button. */
public class MainPageTest extends AppTest {

	/**
	 * Tags under which the host registers its tabs.
	 */
	private static final String HOME = "tab_tag_homePage", WITHDRAW = "tab_tag_withDraw", SHOUTU = "tab_tag_shoutu",
			ME = "tab_tag_personl";
	/**
	 * Label colours: NORMAL for unselected tabs, CHECKED for the selected one.
	 */
	private static final int NORMAL = 0xff898989, CHECKED = 0xffFF704E;

	/** Signs in, opens Welcome and follows it to the main page. */
	private MainPageActivity fromWelcome() throws Exception {
		SharedPreferencesHelper.getInstance(app).saveString("ssid", DataLayerTest.wechatLogin());
		Welcome w = Robolectric.buildActivity(Welcome.class).setup().get();
		// Welcome moves on only as time passes, so each poll advances the clock by 500 ms before
		// looking for the started activity.
		waitFor(() -> {
			advance(500);
			return shadowOf(w).peekNextStartedActivity() != null;
		});
		return Robolectric.buildActivity(MainPageActivity.class, shadowOf(w).getNextStartedActivity()).setup().get();
	}

	private static View tab(TabHost host, String tag) {
		return shadowOf(shadowOf(host).getSpecByTag(tag)).getIndicatorAsView();
	}

	private static void assertTab(TabHost host, String tag, String name, int color, int icon) {
		TextView text = tab(host, tag).findViewById(R.id.tab_name);
		assertEquals(name, text.getText().toString());
		assertEquals(color, text.getCurrentTextColor());
		ImageView image = tab(host, tag).findViewById(R.id.tab_icon);
		// The resource the icon was created from tells the selected drawable from the unselected
		// one, e.g. foot_menu_home_page_1 against _0.
		assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void signedInUserGetsFourTabsThatSwitchAndTheLotteryButton() throws Exception {
		MainPageActivity a = fromWelcome();
		TabHost host = a.getTabHost();
		assertEquals(HOME, host.getCurrentTabTag());
		String[] tags = { HOME, WITHDRAW, SHOUTU, ME };
		Class<?>[] screens = { MainActivity.class, WithdrawActivity.class, ShouTuActivity.class, MainPersonalActivity.class };
		// Each tag's content intent must name the screen at the same index of screens.
		for (int i = 0; i < 4; i++) {
			assertEquals(screens[i].getName(), shadowOf(shadowOf(host).getSpecByTag(tags[i])).getContentAsIntent()
					.getComponent().getClassName());
		}
		assertTab(host, HOME, "首页", CHECKED, R.drawable.foot_menu_home_page_1);
		host.setCurrentTabByTag(WITHDRAW);
		assertTab(host, WITHDRAW, "提现", CHECKED, R.drawable.foot_menu_withdrawals_1);
		assertTab(host, HOME, "首页", NORMAL, R.drawable.foot_menu_home_page_0);
		host.setCurrentTabByTag(ME);
		assertTab(host, ME, "我的", CHECKED, R.drawable.foot_menu_user_1);
		assertTab(host, WITHDRAW, "提现", NORMAL, R.drawable.foot_menu_withdrawals_0);
		assertTab(host, SHOUTU, "收徒", NORMAL, R.drawable.foot_menu_shoutu_0);
		// another screen asks for a tab by index
		app.sendBroadcast(new Intent("cn.dk.login").putExtra("index", 2));
		waitFor(() -> SHOUTU.equals(host.getCurrentTabTag()));
		assertTab(host, SHOUTU, "收徒", CHECKED, R.drawable.foot_menu_shoutu_1);

		a.findViewById(R.id.fab).performClick();
		Intent lottery = shadowOf(a).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), lottery.getComponent().getClassName());
		assertEquals("免费抽奖", lottery.getStringExtra("Title"));
		assertTrue(lottery.getStringExtra("url").contains("gameHtml"));
	}

	@Test
	public void withoutTheSwitchThereIsNoWithdrawTab() throws Exception {
		// Market switch 2 removes the withdraw tab, so its spec is null while the other three
		// still switch. The finally block restores 1.
		server.setMarketSwitch(2);
		try {
			TabHost host = fromWelcome().getTabHost();
			assertNull(shadowOf(host).getSpecByTag(WITHDRAW));
			host.setCurrentTabByTag(SHOUTU);
			assertTab(host, SHOUTU, "收徒", CHECKED, R.drawable.foot_menu_shoutu_1);
			host.setCurrentTabByTag(HOME);
			assertTab(host, HOME, "首页", CHECKED, R.drawable.foot_menu_home_page_1);
			assertTab(host, ME, "我的", NORMAL, R.drawable.foot_menu_user_0);
		} finally {
			server.setMarketSwitch(1);
		}
	}

	@Test
	public void newVersionIsDownloadedAndInstalled() throws Exception {
		SharedPreferencesHelper.getInstance(app).saveString("ssid", DataLayerTest.wechatLogin());
		server.setNewVersion(2);
		try {
			MainPageActivity a = Robolectric.buildActivity(MainPageActivity.class).setup().get();
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(((TextView) d.findViewById(R.id.dialog_upg_layout_tv_description)).getText().toString()
					.startsWith("发现新版本(2)"));
			Button b = d.findViewById(R.id.dialog_upg_layout_b_space);
			assertEquals("立即更新", b.getText().toString());
			b.performClick();
			// The toast and the closed dialog follow straight from the click. The download
			// finishes later, and the install intent marks its end.
			assertEquals("下载中,请稍后...", ShadowToast.getTextOfLatestToast());
			assertFalse(d.isShowing());
			waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
			Intent install = shadowOf(a).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			File apk = new File(install.getData().getPath());
			// For version 2 the saved file is brivatra_2.apk, and more than 1000 bytes shows a
			// real body was written.
			assertEquals("brivatra_2.apk", apk.getName());
			assertTrue(apk.length() > 1000);
			// the last progress broadcast reached 100%
			assertEquals("重新下载", b.getText().toString());
		} finally {
			server.setNewVersion(0);
		}
	}

	@Test
	public void newVersionSentWithoutALengthIsInstalled() throws Exception {
		SharedPreferencesHelper.getInstance(app).saveString("ssid", DataLayerTest.wechatLogin());
		server.setNewVersion(2);
		// Chunked replies carry no Content-Length, so the download must complete without knowing
		// the total size.
		server.setChunkedDownloads(true);
		try {
			MainPageActivity a = Robolectric.buildActivity(MainPageActivity.class).setup().get();
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_upg_layout_b_space).performClick();
			waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
			assertTrue(new File(shadowOf(a).getNextStartedActivity().getData().getPath()).length() > 1000);
		} finally {
			server.setNewVersion(0);
			server.setChunkedDownloads(false);
		}
	}

	@Test
	public void currentVersionOffersNothingAndAFailedDownloadIsNotInstalled() throws Exception {
		SharedPreferencesHelper.getInstance(app).saveString("ssid", DataLayerTest.wechatLogin());
		// With the default version 0, waiting for the startup requests and finding no dialog shows
		// the current version offers nothing.
		long before = requestsDone();
		Robolectric.buildActivity(MainPageActivity.class).setup();
		awaitRequests(before);
		assertNull(ShadowDialog.getLatestDialog());

		server.setNewVersion(3);
		try {
			MainPageActivity a = Robolectric.buildActivity(MainPageActivity.class).setup().get();
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			// Port 1 as the proxy port is what makes the download fail here.
			System.setProperty("http.proxyPort", "1");
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_upg_layout_b_space).performClick();
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// The failure is reported as notification 10000 with the failure ticker, and no
			// install intent may follow.
			waitFor(() -> shadowOf(nm).getNotification(10000) != null
					&& "下载失败".equals(String.valueOf(shadowOf(nm).getNotification(10000).tickerText)));
			assertNull(shadowOf(a).getNextStartedActivity());
		} finally {
			server.setNewVersion(0);
		}
	}
}
