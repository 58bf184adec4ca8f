/*
 * Walks the logistic service screens against a stub server. It covers the home grid of categories,
 * the service detail screen whose pager holds an introduction page and a paged list of client
 * cases, and the screen a case opens in. page finds a pager page by the tag FragmentPagerAdapter
 * gives it, so the tests can read each page's views. Grid texts are found with Steps.text, which
 * skips views that are not visible, so a closed category's services count as absent.
 */
package com.evbemex.jctrans.logistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.ConstantUrl;
import com.evbemex.jctrans.model.ClientCase;
import com.evbemex.jctrans.model.ScopeList;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Btn5Logistic2Activity_;
import com.evbemex.jctrans.ui.activity.Btn5LogisticActivity_;
import com.evbemex.jctrans.ui.activity.Btn5LogisticClientCaseActivity_;
import com.evbemex.jctrans.ui.activity.Btn5LogisticSearchActivity_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogisticServicesTest {

	/**
	 * Base of the stub server's logistic pages; the tests append the page path and its query.
	 */
	static final String LOGISTIC = "http://app.freight-rates.example:8888/Logistic/";

	static Fragment page(Btn5Logistic2Activity_ a, int position) {
		// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>; this returns
		// null for a page not yet created.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void aServiceOfACategoryOpensItsIntroductionAndItsPagedCases() throws Exception {
		Btn5LogisticActivity_ home = Robolectric.buildActivity(Btn5LogisticActivity_.class).setup().get();
		final View grid = home.findViewById(R.id.listbady);
		// The test waits for the grid to turn visible as its sign that the categories have loaded.
		AppTestSupport.waitFor(() -> grid.getVisibility() == View.VISIBLE);
		assertTrue(AppTestSupport.shownTexts(grid).containsAll(java.util.Arrays.asList("海运", "空运", "特色服务", "客户案例")));

		((View) Steps.text(grid, "海运").getParent()).performClick();
		Steps.text(grid, "整箱运输").performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Btn5Logistic2Activity_.class.getName(), next.getComponent().getClassName());

		final Btn5Logistic2Activity_ detail = AppTestSupport.start(next);
		// Gives the started screen time to build its pager pages before page 0 is read.
		AppTestSupport.idleFor(100);
		assertEquals("整箱运输", ((android.widget.TextView) detail.findViewById(R.id.title)).getText().toString());
		WebView intro = Steps.first(page(detail, 0).getView(), WebView.class);
		// Page 0 loads the chosen service's page with serviceId=101 and typeId=1.
		assertEquals(LOGISTIC + "ServiceDetailPage?serviceId=101&typeId=1", shadowOf(intro).getLastLoadedUrl());

		detail.findViewById(R.id.btn2).performClick();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
		AppTestSupport.idleFor(1000);
		pager.computeScroll(); // the frames that slide the pager to its page
		pager.computeScroll();
		assertEquals(1, pager.getCurrentItem());
		// tv2B, the mark under the second tab, shows once the pager has moved to page 1.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv2B).getVisibility());
		View cases = page(detail, 1).getView();
		final ListView list = (ListView) cases.findViewById(R.id.list);
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
		AppTestSupport.pullUp(list);
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 11 + 1); // 11 cases and the end footer
		// Item 10 is the eleventh case, the only one the pull-up added.
		assertEquals("上海至长滩整箱出口案例", ((ClientCase.ClientCaseDate) list.getAdapter().getItem(10)).getCaseTitle());

		list.performItemClick(null, 0, 0);
		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebViewActivity_.class.getName(), page.getComponent().getClassName());
		// The first row's case opens in the generic web-view screen, with its URL built from
		// ConstantUrl.baseUrl and caseId=1.
		assertEquals(ConstantUrl.baseUrl + "Logistic/CasePage?caseId=1", page.getStringExtra("url"));
		assertEquals("上海至汉堡整箱出口案例", page.getStringExtra("title"));
	}

	@Test
	public void aTileTogglesItsServicesTheCaseTileOpensTheCasesAndTheBarTheSearch() throws Exception {
		Btn5LogisticActivity_ home = Robolectric.buildActivity(Btn5LogisticActivity_.class).setup().get();
		final View grid = home.findViewById(R.id.listbady);
		AppTestSupport.waitFor(() -> grid.getVisibility() == View.VISIBLE);
		View sea = (View) Steps.text(grid, "海运").getParent(), air = (View) Steps.text(grid, "空运").getParent();

		sea.performClick();
		// Steps.text returns null for a text inside a hidden view, so these checks see which
		// category is open.
		assertTrue(Steps.text(grid, "拼箱运输") != null);
		// Only one category is open at a time: opening air freight closes sea freight, and a
		// second click on the open tile closes it.
		air.performClick();
		assertTrue(Steps.text(grid, "拼箱运输") == null);
		assertTrue(Steps.text(grid, "空运包机") != null);
		air.performClick();
		assertTrue(Steps.text(grid, "空运包机") == null);

		((View) Steps.text(grid, "客户案例").getParent()).performClick();
		// The client-case tile starts the case list screen rather than opening services in the
		// grid, and the search bar starts the search screen.
		assertEquals(Btn5LogisticClientCaseActivity_.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.searchlayout).performClick();
		assertEquals(Btn5LogisticSearchActivity_.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aServiceWithoutCasesSaysSoAndSwipingMovesTheTabMark() throws Exception {
		// The detail screen is started straight from an intent carrying a hand-built ScopeList for
		// service 102, without the grid; the stub has no cases for it.
		ScopeList service = new ScopeList();
		service.setServiceId(102);
		service.setServiceName("拼箱运输");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Btn5Logistic2Activity_.class).putExtra("item", service);
		final Btn5Logistic2Activity_ detail = AppTestSupport.start(intent);
		// Page 1 exists right after start because ViewPager keeps the page next to the current one
		// built.
		final View cases = page(detail, 1).getView();
		AppTestSupport.waitFor(() -> cases.findViewById(R.id.noResult).getVisibility() == View.VISIBLE);
		assertTrue(AppTestSupport.shownTexts(cases).contains("暂无相关客户案例"));

		((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
		AppTestSupport.idleFor(1000);
		// Moving the pager swaps the tab marks: the current tab's mark is VISIBLE and the other's
		// INVISIBLE, in both directions.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv2B).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv1B).getVisibility());
		((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(0);
		AppTestSupport.idleFor(1000);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv1B).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv2B).getVisibility());
	}
}
