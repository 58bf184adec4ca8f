/*
 * Exercises the About tab's three sub-screens, with StubServer started before each test and
 * stopped after it. These are the paged company news list and its article links, a failed page
 * being fetched again, the two honour lists in a ViewPager with their footers and tabs, and the
 * advice screen's hotlines and chat link. Rows are counted without header or footer views, so the
 * tests check separately when the end-of-list picture appears.
 */
package com.evbemex.jctrans.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.Constant;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Tab4AboutJCAdviceActivity_;
import com.evbemex.jctrans.ui.activity.Tab4AboutJCDynamicActivity_;
import com.evbemex.jctrans.ui.activity.Tab4AboutJCHonourActivity_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The About tab's own screens: company news, honours, advice. */
@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** rows of a list (its adapter's items, without header and footer views) */
	private static int rows(ListView list) {
		// Example: 23 items with one footer give an adapter count of 24, so 24 - 1 - 0 = 23.
		return list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
	}

	/**
	 * Builds a fresh row view for the position. It reads the text from childText if the row layout
	 * has it, otherwise from title, so it serves both row layouts these lists use.
	 */
	private static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		TextView t = (TextView) row.findViewById(row.findViewById(R.id.childText) != null ? R.id.childText : R.id.title);
		return t.getText().toString();
	}

	@Test
	public void newsArePagedAndATapOpensTheArticle() throws Exception {
		Tab4AboutJCDynamicActivity_ news = Robolectric.buildActivity(Tab4AboutJCDynamicActivity_.class).setup().get();
		final ListView list = (ListView) news.findViewById(R.id.list);
		View parent = news.findViewById(R.id.listParent);
		// Pages hold 10 rows. The first load gives 10 and no footer, and each pull-up asks for the
		// next page. The third page brings only 3, so 10 + 10 + 3 = 23, and the footer appears
		// only once a short page marks the end.
		AppTestSupport.waitFor(() -> rows(list) == 10);
		assertEquals(0, list.getFooterViewsCount());
		AppTestSupport.pullUp(list);
		AppTestSupport.waitFor(() -> rows(list) == 20);
		AppTestSupport.pullUp(list);
		AppTestSupport.waitFor(() -> rows(list) == 23);
		assertEquals(1, list.getFooterViewsCount());
		// Position 22 is the last row, which comes from the short third page.
		assertEquals("恒通新年致辞", title(list, 22));

		// Item position 2 is the third row; the test expects its article id 1003 and its title as
		// the url and title extras of the WebViewActivity_ intent.
		list.performItemClick(list.getChildAt(0), 2, 2);
		Intent next = shadowOf(news).getNextStartedActivity();
		assertEquals(WebViewActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals("http://api.example:8888/AboutJc/NewsDetailPage?newsId=1003", next.getStringExtra("url"));
		assertEquals("恒通国际物流平台全面升级", next.getStringExtra("title"));
	}

	@Test
	public void aFailedPageIsAskedAgainOnTheNextPull() throws Exception {
		Tab4AboutJCDynamicActivity_ news = Robolectric.buildActivity(Tab4AboutJCDynamicActivity_.class).setup().get();
		final ListView list = (ListView) news.findViewById(R.id.list);
		View parent = news.findViewById(R.id.listParent);
		AppTestSupport.waitFor(() -> rows(list) == 10);
		// With the server stopped, the next page request fails. The wait skips the loading
		// ProgressDialog, so the latest dialog read next is the error message.
		StubServer.stop();
		AppTestSupport.pullUp(list);
		AppTestSupport.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals(news.getString(R.string.error_net),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After the restart, one more pull must bring rows 10 to 19, so row 10 is the first item
		// of page two and the failed page was not counted as loaded.
		StubServer.start();
		AppTestSupport.pullUp(list);
		AppTestSupport.waitFor(() -> rows(list) == 20);
		assertEquals("恒通推出在线订舱服务", title(list, 10));
	}

	/** the list's end-of-list picture (its footer view), null if it has none */
	private static View footer(ListView list) {
		// With exactly one footer it sits at the last adapter position, getCount() - 1, and
		// getView there returns the footer view itself.
		return list.getFooterViewsCount() == 1 ? list.getAdapter().getView(list.getCount() - 1, null, list) : null;
	}

	@Test
	public void bothHonourPagesShowTheirListsShortOnesIncluded() throws Exception {
		Tab4AboutJCHonourActivity_ honours = Robolectric.buildActivity(Tab4AboutJCHonourActivity_.class).setup().get();
		// The 100 ms idle lets the pager create both page fragments before pageAt asks the adapter
		// for them.
		AppTestSupport.idleFor(100);
		Fragment[] pages = { pageAt(honours, 0), pageAt(honours, 1) };
		final ListView first = (ListView) pages[0].getView().findViewById(R.id.list);
		final ListView second = (ListView) pages[1].getView().findViewById(R.id.list);
		// The first honour list fills a whole 10-row page while the second holds only 5, so only
		// the second is known to be complete and gets its end-of-list picture.
		AppTestSupport.waitFor(() -> rows(first) == 10 && rows(second) == 5);
		AppTestSupport.idleFor(100);
		assertEquals("一级货运代理资质", title(first, 0));
		assertEquals("年度最佳货代企业", title(second, 0));
		View secondFoot = footer(second);
		assertTrue(secondFoot instanceof ImageView);
		assertEquals(second, secondFoot.getParent());

		// Pulling the first list adds its short last page, 10 + 2 = 12 rows, which gives it a
		// footer too.
		AppTestSupport.pullUp(first);
		AppTestSupport.waitFor(() -> rows(first) == 12);
		AppTestSupport.idleFor(100);
		assertEquals("多式联运经营人资格", title(first, 11));
		// each page has its own footer: one view can't be shown by two lists
		assertTrue(footer(first) instanceof ImageView);
		assertTrue(footer(first) != secondFoot);
		// The second list keeps its footer after the first one gets its own.
		assertEquals(second, secondFoot.getParent());
	}

	@Test
	public void theTabsSwitchPagesAndMarkTheSelectedOne() throws Exception {
		Tab4AboutJCHonourActivity_ honours = Robolectric.buildActivity(Tab4AboutJCHonourActivity_.class).setup().get();
		ViewPager pager = (ViewPager) honours.findViewById(R.id.viewpager);
		// Tapping btn2 must move the pager to page 1, show the tab2B marker, hide tab1B and colour
		// text02 cyan2 while text01 goes back to black; the 500 ms idle lets the page change
		// settle.
		honours.findViewById(R.id.btn2).performClick();
		AppTestSupport.idleFor(500);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, honours.findViewById(R.id.tab2B).getVisibility());
		assertEquals(View.INVISIBLE, honours.findViewById(R.id.tab1B).getVisibility());
		assertEquals(honours.getResources().getColor(R.color.cyan2),
				((TextView) honours.findViewById(R.id.text02)).getCurrentTextColor());
		assertEquals(honours.getResources().getColor(R.color.black),
				((TextView) honours.findViewById(R.id.text01)).getCurrentTextColor());
		honours.findViewById(R.id.btn1).performClick();
		AppTestSupport.idleFor(500);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.VISIBLE, honours.findViewById(R.id.tab1B).getVisibility());
		assertEquals(View.INVISIBLE, honours.findViewById(R.id.tab2B).getVisibility());
	}

	/**
	 * Asks the activity's own pager adapter, through getCurFragment, for the fragment of page i.
	 */
	private static Fragment pageAt(Tab4AboutJCHonourActivity_ a, int i) {
		return ((Tab4AboutJCHonourActivity_.MyPagerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter())
				.getCurFragment(i);
	}

	@Test
	public void adviceOffersBothHotlinesAndTheChat() throws Exception {
		Activity advice = Robolectric.buildActivity(Tab4AboutJCAdviceActivity_.class).setup().get();
		// Each hotline button opens a confirmation dialog naming its number. The online button
		// opens WebViewActivity_ on Constant.WEB_URL_ONLINE, and back finishes the screen.
		advice.findViewById(R.id.callphone1).performClick();
		assertEquals("是否拨打客服电话：400-000-0000",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		advice.findViewById(R.id.callphone2).performClick();
		assertEquals("是否拨打客服电话：400-000-0001",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		advice.findViewById(R.id.online).performClick();
		Intent chat = shadowOf(advice).getNextStartedActivity();
		assertEquals(WebViewActivity_.class.getName(), chat.getComponent().getClassName());
		assertEquals(Constant.WEB_URL_ONLINE, chat.getStringExtra("url"));
		assertEquals("在线咨询", chat.getStringExtra("title"));
		advice.findViewById(R.id.back).performClick();
		assertTrue(advice.isFinishing());
	}
}
