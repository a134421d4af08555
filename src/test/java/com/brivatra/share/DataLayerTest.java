/*
 * Tests the request and parse code directly, handing each request an Outcome that records what its
 * callback received. It also supplies the helpers that other tests build accounts with.
 * wechatLogin and phoneLogin chain requests and parsing to reach a sid, and me does the same to
 * reach a profile. Results are read straight after each call. Only the cancel test passes true and
 * waits on a queue for its callback.
 */
package com.brivatra.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.brivatra.share.bean.BtkInfo;
import com.brivatra.share.bean.LoginInfo;
import com.brivatra.share.bean.ReqThirdPart;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.TxInfo;
import com.brivatra.share.bean.UserInfo;
import com.brivatra.share.btkhttp.BtkHttpRequestManager;
import com.brivatra.share.btkhttp.BtkRequestMoneyList;
import com.brivatra.share.btkhttp.BtkResponseCallBack;
import com.brivatra.share.http.RequestBeanThirdPart;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.IntSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The request and parse code against the stub server, called synchronously as the app's sync calls run. */
public class DataLayerTest extends AppTest {

	/** Records the outcome of one synchronous request. */
	static class Outcome implements ResponseCallBack, BtkResponseCallBack {
		/**
		 * Set by the ResponseCallBack methods, which carry a parsed ResponseInfo.
		 */
		ResponseInfo info;
		/**
		 * Set by the BtkResponseCallBack methods, which carry the raw response body.
		 */
		String raw;
		/**
		 * Becomes true only on a success callback. A failure still records the reply but leaves
		 * this false.
		 */
		boolean ok;

		public void onSuccess(int id, ResponseInfo r, Object o) { info = r; ok = true; }
		public void onFailed(int id, ResponseInfo r, Object o) { info = r; }
		public void onSuccess(int id, String r, Object o) { raw = r; ok = true; }
		public void onFailed(int id, String r, Object o) { raw = r; }
		public void onCanceled(int id) { }
	}

	static String wechatLogin() throws Exception {
		Outcome token = new Outcome();
		// Each call uses a random code, since the server accepts a WeChat code only once.
		RequestBeanThirdPart.doGetWeiXinInfo("code-" + UUID.randomUUID(), false, token);
		JSONObject t = new JSONObject(token.info.getResult());
		Outcome profile = new Outcome();
		// The openid and access_token from the token reply identify the user to the profile
		// request.
		RequestBeanThirdPart.doGetThirdPartBindInfo(t.getString("openid"), t.getString("access_token"), false, profile);
		ReqThirdPart p = DataParseComm.ParseReqThirdPartInfo(profile.info.getResult());
		Outcome login = new Outcome();
		RequestMoneyList.doPostLoginWechat(p.getNickName(), p.getUnionid(), t.getString("openid"), "", "nomal",
				p.getGender() + "", p.getAvatar(), false, login);
		assertEquals(200, login.info.getStatus());
		return DataParseComm.parseSid(login.info.getResult()).getSid();
	}

	static UserInfo me(String sid) {
		Outcome my = new Outcome();
		RequestMoneyList.doPostGetMyMsg(sid, false, my);
		// The profile is parsed from the message field, not from the result field that the login
		// replies use.
		return DataParseComm.parseUserInfo(my.info.getMessage());
	}

	static String phoneLogin(String phone, String password) {
		Outcome login = new Outcome();
		RequestMoneyList.doPostLoginPhone(phone, "nomal", password, false, login);
		// Any status other than 200, such as for a wrong password, yields null instead of a sid.
		return login.info.getStatus() == 200 ? DataParseComm.parseSid(login.info.getResult()).getSid() : null;
	}

	/**
	 * Issues requests while offline, where each fails at once, until their ids pass 127, beyond the
	 * Integers that Java keeps cached.
	 */
	static void passCachedIds(IntSupplier request) {
		// Taking the network away makes each request fail without reaching the server, so the loop
		// spins fast. The saved network info is put back afterwards.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// The loop stops at the first returned id above 127. A boxed Integer with that value is
		// outside the cached range of -128 to 127.
		while (request.getAsInt() <= 127) {
		}
		shadowOf(cm).setActiveNetworkInfo(online);
	}

	@Test
	public void wechatCodeSignsInAndMyKnowsThatSid() throws Exception {
		String sid = wechatLogin();
		assertFalse(sid.isEmpty());
		UserInfo user = me(sid);
		assertNotNull(user);
		assertFalse(user.getNickName().isEmpty());
	}

	@Test
	public void wechatCodeIsAcceptedOnce() throws Exception {
		String code = "code-" + UUID.randomUUID();
		Outcome first = new Outcome();
		RequestBeanThirdPart.doGetWeiXinInfo(code, false, first);
		Outcome second = new Outcome();
		RequestBeanThirdPart.doGetWeiXinInfo(code, false, second);
		assertTrue(first.ok);
		// The second use of the same code gets a reply without an access_token.
		assertFalse(new JSONObject(second.info.getResult()).has("access_token"));
	}

