/*
 * Drives the settings screen, MainSetActivity, under Robolectric against the `server` object that
 * AppTest provides, using fresh accounts from DataLayerTest.wechatLogin. Each test stores the
 * session id under "ssid" before it builds the activity, so the screen's startup requests carry
 * that session. open() waits for the invitation-code label to fill, which shows that the profile
 * reply has been bound. bind() drives the master dialog and returns the toast that answers it.
 * status() and DataLayerTest.me query the server directly, so the tests can check server state
 * alongside what the screen shows.
 */
package com.brivatra.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.brivatra.share.DataLayerTest.Outcome;
import com.brivatra.share.db.SharedPreferencesHelper;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.tool.ToolUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: profile, binding a master by invitation code, logout. */
public class SettingsTest extends AppTest {

	private MainSetActivity open(String sid) throws Exception {
		// The session has to be saved before buildActivity, because setup() runs the startup that
		// sends the profile request.
		SharedPreferencesHelper.getInstance(app).saveString("ssid", sid);
		MainSetActivity s = Robolectric.buildActivity(MainSetActivity.class).setup().get();
		// A non-empty tuig_tv means the profile reply has arrived and been shown; the first test
		// compares it with the account's invitation code.
		waitFor(() -> ((TextView) s.findViewById(R.id.tuig_tv)).length() > 0);
		return s;
	}

	/** Taps the master row, types the code and confirms; returns the toast that answers. */
	private static String bind(MainSetActivity s, String code) throws Exception {
		// Clears earlier toasts, so the wait below only succeeds on the toast produced by this
		// confirm.
		ShadowToast.reset();
		s.findViewById(R.id.shifu_rl).performClick();
		// The click on shifu_rl is expected to have opened the code dialog, so the latest dialog
		// is that one.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.shifu_id_edt)).setText(code);
		d.findViewById(R.id.dialog_confirm_btn).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The dialog stays open only for an empty code. Any non-empty code, accepted or refused,
		// closes it, so bind(s, "") expects isShowing() to be true.
		assertEquals(code.isEmpty(), d.isShowing());
		if (d.isShowing()) {
			// A dialog left open by the empty case is closed here, so the next bind starts from
			// the row click again.
			d.dismiss();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Returns the status of the server's answer to the my-message request for this session; after
	 * logout the test expects 400.
	 */
	private static int status(String sid) {
		Outcome my = new Outcome();
		RequestMoneyList.doPostGetMyMsg(sid, false, my);
		return my.info.getStatus();
	}

	@Test
	public void masterIsBoundByInvitationCode() throws Exception {
		// Two accounts are needed: the first one's invitation code is what the second types into
		// the dialog.
		String masterSid = DataLayerTest.wechatLogin();
		String master = DataLayerTest.me(masterSid).getInvcode();
		String sid = DataLayerTest.wechatLogin();
		MainSetActivity s = open(sid);
		assertEquals(DataLayerTest.me(sid).getInvcode(), ((TextView) s.findViewById(R.id.tuig_tv)).getText().toString());
		// A fresh account has no master yet, so the master label starts empty.
		assertEquals("", ((TextView) s.findViewById(R.id.shifu_tv)).getText().toString());

		assertEquals("师傅ID不能为空", bind(s, ""));
		assertEquals("绑定失败,请确定ID是否正确", bind(s, "999999"));
		// The empty code and the unknown code checked just above must leave the master's
		// apprentice count at 0.
		assertEquals(0, DataLayerTest.me(masterSid).getMyTuDi());
		assertEquals("绑定成功", bind(s, master));
		// Only the valid code raises the count from 0 to 1, and the server then records the
		// master's code on the apprentice.
		assertEquals(1, DataLayerTest.me(masterSid).getMyTuDi());
		assertEquals(master, DataLayerTest.me(sid).getIsMaster());
	}

	@Test
	public void masterRowDoesNothingBeforeTheProfileArrives() throws Exception {
		SharedPreferencesHelper.getInstance(app).saveString("ssid", DataLayerTest.wechatLogin());
		// Slows every reply by 500 ms so the click below lands before the profile arrives; the
		// finally block puts it back to 0 for later tests.
		server.setReplyDelay(500);
		try {
			MainSetActivity s = Robolectric.buildActivity(MainSetActivity.class).setup().get();
			s.findViewById(R.id.shifu_rl).performClick();
			waitFor(() -> ((TextView) s.findViewById(R.id.tuig_tv)).length() > 0);
			// The wait above ensures the profile reply has arrived first, so a dialog opened by
			// the early click would still be seen here.
			assertNull(ShadowDialog.getLatestDialog());
		} finally {
			server.setReplyDelay(0);
		}
	}

	@Test
	public void logoutEndsTheSessionAndClosesTheMainPage() throws Exception {
		String sid = DataLayerTest.wechatLogin();
		MainSetActivity s = open(sid);
		// The main page is built as a separate activity so the test can check that logout closes
		// it too.
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		s.findViewById(R.id.btn_login_out).performClick();
		// dialog_upg_layout_b_space is the view the test taps to confirm logout in the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_upg_layout_b_space).performClick();
		waitFor(s::isFinishing);
		assertEquals(Welcome.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertFalse(SharedPreferencesHelper.getInstance(app).contains("ssid"));
		// A status of 400 shows the server no longer accepts the old session.
		assertEquals(400, status(sid));
		waitFor(main::isFinishing);
	}

	@Test
	public void refusedLogoutKeepsTheSession() throws Exception {
		String sid = DataLayerTest.wechatLogin();
		MainSetActivity s = open(sid);
		// Ends the session on the server first, so the screen's own logout request is refused.
		RequestMoneyList.doGetQuitLogin(sid, false, new Outcome());
		s.findViewById(R.id.btn_login_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_upg_layout_b_space).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("未登录", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
		// After the refusal, the session is still stored locally and no other screen was started.
		assertEquals(sid, ToolUtil.getSharpValue("ssid", app));
		assertNull(shadowOf(s).getNextStartedActivity());
	}
}
