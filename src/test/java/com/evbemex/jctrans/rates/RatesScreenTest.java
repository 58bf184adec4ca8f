/*
 * Checks the newer rates screen reached from home button 2. It covers the banner with one dot per
 * ad, a tapped ad opening the web view, choosing both places through the place search, and a
 * search that starts nothing until both places are set. Switching tabs clears the places and
 * changes the rate type passed on. choose answers the place search with receiveResult, using
 * result code 0 for the origin and 1 for the destination. The stub server runs for each test, and
 * the data cache is cleared before it.
 */
package com.evbemex.jctrans.rates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.DataCacheInstance;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Btn2RatesNewActivity_;
import com.evbemex.jctrans.ui.activity.Btn2RatesResultActivity_;
import com.evbemex.jctrans.ui.activity.Btn2RatesSearchActivity_;
import com.evbemex.jctrans.ui.activity.MainActivity_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: the rates screen (home button 2): banner, tabs, places and search. */
@RunWith(RobolectricTestRunner.class)
public class RatesScreenTest {

	Activity rates;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		DataCacheInstance.getInstance().clear();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void choosesBothPlacesAndOpensTheRates() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.btn2_rates).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Btn2RatesNewActivity_.class.getName(), open.getComponent().getClassName());
		// The screen is built from the intent the home button started.
		rates = AppTestSupport.start(open);
		final ViewPager banner = (ViewPager) rates.findViewById(R.id.adv_pager);
		// The banner fills after loading, so the test waits for its two ads. pointLay then has one
		// dot per ad.
		AppTestSupport.waitFor(() -> banner.getAdapter().getCount() == 2);
		assertEquals(2, ((LinearLayout) rates.findViewById(R.id.pointLay)).getChildCount());
		// The pager's first child is the first ad, and tapping it opens the web view with that
		// ad's title and address.
		banner.getChildAt(0).performClick();
		Intent ad = shadowOf(rates).getNextStartedActivity();
		assertEquals(WebViewActivity_.class.getName(), ad.getComponent().getClassName());
		assertEquals("海运整箱特价", ad.getStringExtra("title"));
		assertEquals("http://app.freight-portal.example:8888/static/ad/rates1.html", ad.getStringExtra("url"));

		choose(R.id.startStr, 1, "ShippingFull", 0, "start", "上海", 1);
		// The ids 1 and 21 handed back here reach the results intent unchanged.
		choose(R.id.endStr, 2, "ShippingFull", 1, "end", "洛杉矶", 21);
		rates.findViewById(R.id.btnSearch).performClick();
		Intent result = shadowOf(rates).getNextStartedActivity();
		assertEquals(Btn2RatesResultActivity_.class.getName(), result.getComponent().getClassName());
		assertEquals(1, result.getIntExtra("startId", -1));
		assertEquals(21, result.getIntExtra("endId", -1));
		assertEquals("ShippingFull", result.getStringExtra("ratetype"));
		assertEquals("上海", result.getStringExtra("start"));
		assertEquals("洛杉矶", result.getStringExtra("end"));
	}

	@Test
	public void searchNeedsBothPlacesAndATabClearsThem() {
		rates = Robolectric.buildActivity(Btn2RatesNewActivity_.class).setup().get();
		choose(R.id.startStr, 1, "ShippingFull", 0, "start", "上海", 1);
		rates.findViewById(R.id.btnSearch).performClick();
		// With only the origin set, search starts nothing and shows the prompt instead.
		assertNull(shadowOf(rates).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择起始地或目的地", shadowOf(dialog).getMessage().toString());

		choose(R.id.endStr, 2, "ShippingFull", 1, "end", "洛杉矶", 21);
		// The third tab empties both fields, so search refuses again. After new picks, its intents
		// carry "Airline".
		rates.findViewById(R.id.btn2_rates_tab3).performClick();
		assertEquals("", ((TextView) rates.findViewById(R.id.startStr)).getText().toString());
		assertEquals("", ((TextView) rates.findViewById(R.id.endStr)).getText().toString());
		rates.findViewById(R.id.btnSearch).performClick();
		assertNull(shadowOf(rates).getNextStartedActivity());

		choose(R.id.startStr, 1, "Airline", 0, "start", "上海", 101);
		choose(R.id.endStr, 2, "Airline", 1, "end", "洛杉矶", 105);
		rates.findViewById(R.id.btnSearch).performClick();
		assertEquals("Airline", shadowOf(rates).getNextStartedActivity().getStringExtra("ratetype"));
	}

	/** taps a place field, checks the place search it opens, and hands back the place that search returns */
	private void choose(int field, int station, String type, int code, String key, String name, int id) {
		rates.findViewById(field).performClick();
		Intent search = shadowOf(rates).getNextStartedActivity();
		assertEquals(Btn2RatesSearchActivity_.class.getName(), search.getComponent().getClassName());
		assertEquals(station, search.getIntExtra("station", -1));
		// The place search is told the current tab's rate type, so it looks up places of that
		// type.
		assertEquals(type, search.getStringExtra("ratetype"));
		// key + "Id" gives startId or endId, matching the field's key.
		Intent picked = new Intent().putExtra(key, name).putExtra(key + "Id", id);
		shadowOf(rates).receiveResult(search, code, picked);
		assertEquals(name, ((TextView) rates.findViewById(field)).getText().toString());
	}
}
