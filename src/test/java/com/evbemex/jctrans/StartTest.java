/*
 * Checks the path from the package's launcher activity to the home screen under Robolectric. After
 * 2.5 s of idled time, the splash must have started MainActivity_ and be finishing. The started
 * home screen must then show each of its ten buttons.
 */
package com.evbemex.jctrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evbemex.jctrans.ui.activity.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherHandsOverToHomeWithItsTenButtons() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evbemex.jctrans");
		Activity splash = AppTestSupport.start(launcher);
		// The splash hands over only after this idled time, so the started intent is read
		// afterwards.
		AppTestSupport.idleFor(2500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Activity main = AppTestSupport.start(next);
		int[] buttons = { R.id.btn1_online, R.id.btn2_rates, R.id.btn3_integral, R.id.btn4_track, R.id.btn5_logistic,
				R.id.btn6_net, R.id.btn7_clent, R.id.btn8_util, R.id.btn9_join, R.id.btn10_financial };
		// Each id is looked up on the real home screen; isShown also needs every parent to be
		// visible, so a hidden container fails the check.
		for (int id : buttons) {
			assertTrue(main.findViewById(id).isShown());
		}
	}
}
