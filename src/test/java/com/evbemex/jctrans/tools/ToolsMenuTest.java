/*
 * Taps the tools button on MainActivity_, starts the menu from the captured intent, then clicks
 * each of the menu's rows in order and checks what each starts. TITLES and opens are parallel
 * arrays: row i must show TITLES[i] and start opens[i]. The first four rows share
 * Btn8UtilChildActivity_ and differ only by their "util" index.
 */
package com.evbemex.jctrans.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.ui.activity.Btn8UtilActivity_;
import com.evbemex.jctrans.ui.activity.Btn8UtilChildActivity_;
import com.evbemex.jctrans.ui.activity.CalculatorActivity;
import com.evbemex.jctrans.ui.activity.ClockActivity_;
import com.evbemex.jctrans.ui.activity.CurrencyActivity_;
import com.evbemex.jctrans.ui.activity.MainActivity_;
import com.evbemex.jctrans.ui.activity.UnitConversionActivity_;
import com.evbemex.jctrans.ui.activity.UtilJZYSActivity_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;
import com.evbemex.jctrans.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsMenuTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/**
	 * The order matters: a row's index is the "util" value passed for rows 0 to 3.
	 */
	private static final String[] TITLES = { "船公司", "航空公司", "机场三字代码", "危险品", "积载因数", "海运术语", "贸易术语",
			"附加费缩写", "计算器", "世界时钟", "货币符号", "单位换算" };

	@Test
	public void homeButtonOpensTheMenuAndEachRowItsTool() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.btn8_util).performClick();
		Intent menuIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(Btn8UtilActivity_.class.getName(), menuIntent.getComponent().getClassName());

		Activity menu = AppTestSupport.start(menuIntent);
		ListView list = (ListView) menu.findViewById(R.id.list);
		assertEquals(TITLES.length, list.getAdapter().getCount());
		Class<?>[] opens = { Btn8UtilChildActivity_.class, Btn8UtilChildActivity_.class, Btn8UtilChildActivity_.class,
				Btn8UtilChildActivity_.class, UtilJZYSActivity_.class, UtilJZYSActivity_.class, WebViewActivity_.class,
				UtilJZYSActivity_.class, CalculatorActivity.class, ClockActivity_.class, CurrencyActivity_.class,
				UnitConversionActivity_.class };
		for (int i = 0; i < TITLES.length; i++) {
			assertEquals(TITLES[i], list.getAdapter().getItem(i));
			// The view comes straight from the adapter, and position and id are both i.
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			// getNextStartedActivity takes the intent off the queue, so each pass sees only its
			// own row's intent.
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(TITLES[i], opens[i].getName(), next.getComponent().getClassName());
			if (i <= 3) {
				// Rows 0 to 3 pass their own index as "util", which is how ToolsSearchTest opens
				// the same tools.
				assertEquals(i, next.getIntExtra("util", -1));
			}
			if (i <= 7) {
				// Rows 0 to 7 also pass their title; the calculator, clock, currency and unit rows
				// are checked for class alone.
				assertEquals(TITLES[i], next.getStringExtra("title"));
			}
			if (i == 6) {
				// The trade terms row opens WebViewActivity_ on a fixed page rather than a list.
				assertEquals("http://app.freight.example:8888/static/mysy.html", next.getStringExtra("url"));
			}
		}
	}
}
