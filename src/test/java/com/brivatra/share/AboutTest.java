/*
 * Checks the about screen under Robolectric: it shows the app name followed by " V1.0", a tap on
 * the QQ service row starts a view intent whose data is an mqqopensdkapi link, back finishes the
 * screen, and with activity checking on the same tap shows the not-installed toast.
 */
package com.brivatra.share;

import static com.brivatra.share.ApprenticeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 22: about, opened by the host. */
public class AboutTest extends AppTest {

	@Test
	public void showsNameAndVersionAndJoinsTheQqGroup() throws Exception {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(app.getString(R.string.app_name) + " V1.0", text(a.findViewById(R.id.soft_versionName)));
		a.findViewById(R.id.qq_service_rl).performClick();
		Intent join = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, join.getAction());
		assertTrue(join.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
		ApprenticeTest.back(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void withoutQqTheServiceRowSaysSo() throws Exception {
		// Makes startActivity throw ActivityNotFoundException when nothing resolves the intent,
		// the case that ToolUtil.joinQQGroup catches to show its toast.
		shadowOf(app).checkActivities(true);
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		a.findViewById(R.id.qq_service_rl).performClick();
		assertEquals("未安装手机QQ或版本不支持", ShadowToast.getTextOfLatestToast());
	}
}