	@Test
	public void phoneCreditWithdrawalLowersBalanceAndIsRecorded() throws Exception {
		String sid = phoneLogin("13800000001", "123456");
		UserInfo before = me(sid);
		Outcome tx = new Outcome();
		// The key is derived from the sid and the account's openid. The amount is 1 yuan, sent
		// with channel 4.
		RequestMoneyList.doPostWithDrawData(ToolUtil.getSecretKey(sid, before.getOpenId()), sid, "13912345678", "1",
				"name", 4, false, tx);
		assertEquals(200, tx.info.getStatus());
		// The balance drops by exactly the amount withdrawn. For example, 5.00 becomes 4.00.
		assertEquals(Double.parseDouble(before.getSurplusCashes()) - 1,
				Double.parseDouble(me(sid).getSurplusCashes()), 0.001);
		Outcome records = new Outcome();
		RequestMoneyList.doPostGetTxRecord(sid, false, records);
		List<TxInfo> list = DataParseComm.parseTxRecordInfoList(records.info.getMessage());
		// The record list must contain an entry for the phone the money was sent to.
		assertTrue(list.stream().anyMatch(i -> "13912345678".equals(i.getThirduser())));
	}

	@Test
	public void withdrawalRulesAreKept() throws Exception {
		String sid = phoneLogin("13800000001", "123456");
		UserInfo user = me(sid);
		Outcome tooMuch = new Outcome();
		RequestMoneyList.doPostWithDrawData(ToolUtil.getSecretKey(sid, user.getOpenId()), sid, "13912345678",
				"100000", "name", 4, false, tooMuch);
		// 100000 exceeds the balance, and the server answers with status 300.
		assertEquals(300, tooMuch.info.getStatus());
		Outcome wrongKey = new Outcome();
		RequestMoneyList.doPostWithDrawData(ToolUtil.getSecretKey(sid, "other"), sid, "13912345678", "1", "name", 4,
				false, wrongKey);
		// A key built from another openid is refused with 300 too, and neither refused request
		// changes the balance.
		assertEquals(300, wrongKey.info.getStatus());
		assertEquals(user.getSurplusCashes(), me(sid).getSurplusCashes());
	}

	@Test
	public void bindingTakesOnlyTheSentSmsCode() throws Exception {
		String sid = wechatLogin();
		String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
		RequestMoneyList.doPostGetPhoneNum(sid, phone, false, new Outcome());
		// Asking for a code makes the server record it against the phone, and the test reads it
		// back from there.
		String code = server.smsCode(phone);
		Outcome wrong = new Outcome();
		RequestMoneyList.doPostBindmoblie(sid, phone, code.equals("000000") ? "111111" : "000000", "pw1234", false, wrong);
		assertEquals(300, wrong.info.getStatus());
		Outcome right = new Outcome();
		RequestMoneyList.doPostBindmoblie(sid, phone, code, "pw1234", false, right);
		assertEquals(200, right.info.getStatus());
		assertNotNull(phoneLogin(phone, "pw1234"));
		assertEquals(null, phoneLogin(phone, "wrong"));
	}

	@Test
	public void noNetworkFailsWith404() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the request fails locally with status 404 and never sets ok.
		shadowOf(cm).setActiveNetworkInfo(null);
		Outcome out = new Outcome();
		RequestMoneyList.doPostGetMyMsg("x", false, out);
		assertFalse(out.ok);
		assertEquals(404, out.info.getStatus());
	}

	@Test
	public void btkRequestIsCanceledAfterAGarbageCollection() throws Exception {
		String sid = wechatLogin();
		// Pushes request ids past 127 before issuing the request that will be cancelled.
		passCachedIds(() -> BtkRequestMoneyList.doPostGetTasks(sid, 1, false, null));
		BlockingQueue<String> outcome = new LinkedBlockingQueue<>();
		// A one-second reply delay keeps the request in flight while it is cancelled. The finally
		// block restores prompt replies.
		server.setReplyDelay(1000);
		try {
			int id = BtkRequestMoneyList.doPostGetTasks(sid, 1, true, new BtkResponseCallBack() {
				public void onSuccess(int id, String r, Object o) { outcome.add("success"); }
				public void onFailed(int id, String r, Object o) { outcome.add("failed"); }
				public void onCanceled(int id) { outcome.add("canceled"); }
			});
			// A garbage collection runs between starting the request and cancelling it, and the
			// callback must still report the cancellation.
			System.gc();
			BtkHttpRequestManager.cancelRequest(id);
			// Waits up to ten seconds for the first callback, which must be the cancellation.
			assertEquals("canceled", outcome.poll(10, TimeUnit.SECONDS));
		} finally {
			server.setReplyDelay(0);
		}
	}

	@Test
	public void btkTasksListOverTls() throws Exception {
		String sid = wechatLogin();
		Outcome out = new Outcome();
		BtkRequestMoneyList.doPostGetTasks(sid, 1, false, out);
		assertTrue(out.ok);
		// The task list comes back as raw text through the BtkResponseCallBack path and is parsed
		// into BtkInfo objects.
		List<BtkInfo> tasks = DataParseComm.parseBtkInfoList(out.raw);
		assertFalse(tasks.isEmpty());
	}
}
