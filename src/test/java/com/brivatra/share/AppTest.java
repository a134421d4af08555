package com.brivatra.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brivatra.share.http.HttpRequestManager;
import com.brivatra.share.tool.ToolUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Base of the tests: one stub server per test JVM, reached as the system proxy, as on a phone
 * whose proxy setting points at this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static StubServer server;

	protected Application app;

	@Before
	public void pointAtServer() throws Exception {
		// Locked on the class so tests sharing the JVM start only one server.
		synchronized (AppTest.class) {
			if (server == null) {
				// Port 0 lets the system pick a free port.
				server = new StubServer(0);
				server.start();
			}
		}
		// Set before each test so that requests going through the default proxy reach the stub
		// server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		app = RuntimeEnvironment.getApplication();
		// the app's first screen reads a preference with its context before any request
		ToolUtil.getSharpValue("ssid", app);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Ten seconds of wall time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Posted work runs first, so a change made by a reply is visible to the condition.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			// The sleep gives the request threads time to finish.
			Thread.sleep(20);
		}
	}

	/**
	 * Runs the main looper until the app's request pool has finished a request since the count
	 * {@code before} (from {@link #requestsDone()}) and has none left, so that what their replies
	 * post has run.
	 */
	protected static void awaitRequests(long before) throws Exception {
		ThreadPoolExecutor pool = requestPool();
		// Needs completed > before, or a call made before the request was queued would return at
		// once.
		waitFor(() -> pool.getCompletedTaskCount() > before && pool.getCompletedTaskCount() == pool.getTaskCount());
	}

	/** The number of requests the app's pool has finished, once it has none left running. */
	protected static long requestsDone() throws Exception {
		ThreadPoolExecutor pool = requestPool();
		// getTaskCount is approximate, so this equality can briefly hold between two queued
		// requests.
		waitFor(() -> pool.getCompletedTaskCount() == pool.getTaskCount());
		return pool.getCompletedTaskCount();
	}

	private static ThreadPoolExecutor requestPool() throws Exception {
		// Reads HttpRequestManager's getInstance and its private threadPool field by name, so
		// renaming either breaks every waiting test.
		Method get = HttpRequestManager.class.getDeclaredMethod("getInstance");
		get.setAccessible(true);
		Field pool = HttpRequestManager.class.getDeclaredField("threadPool");
		pool.setAccessible(true);
		return (ThreadPoolExecutor) pool.get(get.invoke(null));
	}

	/** Lets the main looper's clock run on, so delayed posts fire. */
	protected static void advance(long millis) {
		// Moves only the main looper's clock. ScollListView's header collapse, for example, needs
		// advance(800).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Drags a finger down over the view from near its top, as a user pulls to refresh. */
	protected static void dragDown(View v) {
		long t = SystemClock.uptimeMillis();
		// All events share one time stamp, and only the positions matter to the list.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		// The last move is at 820, 770 px below the down point. Halved, that opens the header 385
		// px, past the 60 dp threshold at densities up to 6.4.
		for (int y = 60; y <= 850; y += 40) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 850, 0));
	}
}
