/*
 * Builds ClockActivity_ and checks its title, that its clock layout has 19 rows of three texts
 * (city, zone, time), that each time matches the current time in that zone, the order of cities,
 * and that back finishes the activity.
 */
package com.evbemex.jctrans.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.ui.activity.ClockActivity_;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsClockTest {

	@Test
	public void eachCityShowsItsZoneAndItsTime() {
		ClockActivity_ a = Robolectric.buildActivity(ClockActivity_.class).setup().get();
		assertTrue(AppTestSupport.shownTexts(a.findViewById(R.id.titleView)).contains("世界时钟"));
		ViewGroup rows = (ViewGroup) a.findViewById(R.id.clockMainLayout);
		assertEquals(19, rows.getChildCount());
		StringBuilder zones = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			List<String> row = AppTestSupport.shownTexts(rows.getChildAt(i));
			assertEquals(row.toString(), 3, row.size());
			// A zone text such as "GMT +8" becomes the custom ID "GMT+8" once its spaces are
			// removed, which TimeZone accepts.
			String zone = row.get(1).replace(" ", "");
			SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
			f.setTimeZone(TimeZone.getTimeZone(zone));
			long now = System.currentTimeMillis();
			String shown = row.get(2);
			// The previous second is also accepted, because the display may have been written just
			// before the second changed.
			assertTrue(row + " at " + now, shown.equals(f.format(new Date(now))) || shown.equals(f.format(new Date(now - 1000))));
			// Removing "GMT" leaves " +8" after the city, and an empty offset for London.
			zones.append(row.get(0)).append(row.get(1).replace("GMT", "")).append(",");
		}
		assertEquals("北京 +8,夏威夷 -10,阿拉斯加 -9,太平洋 -8,美国山地 -7,美国中部 -6,美国东部 -5,大西洋 -4,巴西 -3,"
				+ "大西洋-中部 -2,伦敦 ,柏林 +1,开罗 +2,莫斯科 +3,新德里 +5:30,曼谷 +7,香港 +8,东京 +9,悉尼 +10,", zones.toString());

		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
	}
}
