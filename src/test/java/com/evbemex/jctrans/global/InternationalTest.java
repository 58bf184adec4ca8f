/*
 * Tests the international tab of the global-network screen, its country lists and its search, and
 * the country text screen. The tests run against StubServer, with the data cache cleared before
 * each one. international opens the tab and waits for the continent labels. The tests then open a
 * continent's paged country list, run searches through the keyboard's search key, or start
 * Btn6InternationalActivity03_ with a country id. names collects the Chinese names of the list's
 * data items for exact comparisons.
 */
package com.evbemex.jctrans.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.DataCacheInstance;
import com.evbemex.jctrans.model.CountryListQuery;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Btn6InternationalActivity02;
import com.evbemex.jctrans.ui.activity.Btn6InternationalActivity02_;
import com.evbemex.jctrans.ui.activity.Btn6InternationalActivity03_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InternationalTest {

	@Before
	public void setUp() throws Exception {
		// The cache is cleared so each test's lists come from StubServer rather than an earlier
		// test.
		DataCacheInstance.getInstance().clear();
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** the global network on its international tab, the continents loaded */
	static Activity international() {
		Activity a = GlobalNetTest.open();
		a.findViewById(R.id.btn2).performClick();
		TextView asia = (TextView) a.findViewById(R.id.asia_text);
		// The continent labels stay empty until the continent data arrives, so a non-empty Asia
		// label marks the tab as loaded.
		AppTestSupport.waitFor(() -> asia.getText().length() > 0);
		return a;
	}

	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Null items, such as a footer added without data, are skipped, so only country rows
			// are counted.
			Object row = list.getAdapter().getItem(i);
			if (row != null)
				names.add(((CountryListQuery.CountryListQueryData) row).getNameChn());
		}
		return names;
	}

	@Test
	public void aContinentListsItsCountriesByPagesAndACountryOpensItsPage() throws Exception {
		Activity a = international();
		assertEquals("欧洲", ((TextView) a.findViewById(R.id.europe_text)).getText().toString());
		assertEquals("非洲", ((TextView) a.findViewById(R.id.africa_text)).getText().toString());
		a.findViewById(R.id.asia_layout).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Btn6InternationalActivity02_.class.getName(), next.getComponent().getClassName());
		// Asia is passed on as stateId 1; the default of -1 makes a missing extra fail the check.
		assertEquals(1, next.getIntExtra("stateId", -1));

		Btn6InternationalActivity02 countries = AppTestSupport.start(next);
		assertEquals("亚洲", ((TextView) countries.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) countries.findViewById(R.id.list);
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
		// A page holds 10 countries, and a full first page gets no footer.
		assertEquals(10, names(list).size());
		assertEquals(0, list.getFooterViewsCount());
		assertTrue(AppTestSupport.shownTexts(list).contains("China"));

		// The pull-up brings the short last page: 10 + 3 = 13 countries, with 孟加拉国 last at index
		// 12, and the footer now marks the end.
		AppTestSupport.pullUp(list);
		AppTestSupport.waitFor(() -> names(list).size() > 10);
		assertEquals(13, names(list).size());
		assertEquals("孟加拉国", names(list).get(12));
		assertEquals(1, list.getFooterViewsCount());

		// Position 1 is the second country, 日本, whose page url carries countryId=2.
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(countries).getNextStartedActivity();
		assertEquals(WebViewActivity_.class.getName(), page.getComponent().getClassName());
		assertEquals("http://app.freight.example:8888/Global/CountryDetailQuery?countryId=2", page.getStringExtra("url"));
		assertEquals("日本", page.getStringExtra("title"));
	}

	@Test
	public void aSmallContinentFitsOnePageWithItsFooter() throws Exception {
		Activity a = international();
		a.findViewById(R.id.australia_layout).performClick();
		Btn6InternationalActivity02 countries = AppTestSupport.start(shadowOf(a).getNextStartedActivity());
		ListView list = (ListView) countries.findViewById(R.id.list);
		// This continent's two countries fit on one short page, so the footer appears after the
		// first load.
		AppTestSupport.waitFor(() -> list.getFooterViewsCount() > 0);
		assertEquals(Arrays.asList("澳大利亚", "新西兰"), names(list));
	}

	/** types the text into the search box and presses the keyboard's search key */
	static void search(Activity a, String text) {
		EditText search = (EditText) a.findViewById(R.id.search);
		search.setText(text);
		// Firing IME_ACTION_SEARCH on the box triggers the screen's search the way the keyboard's
		// search key would.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppTestSupport.waitFor(() -> true);
	}

	@Test
	public void searchFindsCountriesByEitherNameAndACountryOpensItsPage() {
		Activity a = international();
		// Search results fill globa_bady, so the result list is looked up inside it and may not
		// exist at first.
		View body = a.findViewById(R.id.globa_bady);
		// Lower-case English text still matches the English name Japan, and the row shows both
		// names.
		search(a, "japan");
		AppTestSupport.waitFor(() -> body.findViewById(R.id.list) != null
				&& ((ListView) body.findViewById(R.id.list)).getAdapter().getCount() > 0);
		ListView list = (ListView) body.findViewById(R.id.list);
		assertEquals(Arrays.asList("日本"), names(list));
		assertTrue(AppTestSupport.shownTexts(list).containsAll(Arrays.asList("日本", "Japan")));
		list.performItemClick(null, 0, 0);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals("http://app.freight.example:8888/Global/CountryDetailQuery?countryId=2", page.getStringExtra("url"));
		assertEquals("日本", page.getStringExtra("title"));

		// A single character matches each country whose Chinese name contains it; here eight
		// countries match, in the list's order.
		search(a, "国");
		AppTestSupport.waitFor(() -> ((ListView) body.findViewById(R.id.list)).getAdapter().getCount() > 1);
		assertEquals(Arrays.asList("中国", "韩国", "泰国", "孟加拉国", "德国", "英国", "法国", "美国"),
				names((ListView) body.findViewById(R.id.list)));
	}

	@Test
	public void anEmptySearchAsksForTextAndNoMatchShowsTheNoResultPanel() {
		Activity a = international();
		// Empty text is not searched: a dialog asks for input, and the showview area stays
		// visible.
		search(a, "");
		assertEquals("请输入搜索内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.showview).getVisibility());

		// A text that matches no country shows the noResult panel in the body and hides the list.
		search(a, "atlantis");
		View body = a.findViewById(R.id.globa_bady);
		AppTestSupport.waitFor(() -> body.findViewById(R.id.noResult) != null
				&& body.findViewById(R.id.noResult).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, body.findViewById(R.id.list).getVisibility());
	}

	@Test
	public void countryTextScreenShowsTheCountryOrTheRefusal() {
		// The screen takes the country name in str and its id in countId; id 14 yields the text
		// for 德国.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Btn6InternationalActivity03_.class);
		intent.putExtra("str", "德国");
		intent.putExtra("countId", 14);
		Activity a = Robolectric.buildActivity(Btn6InternationalActivity03_.class, intent).setup().get();
		TextView content = (TextView) a.findViewById(R.id.content);
		AppTestSupport.waitFor(() -> content.getText().length() > 0);
		assertEquals("德国", ((TextView) a.findViewById(R.id.title)).getText().toString());
		assertTrue(content.getText().toString().startsWith("德国（Germany）"));

		// The same intent with the unknown id 999 must end in the 参数错误 dialog rather than the
		// loading dialog, and leave the content empty.
		intent.putExtra("countId", 999);
		Activity b = Robolectric.buildActivity(Btn6InternationalActivity03_.class, intent).setup().get();
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertEquals("参数错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("", ((TextView) b.findViewById(R.id.content)).getText().toString());
	}
}
