/*
 * Checks the web page screens. HelpActivity shows the title and URL from its extras, reports the
 * school task five seconds after opening from the task list, and swaps its web view for an error
 * panel when a load fails. The reload button restores the screen's own URL. MessageActivity shows
 * its title and URL, read from "Title" and "Url" extras. The web view's callbacks are invoked by
 * hand through Robolectric shadows, because no real page loads.
 */
package com.brivatra.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatra.share.db.SharedPreferencesHelper;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.tool.DataParseComm;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 11: HelpActivity (title, page, error panel and reload, the school page's report) and MessageActivity. */
public class WebPagesTest extends AppTest {

	/** Status of the first new-user task, reading the school page, as the server has it. */
	private static String schoolTask(String sid) {
		DataLayerTest.Outcome o = new DataLayerTest.Outcome();
		// Asks the server directly, so the check does not depend on what any screen shows.
		RequestMoneyList.doPostNewTask(sid, false, o);
		// The first new-user task goes from "uncomplete" to "complete" once the school page has
		// reported.
		return DataParseComm.parseNewTaskInfo(o.info.getResult()).getNewTaskList().get(0).getStatus();
	}

	@Test
	public void schoolPageFromTheTaskListReportsItsTaskAfterFiveSeconds() throws Exception {
		String sid = DataLayerTest.wechatLogin();
		SharedPreferencesHelper.getInstance(app).saveString("ssid", sid);
		SharedPreferencesHelper.getInstance(app).saveBoolean("is_switch", true);
		SignListActivity s = Robolectric.buildActivity(SignListActivity.class).setup().get();
		ListView tasks = s.findViewById(R.id.mListView);
		// A bound adapter means the task lists have arrived.
		waitFor(() -> tasks.getAdapter() != null);
		tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.task_zt).performClick();
		// Builds the help screen from the intent the row's button started, so it gets the same
		// title and URL extras.
		HelpActivity h = Robolectric.buildActivity(HelpActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		assertEquals("推客学堂", ((TextView) h.findViewById(R.id.title)).getText().toString());
		assertEquals("http://www.brivatra.example/Qzk/qzxt",
				shadowOf((WebView) h.findViewById(R.id.discover_wv)).getLastLoadedUrl());
		assertEquals("uncomplete", schoolTask(sid));
		// The report is sent only after the page has stayed open for five seconds; the waitFor
		// covers the server round trip.
		advance(5000);
		waitFor(() -> "complete".equals(schoolTask(sid)));
	}

	@Test
	public void failedLoadShowsTheErrorPanelAndReloadShowsThePageAgain() throws Exception {
		String url = "http://www.brivatra.example/Public/html/helpmy.html";
		Intent i = new Intent(app, HelpActivity.class).putExtra("Title", "帮助").putExtra("url", url);
		HelpActivity h = Robolectric.buildActivity(HelpActivity.class, i).setup().get();
		WebView wv = h.findViewById(R.id.discover_wv);
		View error = h.findViewById(R.id.network_error_rl), bar = h.findViewById(R.id.progress_wv);
		// Calling the chrome client at 100% progress by hand is what hides the progress bar.
		shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
		assertEquals(View.GONE, bar.getVisibility());

		// a link in the page fails; reload opens the screen's own page again
		String link = "http://www.brivatra.example/Public/html/faq.html";
		wv.loadUrl(link);
		// Reports the failure for the link rather than for the screen's URL, so the panel shows
		// even for a page the user navigated to.
		shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "net::ERR_NAME_NOT_RESOLVED", link);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(View.GONE, wv.getVisibility());
		h.findViewById(R.id.network_error_reload_btn).performClick();
		// Reload goes back to the URL from the intent, not to the link that failed.
		assertEquals(url, shadowOf(wv).getLastLoadedUrl());
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(View.VISIBLE, wv.getVisibility());
		// The progress bar shows again while the reloaded page loads.
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	@Test
	public void messagePageShowsItsTitleAndUrl() {
		// This screen reads its URL from "Url", while HelpActivity reads it from "url".
		Intent i = new Intent(app, MessageActivity.class).putExtra("Title", "系统消息").putExtra("Url",
				"http://www.brivatra.example/Message/index");
		MessageActivity m = Robolectric.buildActivity(MessageActivity.class, i).setup().get();
		assertEquals("系统消息", ((TextView) m.findViewById(R.id.title)).getText().toString());
		assertEquals("http://www.brivatra.example/Message/index",
				shadowOf((WebView) m.findViewById(R.id.discover_wv)).getLastLoadedUrl());
	}
}
