/*
 * Tests TaskRecordListActivity and TxRecordListActivity, each opened with a stored session id.
 * rows counts data rows by removing header and footer views. texts draws each row through the
 * adapter and joins its cash and status text with a bar. tip reads the panel's message. The
 * phoneLogin account has records and the wechatLogin account has none, so the tests can tell a
 * list, an empty panel and a failed load apart.
 */
package com.brivatra.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatra.share.DataLayerTest.Outcome;
import com.brivatra.share.db.SharedPreferencesHelper;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.tool.DataParseComm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The task and withdrawal record lists the host opens: they load on opening, the panel icon or the refresh broadcast. */
public class RecordListsTest extends AppTest {

	private <T extends Activity> T open(Class<T> screen, String sid) {
		SharedPreferencesHelper.getInstance(app).saveString("ssid", sid);
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static int rows(ListView lv) {
		// Without an adapter nothing has loaded, which counts as 0. Otherwise e.g. 22 items with
		// one header and one footer give 20 rows.
		return lv.getAdapter() == null ? 0 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The texts of each data row, as the adapter draws them. */
	private static List<String> texts(ListView lv) {
		List<String> out = new ArrayList<>();
		ListAdapter ad = lv.getAdapter();
		// Runs from the first data row to just before the footer, so only data rows are read.
		for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
			View row = ad.getView(i, null, lv);
			out.add(((TextView) row.findViewById(R.id.tx_record_cash)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.tx_record_status)).getText());
		}
		return out;
	}

	private static String tip(Activity a) {
		return ((TextView) a.findViewById(R.id.get_data_head_tip)).getText().toString();
	}

	@Test
	public void taskRecordsLoadOnOpeningAndPageByTwenty() throws Exception {
		String sid = DataLayerTest.phoneLogin("13800000001", "123456");
		TaskRecordListActivity a = open(TaskRecordListActivity.class, sid);
		ListView lv = a.findViewById(R.id.new_result_lv);
		waitFor(() -> rows(lv) > 0);
		assertEquals(20, rows(lv));
		assertEquals(View.GONE, a.findViewById(R.id.get_data_no_result).getVisibility());

		// Page 2 is fetched directly to learn its size, since the list's second page must add
		// exactly that many rows.
		Outcome second = new Outcome();
		RequestMoneyList.doPostGetTaskRecord(sid, 2, false, second);
		int more = DataParseComm.parseTaskInfoList(second.info.getResult()).size();
		// The footer is the adapter's last item, and clicking it requests the next page.
		View footer = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
		footer.performClick();
		waitFor(() -> rows(lv) > 20);
		assertEquals(20 + more, rows(lv));

		// the refresh broadcast reloads from page 1
		app.sendBroadcast(new Intent("cn.dk.fresh.tx"));
		// A reload from page 1 brings the count back to 20.
		waitFor(() -> rows(lv) == 20);
	}

	@Test
	public void taskRecordsTellEmptyFromNetworkFailure() throws Exception {
		TaskRecordListActivity a = open(TaskRecordListActivity.class, DataLayerTest.wechatLogin());
		waitFor(() -> a.findViewById(R.id.get_data_no_result).getVisibility() == View.VISIBLE);
		// The wechatLogin account has no task records, so the panel shows the empty message rather
		// than a failure.
		assertEquals("哎呦~还没有记录...", tip(a));

		// With the proxy port at 1 the retry's request fails, and the panel switches to the
		// network message.
		System.setProperty("http.proxyPort", "1");
		a.findViewById(R.id.get_data_fail).performClick();
		waitFor(() -> a.findViewById(R.id.get_data_no_result).getVisibility() == View.VISIBLE);
		assertEquals("获取失败，请检查你的网络", tip(a));
	}

	@Test
	public void withdrawalsLoadOnOpeningWithChannelAndStatus() throws Exception {
		TxRecordListActivity a = open(TxRecordListActivity.class, DataLayerTest.phoneLogin("13800000001", "123456"));
		ListView lv = a.findViewById(R.id.new_result_lv);
		waitFor(() -> rows(lv) > 0);
		List<String> rows = texts(lv);
		// rows.toString() is the failure message, listing every row when a pair is missing.
		assertTrue(rows.toString(), rows.contains("话费充值5.00元|提现失败"));
		assertTrue(rows.toString(), rows.contains("微信提现10.00元|成功打款"));
		assertEquals(View.GONE, a.findViewById(R.id.get_data_no_result).getVisibility());
	}

	@Test
	public void noWithdrawalsShowTheEmptyPanel() throws Exception {
		TxRecordListActivity a = open(TxRecordListActivity.class, DataLayerTest.wechatLogin());
		waitFor(() -> a.findViewById(R.id.get_data_no_result).getVisibility() == View.VISIBLE);
		assertEquals("哎呦~还没有记录...", tip(a));
		// The empty panel replaces the spinner, which must be hidden.
		assertEquals(View.GONE, a.findViewById(R.id.progress_wv).getVisibility());
	}
}
