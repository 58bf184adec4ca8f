/*
 * Tests the global-network screen's three tabs, the domestic city grid and its links, and how long
 * the city list is kept. The data cache is cleared and StubServer started before each test. open
 * builds the screen directly, fromHome reaches it through a home button, and stations waits until
 * the city grid is filled; InternationalTest reuses open.
 */
package com.evbemex.jctrans.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.DataCacheInstance;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Btn6GlobalNetActivity_;
import com.evbemex.jctrans.ui.activity.MainActivity_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GlobalNetTest {

	@Before
	public void setUp() throws Exception {
		// DataCacheInstance is a process-wide singleton. Emptying it before each test keeps cities
		// cached by an earlier test from hiding a failed request.
		DataCacheInstance.getInstance().clear();
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	static Activity open() {
		return Robolectric.buildActivity(Btn6GlobalNetActivity_.class).setup().get();
	}

	/** the screen that a button of the home screen opens */
	static Activity fromHome(int button) throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		// Waits until the home screen holds the button before tapping it.
		AppTestSupport.waitFor(() -> main.findViewById(button) != null);
		main.findViewById(button).performClick();
		// The intent the button started is run as a real activity and returned.
		return AppTestSupport.start(shadowOf(main).getNextStartedActivity());
	}

	static GridView stations(Activity a) {
		GridView grid = (GridView) a.findViewById(R.id.stations);
		// The grid gets its adapter only when the cities arrive, so the wait needs both a non-null
		// adapter and at least one item.
		AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		return grid;
	}

	@Test
	public void homeButtonOpensTheThreeTabsAndTheyMarkTheChosenOne() throws Exception {
		Activity a = fromHome(R.id.btn6_net);
		assertTrue(a instanceof Btn6GlobalNetActivity_);
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tab1B).getVisibility());
		a.findViewById(R.id.btn3).performClick();
		// The condition is true at once; the call is only there so pending work can run before the
		// page and tab checks.
		AppTestSupport.waitFor(() -> true);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(a.getResources().getColor(R.color.cyan2), ((TextView) a.findViewById(R.id.text03)).getCurrentTextColor());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tab3B).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.tab1B).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.tab2B).getVisibility());
	}

	@Test
	public void domesticTabShowsTheCitiesAndACityOpensItsPage() {
		Activity a = open();
		GridView grid = stations(a);
		assertEquals(12, grid.getAdapter().getCount());
		assertTrue(AppTestSupport.shownTexts(grid).containsAll(Arrays.asList("北京", "上海", "重庆")));
		// Position 1 is the second city, whose page url carries cityId=2 and whose name 上海 is
		// passed as the title.
		grid.performItemClick(null, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals("http://app.freight-portal.example:8888/Global/DomesticCityPage?cityId=2", next.getStringExtra("url"));
		assertEquals("上海", next.getStringExtra("title"));
	}

	@Test
	public void citiesAreKeptWhileTheScreenLivesAndALostNetworkShowsTheError() {
		// The first screen loads 12 cities from the server. With the server stopped, a second
		// screen still shows 12, so those come from the cache.
		stations(open());
		StubServer.stop();
		ActivityController<Btn6GlobalNetActivity_> second = Robolectric
				.buildActivity(Btn6GlobalNetActivity_.class).setup();
		AppTestSupport.waitFor(() -> true);
		assertEquals(12, ((GridView) second.get().findViewById(R.id.stations)).getAdapter().getCount());
		second.get().findViewById(R.id.back).performClick();
		assertTrue(second.get().isFinishing());
		second.pause().stop().destroy();
		// Clearing the recorded dialogs ensures the wait below succeeds only on a dialog the new
		// screen shows.
		ShadowAlertDialog.reset();
		// After the second screen is destroyed, a new one finds no kept cities, gets no adapter
		// and shows the network error.
		Activity a = open();
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(null, ((GridView) a.findViewById(R.id.stations)).getAdapter());
		assertEquals(a.getString(R.string.error_net),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
