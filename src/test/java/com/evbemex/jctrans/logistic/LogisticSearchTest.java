/*
 * Exercises the logistic search screen against a stub server. Its body container holds a search
 * fragment while the field has text, and a history fragment once the field is cleared. shown and
 * list look the fragment up again on each call because the screen replaces it. search types a
 * query, presses the keyboard's search key and waits until the shown fragment has either results
 * or its no-result panel. Searches are kept as history through SqlHelper, which tearDown closes
 * after stopping the stub.
 */
package com.evbemex.jctrans.logistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.SqlHelper;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Btn5Logistic2_2Activity_;
import com.evbemex.jctrans.ui.activity.Btn5LogisticSearchActivity_;
import com.evbemex.jctrans.ui.fragment.LogisticHistoryFragment_;
import com.evbemex.jctrans.ui.fragment.LogisticSearchFragment_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LogisticSearchTest {

	Btn5LogisticSearchActivity_ screen;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		screen = Robolectric.buildActivity(Btn5LogisticSearchActivity_.class).setup().get();
	}

	@After
	public void tearDown() {
		StubServer.stop();
		// The history is kept through this shared helper instance, so it is closed once each test
		// is over.
		SqlHelper.getInstance(RuntimeEnvironment.getApplication()).close();
	}

	/** types a query, presses the keyboard's search key and waits for the answer */
	void search(String query) {
		EditText search = (EditText) screen.findViewById(R.id.search);
		search.setText(query);
		AppTestSupport.idleFor(100);
		// Passing IME_ACTION_SEARCH to onEditorAction acts as the keyboard's search key, and that
		// is what starts the search here.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppTestSupport.idleFor(100);
		// The fragment is read only after the key press, since the press may put a different
		// fragment in the container; found is final so the lambda below can use it.
		final View found = shown().getView();
		AppTestSupport.waitFor(() -> found.findViewById(R.id.noResult).getVisibility() == View.VISIBLE
				|| ((ListView) found.findViewById(R.id.list)).getAdapter().getCount() > 0);
	}

	Fragment shown() {
		return screen.getSupportFragmentManager().findFragmentById(R.id.logistic_search_bady);
	}

	ListView list() {
		return (ListView) shown().getView().findViewById(R.id.list);
	}

	@Test
	public void aSearchPagesThroughTheMatchingServicesAndOpensOneWithItsTabs() throws Exception {
		search("全程跟踪");
		assertTrue(shown() instanceof LogisticSearchFragment_);
		final ListView list = list();
		assertEquals(10, list.getAdapter().getCount());
		AppTestSupport.pullUp(list);
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 12 + 1); // 12 services and the end footer

		// setSelection(0) scrolls back to the top after the pull-up, so child 0 is the first
		// service again when its texts are read.
		list.setSelection(0);
		AppTestSupport.idleFor(100);
		assertEquals(java.util.Arrays.asList("整箱运输", "海运"), AppTestSupport.shownTexts(list.getChildAt(0)));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Btn5Logistic2_2Activity_.class.getName(), next.getComponent().getClassName());

		Btn5Logistic2_2Activity_ detail = AppTestSupport.start(next);
		assertEquals("整箱运输", ((android.widget.TextView) detail.findViewById(R.id.title)).getText().toString());
		ViewGroup tabs = (ViewGroup) detail.findViewById(R.id.tabs);
		// The detail screen shows five tabs, and index 2 below picks the third of them.
		assertEquals(java.util.Arrays.asList("介绍", "业务范围", "操作流程", "注意事项", "客户案例"), AppTestSupport.shownTexts(tabs));
		tabs.getChildAt(2).performClick();
		AppTestSupport.idleFor(1000);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
		assertEquals(2, pager.getCurrentItem());
		// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so this
		// finds the page for tab index 2. Its web view has loaded the service page with typeId=3.
		Fragment page = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
		assertEquals("http://app.freight-rates.example:8888/Logistic/ServiceDetailPage?serviceId=101&typeId=3",
				shadowOf(Steps.first(page.getView(), WebView.class)).getLastLoadedUrl());
	}
	@Test
	public void theHistoryListsSearchesNewestFirstRunsOneAgainAndIsCleared() throws Exception {
		search("海运");
		Thread.sleep(1100); // the history keeps the time to the second
		search("冷链");
		((EditText) screen.findViewById(R.id.search)).setText(""); // clearing the text shows the history
		AppTestSupport.idleFor(100);
		assertTrue(shown() instanceof LogisticHistoryFragment_);
		// Newest first: the later search leads, and the pause above keeps the two searches in
		// different seconds.
		assertEquals(java.util.Arrays.asList("冷链", "海运"), AppTestSupport.shownTexts(list()));

		// Clicking the second row, the older 海运 search, runs it again and switches the container
		// back to the search fragment.
		list().performItemClick(list().getChildAt(1), 1, 1);
		AppTestSupport.idleFor(100);
		assertTrue(shown() instanceof LogisticSearchFragment_);
		final ListView found = list();
		AppTestSupport.waitFor(() -> found.getAdapter().getCount() == 1 + 1); // one service and the end footer
		assertEquals(java.util.Arrays.asList("危险品运输", "特色服务"), AppTestSupport.shownTexts(found.getChildAt(0)));

		((EditText) screen.findViewById(R.id.search)).setText("");
		AppTestSupport.idleFor(100);
		shown().getView().findViewById(R.id.delete).performClick();
		// This dialog is kept so that the last line can check that no newer one appears.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否清空历史记录", shadowOf(dialog).getMessage().toString());
		// On this dialog the negative button is the one that clears the history, after which the
		// history list is empty.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppTestSupport.idleFor(100);
		assertEquals(0, list().getAdapter().getCount());
		shown().getView().findViewById(R.id.delete).performClick();
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog()); // nothing left to clear: no new dialog
	}

	@Test
	public void aSearchWithoutMatchShowsTheNoResultPanelAndAnEmptyOneIsSearchedButNotKept() throws Exception {
		search("航天器");
		assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.noResult).getVisibility());
		assertEquals(View.GONE, shown().getView().findViewById(R.id.listParent).getVisibility());

		// An empty query still runs a search and fills a full first page of ten rows. It is not
		// added to the history, which holds only the earlier query.
		search("");
		assertTrue(shown() instanceof LogisticSearchFragment_);
		assertEquals(10, list().getAdapter().getCount());
		assertEquals(java.util.Arrays.asList("航天器"), SqlHelper.getInstance(screen).getLogisticHis());
	}
}
