package com.evbemex.jctrans;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;


import com.evbemex.jctrans.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: `mvn -q test -Dtest=Launch`. Starts the stand-in API server, launches the manifest's launcher
 * activity under Robolectric, lets the splash hand over and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		StubServer.start();
		try {
			Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.evbemex.jctrans");
			Activity splash = AppTestSupport.start(launcher);
			System.out.println("Splash: " + splash.getClass().getSimpleName());
			// Long enough for the splash's delayed start of the main screen.
			AppTestSupport.idleFor(2500);
			Activity main = AppTestSupport.start(shadowOf(splash).getNextStartedActivity());
			final ViewPager ads = (ViewPager) main.findViewById(R.id.adv_pager);
			// Waits for the banner to hold more than one page, so the stub's answer has arrived
			// before printing.
			AppTestSupport.waitFor(() -> ads.getAdapter().getCount() > 1);
			System.out.println("Main screen: " + main.getClass().getSimpleName());
			System.out.println("Ad banner pages: " + ads.getAdapter().getCount());
			System.out.println("Shows: " + AppTestSupport.shownTexts(main.getWindow().getDecorView()));
		} finally {
			// Stops the stub even when a step fails, so the next run can start it again.
			StubServer.stop();
		}
	}
}
