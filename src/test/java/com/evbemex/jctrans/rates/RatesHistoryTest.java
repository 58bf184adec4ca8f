/*
 * Checks the upper part of the place search: a grid of eight suggested ports, the history of
 * picked places kept in SQLite, and clearing that history. Before and after each test the stub
 * server is reset, the data cache cleared and the database closed through RatesSteps, so no pick
 * leaks from one test to the next. The default time zone is saved and restored because one test
 * changes it. Station 1 answers with "start" extras and result code 0, and station 2 with "end"
 * extras and code 1.
 */
package com.evbemex.jctrans.rates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.DBHelper;
import com.evbemex.jctrans.db.DataCacheInstance;
import com.evbemex.jctrans.model.HotPorts;
import com.evbemex.jctrans.stub.StubServer;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 3: the suggested ports and the history of picks (RatesHistoryFragment). */
@RunWith(RobolectricTestRunner.class)
public class RatesHistoryTest {

	/**
	 * The default time zone as it was when the test object was made; tearDown puts it back.
	 */
	TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		DataCacheInstance.getInstance().clear();
		RatesSteps.closeDatabase();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		RatesSteps.closeDatabase();
		StubServer.stop();
	}

	@Test
	public void aSuggestedPortFillsTheSearch() {
		// For a sea origin, the grid header reads 八大口岸.
		Activity search = RatesSteps.openSearch("ShippingFull", 1);
		assertEquals("八大口岸", ((TextView) search.findViewById(R.id.port)).getText().toString());
		GridView grid = grid(search);
		assertEquals(Arrays.asList("上海", "宁波", "深圳", "青岛", "天津", "广州", "厦门", "大连"), ports(grid));
		// Tapping the third port writes 深圳 into the search box, which then searches, so the test
		// waits for result rows.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		AppTestSupport.waitFor(() -> RatesSteps.items(RatesSteps.list(search)) > 0);
		assertEquals("深圳", ((EditText) search.findViewById(R.id.search)).getText().toString());
		assertEquals(Arrays.asList("深圳 中国 SHENZHEN CHINA"), RatesSteps.rows(RatesSteps.list(search)));
	}

	@Test
	public void hotPortsAreTheMostPickedPlaces() {
		RatesSteps.pick("ShippingFull", 1, "悉尼");
		RatesSteps.pick("ShippingFull", 1, "悉尼");
		// After two picks, 悉尼 appears in the destination grid as the eighth port.
		Activity search = RatesSteps.openSearch("ShippingFull", 2);
		assertEquals("热门港口", ((TextView) search.findViewById(R.id.port)).getText().toString());
		assertEquals(Arrays.asList("洛杉矶", "汉堡", "鹿特丹", "新加坡", "纽约", "东京", "釜山", "悉尼"), ports(grid(search)));
	}

	@Test
	public void aPickFromTheHistoryReturnsItAndClearingEmptiesIt() throws Exception {
		RatesSteps.pick("ShippingFull", 1, "上海");
		Thread.sleep(1100); // the history keeps times to the second
		RatesSteps.pick("ShippingPart", 1, "宁波");
		Activity search = RatesSteps.openSearch("ShippingFull", 1);
		// The history is newest first, so 宁波, picked last, heads it. The ShippingPart pick shows
		// under ShippingFull, so the sea types share one origin history.
		assertEquals(Arrays.asList("宁波", "上海"), RatesSteps.places(RatesSteps.list(search)));
		// Tapping history row 1 (上海) finishes the search like a search pick would, with result
		// code 0 and the start and startId extras.
		RatesSteps.tap(RatesSteps.list(search), 1);
		assertTrue(search.isFinishing());
		assertEquals(0, shadowOf(search).getResultCode());
		assertEquals("上海", shadowOf(search).getResultIntent().getStringExtra("start"));
		assertEquals(1, shadowOf(search).getResultIntent().getIntExtra("startId", -1));
		// The count for 上海 rises to 2, so a tap in the history is counted as a pick too.
		AppTestSupport.waitFor(() -> RatesSteps.count("上海") == 2);

		search = RatesSteps.openSearch("ShippingFull", 1);
		search.findViewById(R.id.delete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否清空历史记录", shadowOf(dialog).getMessage().toString());
		// In this dialog, clearing is bound to the negative button.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppTestSupport.idleFor(10);
		assertEquals(0, RatesSteps.items(RatesSteps.list(search)));
		// A newly opened search is empty as well, so the clear reached the database and not only
		// the shown list.
		assertEquals(0, RatesSteps.items(RatesSteps.list(RatesSteps.openSearch("ShippingFull", 1))));
	}

	@Test
	public void anAirPickFromTheHistoryStaysInTheAirHistory() throws Exception {
		RatesSteps.pick("Airline", 2, "上海");
		Thread.sleep(1100);
		RatesSteps.pick("Airline", 2, "伦敦");
		Activity search = RatesSteps.openSearch("Airline", 2);
		assertEquals(Arrays.asList("伦敦", "上海"), RatesSteps.places(RatesSteps.list(search)));
		// This wait makes the tap's new time a later second than the pick of 伦敦.
		Thread.sleep(1100);
		RatesSteps.tap(RatesSteps.list(search), 1);
		assertEquals(1, shadowOf(search).getResultCode());
		assertEquals(101, shadowOf(search).getResultIntent().getIntExtra("endId", -1));
		// The tapped 上海 moves back to the top of the air history, while the sea destination
		// history stays empty.
		assertEquals(Arrays.asList("上海", "伦敦"),
				RatesSteps.places(RatesSteps.list(RatesSteps.openSearch("Airline", 2))));
		assertEquals(0, RatesSteps.items(RatesSteps.list(RatesSteps.openSearch("ShippingFull", 2))));
	}

	@Test
	public void anAfternoonPickTopsAFullMorningHistoryAndTheOldestGoes() {
		// it is 13:xx here; ten places were picked this morning, from 00:00 (深圳) to 09:00 (烟台)
		ZoneOffset offset = ZoneOffset.ofHours(13 - ZonedDateTime.now(ZoneOffset.UTC).getHour());
		TimeZone.setDefault(TimeZone.getTimeZone(offset));
		// The seeded rows use today's local date, so they fall on the same day as the new pick.
		String today = LocalDate.now(offset).toString();
		String[] morning = { "深圳", "青岛", "天津", "广州", "厦门", "大连", "连云港", "福州", "南京", "烟台" };
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		for (int i = 0; i < morning.length; i++) {
			ContentValues row = new ContentValues();
			// The ids start at 3. The "0%d" hour gives 00:00 to 09:00 for i from 0 to 9, one hour
			// per morning place.
			row.put("id", i + 3);
			row.put("cityNameChn", morning[i]);
			row.put("dateTime", String.format("%s 0%d:00:00", today, i));
			// The rows go into stationStart, the history this test's origin search shows.
			db.insert("stationStart", null, row);
		}
		db.close();

		RatesSteps.pick("ShippingFull", 1, "上海");
		List<String> history = RatesSteps.places(RatesSteps.list(RatesSteps.openSearch("ShippingFull", 1)));
		// The new pick heads the list, then the morning places newest first. 深圳, at 00:00 the
		// oldest, is gone and ten places remain.
		assertEquals(Arrays.asList("上海", "烟台", "南京", "福州", "连云港", "大连", "厦门", "广州", "天津", "青岛"), history);
	}

	private static GridView grid(Activity search) {
		GridView grid = (GridView) search.findViewById(R.id.rateGrid);
		// The grid fills after its data loads, so it is returned only once the adapter holds all
		// eight ports.
		AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
		return grid;
	}

	/** the ports the grid shows */
	private static List<String> ports(GridView grid) {
		List<String> ports = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			ports.add(((HotPorts.HotPortsData) grid.getAdapter().getItem(i)).getPortCN());
		return ports;
	}
}
