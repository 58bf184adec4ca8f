/*
 * Checks the older rates screen without a server. A sliding panel picks the rate type, and the two
 * place fields open the place search and show what it returns. choose answers the search with
 * receiveResult, using result code 0 for the origin and 1 for the destination, so no search screen
 * runs. A new screen is built before each test.
 */
package com.evbemex.jctrans.rates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.ui.activity.Btn2RatesActivity_;
import com.evbemex.jctrans.ui.activity.Btn2RatesResultActivity_;
import com.evbemex.jctrans.ui.activity.Btn2RatesSearchActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 5: the older rates screen (Btn2RatesActivity): the sliding type panel and the places panel. */
@RunWith(RobolectricTestRunner.class)
public class RatesOldScreenTest {

	Activity rates;

	@Before
	public void setUp() {
		rates = Robolectric.buildActivity(Btn2RatesActivity_.class).setup().get();
	}

	@Test
	public void thePanelChoosesTheTypeAndThePlacesOpenItsRates() {
		assertEquals("整箱", text(R.id.ratesStr));
		// layout03 is disabled while the panel is closed and enabled once pullDown opens it. The
		// 400 ms idles let the slide finish.
		assertFalse(rates.findViewById(R.id.layout03).isEnabled());
		rates.findViewById(R.id.pullDown).performClick();
		AppTestSupport.idleFor(400);
		assertTrue(rates.findViewById(R.id.layout03).isEnabled());
		rates.findViewById(R.id.layout03).performClick();
		AppTestSupport.idleFor(400);
		assertEquals("空运", text(R.id.ratesStr));
		// Choosing 空运 closes the panel again, so layout03 is disabled once more.
		assertFalse(rates.findViewById(R.id.layout03).isEnabled());

		// The air ids 101 and 105 handed back here reach the results intent unchanged.
		choose(R.id.startStr, 1, 0, "start", "上海", 101);
		choose(R.id.endStr, 2, 1, "end", "洛杉矶", 105);
		rates.findViewById(R.id.btnSearch).performClick();
		Intent result = shadowOf(rates).getNextStartedActivity();
		assertEquals(Btn2RatesResultActivity_.class.getName(), result.getComponent().getClassName());
		assertEquals("Airline", result.getStringExtra("ratetype"));
		assertEquals(101, result.getIntExtra("startId", -1));
		assertEquals(105, result.getIntExtra("endId", -1));
		assertEquals("上海", result.getStringExtra("start"));
		assertEquals("洛杉矶", result.getStringExtra("end"));
	}

	@Test
	public void anotherTypeClearsThePlacesAndSearchNeedsBoth() {
		choose(R.id.startStr, 1, 0, "start", "上海", 1);
		choose(R.id.endStr, 2, 1, "end", "洛杉矶", 21);
		rates.findViewById(R.id.pullDown).performClick();
		// Changing the type to 拼箱 empties both place fields. Search then starts nothing and shows
		// the prompt to choose both places.
		rates.findViewById(R.id.layout02).performClick();
		assertEquals("拼箱", text(R.id.ratesStr));
		assertEquals("", text(R.id.startStr));
		assertEquals("", text(R.id.endStr));
		rates.findViewById(R.id.btnSearch).performClick();
		assertNull(shadowOf(rates).getNextStartedActivity());
		assertEquals("请选择起始地或目的地",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** taps a place field of the places panel and hands back the place that the search returns */
	private void choose(int field, int station, int code, String key, String name, int id) {
		rates.findViewById(field).performClick();
		Intent search = shadowOf(rates).getNextStartedActivity();
		assertEquals(Btn2RatesSearchActivity_.class.getName(), search.getComponent().getClassName());
		assertEquals(station, search.getIntExtra("station", -1));
		// receiveResult delivers the intent as if the search had finished with this result code.
		// key + "Id" gives startId or endId.
		shadowOf(rates).receiveResult(search, code, new Intent().putExtra(key, name).putExtra(key + "Id", id));
		assertEquals(name, text(field));
	}

	private String text(int id) {
		return ((TextView) rates.findViewById(id)).getText().toString();
	}
}
