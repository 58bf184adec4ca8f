/*
 * Checks the place search. It covers finding a place by name and handing it back, typing key by
 * key while earlier answers are still coming, air places, paging, a retry after a failed page, and
 * the no-result panel. Picks are kept in per-type histories in the database. Before and after each
 * test, the server is reset, the data cache cleared and the database closed, so no history carries
 * over. Station 1 answers with code 0 and "start" extras, station 2 with code 1 and "end" extras.
 */
package com.evbemex.jctrans.rates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.DataCacheInstance;
import com.evbemex.jctrans.stub.StubServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 2: the place search (Btn2RatesSearchActivity with RatesSearchFragment). */
@RunWith(RobolectricTestRunner.class)
public class RatesSearchTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		DataCacheInstance.getInstance().clear();
		RatesSteps.closeDatabase();
	}

	@After
	public void tearDown() {
		RatesSteps.closeDatabase();
		StubServer.stop();
	}

	@Test
	public void findsAPortByNameAndHandsItBack() throws Exception {
		Activity search = RatesSteps.openSearch("ShippingFull", 1);
		assertEquals("起始地", ((TextView) search.findViewById(R.id.title)).getText().toString());
		// RatesSteps.type enters the text in the search box and returns the list of matches.
		ListView list = RatesSteps.type(search, "上海");
		assertEquals(Arrays.asList("上海 中国 SHANGHAI CHINA"), RatesSteps.rows(list));

		RatesSteps.tap(list, 0);
		assertTrue(search.isFinishing());
		// An origin search finishes with result code 0 and the start and startId extras.
		assertEquals(0, shadowOf(search).getResultCode());
		Intent picked = shadowOf(search).getResultIntent();
		assertEquals("上海", picked.getStringExtra("start"));
		assertEquals(1, picked.getIntExtra("startId", -1));
		// the pick is counted (the stand-in's hot ports) and kept in the sea origins' history
		AppTestSupport.waitFor(() -> RatesSteps.count("上海") == 1);
		// Reopened as ShippingPart with an empty box, the search lists 上海, so origin picks are
		// shared between the sea types.
		Activity again = RatesSteps.openSearch("ShippingPart", 1);
		assertEquals(Arrays.asList("上海 中国 SHANGHAI CHINA"), RatesSteps.rows(RatesSteps.list(again)));
	}

	@Test
	public void typingPlacesKeyByKeyListsTheLastOnesPlaces() throws Exception {
		Activity search = RatesSteps.openSearch("ShippingFull", 2);
		EditText box = (EditText) search.findViewById(R.id.search);
		for (String place : new String[] { "SHANGHAI", "LOS ANGELES", "NEW YORK" }) {
			box.setText(""); // back to the suggested ports and the history
			for (int i = 1; i <= place.length(); i++) {
				box.setText(place.substring(0, i)); // each key searches again, before the earlier searches are answered
				// Idling after each key lets that key's search go out before the next key is
				// typed.
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		// Only the last term's place, 纽约, must remain. No answer for an earlier prefix may replace
		// it.
		AppTestSupport.waitFor(() -> RatesSteps.places(RatesSteps.list(search)).equals(Arrays.asList("纽约")));
		Thread.sleep(300); // the last late answers
		AppTestSupport.idleFor(100);
		// After any late answers have had time to arrive, the list still shows only 纽约.
		assertEquals(Arrays.asList("纽约"), RatesSteps.places(RatesSteps.list(search)));
	}

	@Test
	public void airTypesFindAirportsAndDestinationsComeBackAsEnd() {
		Activity search = RatesSteps.openSearch("Airline", 2);
		assertEquals("目的地", ((TextView) search.findViewById(R.id.title)).getText().toString());
		// The lowercase "shanghai" finds exactly one airport, which comes back as id 101 under the
		// "end" keys.
		ListView list = RatesSteps.type(search, "shanghai");
		assertEquals(1, RatesSteps.items(list));
		RatesSteps.tap(list, 0);
		assertEquals(1, shadowOf(search).getResultCode());
		Intent picked = shadowOf(search).getResultIntent();
		assertEquals("上海", picked.getStringExtra("end"));
		assertEquals(101, picked.getIntExtra("endId", -1));
		// air picks go to the air history only
		assertEquals(1, RatesSteps.rows(RatesSteps.list(RatesSteps.openSearch("Airline", 2))).size());
		assertEquals(0, RatesSteps.rows(RatesSteps.list(RatesSteps.openSearch("ShippingFull", 2))).size());
	}

	@Test
	public void pullingUpLoadsTheNextPageUntilTheLast() {
		Activity search = RatesSteps.openSearch("ShippingFull", 1);
		ListView list = RatesSteps.type(search, "中国");
		// The first page has ten rows and no footer. The pull-up adds three (13), and that short
		// page is the last.
		assertEquals(10, RatesSteps.items(list));
		assertEquals(0, list.getFooterViewsCount());
		AppTestSupport.pullUp(list);
		AppTestSupport.waitFor(() -> RatesSteps.items(list) == 13);
		// a short page is the last: the end-of-list picture shows
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void aPageThatFailsToLoadIsAskedForAgain() throws Exception {
		Activity search = RatesSteps.openSearch("ShippingFull", 1);
		ListView list = RatesSteps.type(search, "中国");
		StubServer.stop();
		AppTestSupport.pullUp(list);
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("网络连接失败，请检查网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		StubServer.start();
		// The second pull asks for the failed page again and gets its three rows.
		AppTestSupport.pullUp(list);
		AppTestSupport.waitFor(() -> RatesSteps.items(list) == 13);
	}

	@Test
	public void noMatchShowsTheNoResultPanel() {
		Activity search = RatesSteps.openSearch("ShippingFull", 2);
		// ZZZ matches nothing, so noResult shows, listParent is GONE, and this screen keeps the
		// call button hidden.
		RatesSteps.type(search, "ZZZ");
		assertEquals(View.VISIBLE, search.findViewById(R.id.noResult).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.listParent).getVisibility());
		assertFalse(search.findViewById(R.id.callphone).isShown());
	}
}
