/*
 * Drives the client-case list screen against a stub server. The list loads ten cases per page, and
 * a pull-up at its end loads the rest and adds an end footer. A filter panel narrows the list to
 * one category. setUp starts the stub and builds the screen, so the first page is already being
 * fetched when a test begins. filter and title are the helpers the tests use for the panel and for
 * reading a row's case, and the last test stops the stub to see the failure messages.
 */
package com.evbemex.jctrans.logistic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.ClientCase;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Btn5Logistic3Activity_;
import com.evbemex.jctrans.ui.activity.Btn5LogisticClientCaseActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClientCasesTest {

	Btn5LogisticClientCaseActivity_ screen;
	ListView list;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		screen = Robolectric.buildActivity(Btn5LogisticClientCaseActivity_.class).setup().get();
		list = (ListView) screen.findViewById(R.id.list);
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** opens the filter panel, picks that row (0: all) and confirms */
	void filter(final int row) {
		final ListView categories = (ListView) screen.findViewById(R.id.filtrateList);
		// Clicking the filter button before the categories arrive gives an alert instead of the
		// panel, as the last test shows, so the helper first waits for more than one category row.
		AppTestSupport.waitFor(() -> categories.getAdapter().getCount() > 1);
		screen.findViewById(R.id.filtrate_btn).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.hiddenlayout).getVisibility());
		AppTestSupport.idleFor(400);
		// Position and id are both the row, so row 4 picks the fifth category in the panel.
		categories.performItemClick(null, row, row);
		screen.findViewById(R.id.confirm).performClick();
	}

	String title(int position) {
		// The position must point at a case, not at the end footer that the adapter also counts
		// once the last page is in.
		return ((ClientCase.ClientCaseDate) list.getAdapter().getItem(position)).getCaseTitle();
	}

	@Test
	public void theCasesPageAndAreFilteredByACategoryAndOpenAsAPage() throws Exception {
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals(java.util.Arrays.asList("上海至汉堡整箱出口案例", "海运"), AppTestSupport.shownTexts(list.getChildAt(0)));
		AppTestSupport.pullUp(list);
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 16 + 1); // 16 cases and the end footer

		filter(4); // 国际空运
		assertEquals(View.GONE, screen.findViewById(R.id.hiddenlayout).getVisibility());
		// After a filter the list starts again from its first page. The category's two cases fit
		// in one page, so the end footer follows at once.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2 + 1);
		assertEquals("电子元器件国际空运案例", title(0));
		// isScreened is the mark that a filter is in force; once all is picked again it turns
		// INVISIBLE, not GONE.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.isScreened).getVisibility());

		// Position 1 is the second of the two filtered cases. It opens on its own screen, showing
		// the case title and loading the page with caseId=13.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Btn5Logistic3Activity_.class.getName(), next.getComponent().getClassName());
		Btn5Logistic3Activity_ page = AppTestSupport.start(next);
		assertEquals("鲜花紧急空运案例", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("http://app.logistics-portal.example:8888/Logistic/CasePage?caseId=13",
				shadowOf((WebView) page.findViewById(R.id.webV)).getLastLoadedUrl());
	}

	@Test
	public void aFilterAfterTheLastPageStillPagesAndAllShowsEveryCaseAgain() throws Exception {
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
		AppTestSupport.pullUp(list);
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 16 + 1);

		filter(1); // 整箱运输: 11 cases
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
		// A full first page of the category with no footer means the list still expects more,
		// which the pull-up then loads: 11 cases plus the footer.
		assertEquals(0, list.getFooterViewsCount()); // no end footer: more to come
		AppTestSupport.pullUp(list);
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 11 + 1);

		filter(2); // 拼箱运输: no case
		// An empty category swaps the whole list area for the no-result panel rather than showing
		// an empty list.
		AppTestSupport.waitFor(() -> screen.findViewById(R.id.noResult).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.listParent).getVisibility());

		filter(0); // 全部
		// Choosing all also resets paging: the list is back to its first ten rows, starting with
		// the first case.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.listParent).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.isScreened).getVisibility());
		assertEquals("上海至汉堡整箱出口案例", title(0));
	}

	@Test
	public void withoutTheServerTheListSaysSoAndTheFilterCannotOpen() throws Exception {
		// The stub is stopped and a second screen is built, because the screen from setUp was
		// built while the stub was up.
		StubServer.stop();
		Btn5LogisticClientCaseActivity_ offline = Robolectric.buildActivity(Btn5LogisticClientCaseActivity_.class).setup().get();
		// The load's progress dialog stays the latest dialog until the failure alert replaces it,
		// so the test waits for any other kind of dialog before reading the message.
		AppTestSupport.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertEquals("网络连接失败，请检查网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		AppTestSupport.idleFor(1000);

		offline.findViewById(R.id.filtrate_btn).performClick();
		// With no categories loaded, the filter button only shows this alert and leaves the panel
		// hidden.
		assertEquals("筛选数据获取失败,请退出该页面重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.GONE, offline.findViewById(R.id.hiddenlayout).getVisibility());
	}
}
