/*
 * Checks the rate results screen, opened directly with the extras the search sends. It covers the
 * title and places, the rows of each rate type, paging by pull-up, a retry after a failed page,
 * and the no-result panel. rates returns a screen's list only once the first page has rows. The
 * stub server runs for each test.
 */
package com.evbemex.jctrans.rates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Btn2RatesResultActivity_;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 4: the rate results (Btn2RatesResultActivity). */
@RunWith(RobolectricTestRunner.class)
public class RatesResultTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void showsTheSeaRatesPageByPage() {
		Activity result = open("ShippingFull", 1, 21, "上海", "洛杉矶");
		assertEquals("海运运价", text(result, R.id.title));
		assertEquals("上海", text(result, R.id.textStart));
		assertEquals("洛杉矶", text(result, R.id.textEnd));
		ListView list = rates(result);
		// The first page holds ten rows. The pull-up adds two more (12), and being a short page it
		// ends paging with a footer.
		assertEquals(10, RatesSteps.items(list));
		assertEquals(Arrays.asList("美西航线 周一 直达 13 COSCO $1200 $2200 $2300 $2800 2026-12-31",
				"美西航线 周二 直达 14 MAERSK $1250 $2280 $2380 - 2026-12-31"), RatesSteps.rows(list).subList(0, 2));
		AppTestSupport.pullUp(list);
		AppTestSupport.waitFor(() -> RatesSteps.items(list) == 12);
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void aPageThatFailsToLoadIsAskedForAgain() throws Exception {
		ListView list = rates(open("ShippingFull", 1, 21, "上海", "洛杉矶"));
		StubServer.stop();
		AppTestSupport.pullUp(list);
		// ProgressDialog is an AlertDialog too, so the latest dialog may be the loading one. The
		// wait goes on until the latest is not a ProgressDialog.
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("网络连接失败，请检查网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The error dialog is dismissed before the retry, so the next load starts with it closed.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		StubServer.start();
		AppTestSupport.pullUp(list);
		// The retry asks for the same page again and gets its two rows.
		AppTestSupport.waitFor(() -> RatesSteps.items(list) == 12);
	}

	@Test
	public void eachTypeShowsItsOwnRows() {
		ListView part = rates(open("ShippingPart", 1, 21, "上海", "洛杉矶"));
		// A 拼箱 row has two prices, while an air row has more price columns.
		assertEquals(3, RatesSteps.items(part));
		assertEquals("美西航线 周一 直达 15 美集拼箱 $45 $60 2026-12-31", RatesSteps.rows(part).get(0));

		Activity air = open("Airline", 101, 105, "上海", "洛杉矶");
		assertEquals("空运运价", text(air, R.id.title));
		ListView list = rates(air);
		assertEquals(3, RatesSteps.items(list));
		assertEquals("周一 直飞 中国国际航空 ¥32 ¥28 ¥25 ¥23 - ¥21 ¥20 2026-12-31", RatesSteps.rows(list).get(0));

		// a sailing without a voyage time shows "-"
		ListView full = rates(open("ShippingFull", 1, 24, "上海", "汉堡"));
		assertTrue(RatesSteps.rows(full).get(2).startsWith("欧洲航线 周六 中转 新加坡 - MSC "));
	}

	@Test
	public void noRatesShowTheNoResultPanel() {
		// The reverse route, ids 21 to 1, has no rates. Both list containers are GONE, and the
		// call button is shown.
		Activity result = open("ShippingFull", 21, 1, "洛杉矶", "上海");
		AppTestSupport.waitFor(() -> result.findViewById(R.id.noResult).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, result.findViewById(R.id.listresult).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.listParent).getVisibility());
		assertTrue(result.findViewById(R.id.callphone).isShown());
	}

	/** opens the results as the rates screen's search does */
	private static Activity open(String type, int startId, int endId, String start, String end) {
		// These are the same five extras that the rates screen's search puts on its intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Btn2RatesResultActivity_.class)
				.putExtra("startId", startId).putExtra("endId", endId).putExtra("ratetype", type)
				.putExtra("start", start).putExtra("end", end);
		return Robolectric.buildActivity(Btn2RatesResultActivity_.class, intent).setup().get();
	}

	private static ListView rates(Activity result) {
		ListView list = RatesSteps.list(result);
		AppTestSupport.waitFor(() -> RatesSteps.items(list) > 0);
		return list;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
