/*
 * Opens Btn8UtilChildActivity_ with the "util" index and title the tools menu passes, and checks
 * each mode against StubServer: paged shipping lines, airline and airport searches, the no-result
 * panel, failed loads, the dangerous-goods web page and the trade-term and surcharge lists. Lists
 * fill in after setup, so each read follows a wait: rows waits for a number of data rows, not
 * counting the footer, and a search test waits for the row it expects. search types the text and
 * fires the keyboard's search action; pullUp asks for the next page. Some tests stop StubServer to
 * make a load fail.
 */
package com.evbemex.jctrans.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.ConstantUrl;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Btn8UtilChildActivity_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The tools opened in Btn8UtilChildActivity: the three searches, the dangerous-goods page, the two plain lists. */
@RunWith(RobolectricTestRunner.class)
public class ToolsSearchTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	static Btn8UtilChildActivity_ open(int util, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Btn8UtilChildActivity_.class);
		intent.putExtra("util", util);
		intent.putExtra("title", title);
		return Robolectric.buildActivity(Btn8UtilChildActivity_.class, intent).setup().get();
	}

	/** the rows of the list (without its footer) once there are at least n */
	static ListAdapter rows(final ListView list, final int n) {
		// The footer is taken off the count, so n counts only data rows.
		AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() >= n);
		return list.getAdapter();
	}

	static String row(ListView list, int i) {
		return String.join(" ", AppTestSupport.shownTexts(list.getAdapter().getView(i, null, list)));
	}

	static void search(Btn8UtilChildActivity_ a, String text) {
		EditText search = (EditText) a.findViewById(R.id.search);
		search.setText(text);
		// The search runs through the editor action with IME_ACTION_SEARCH, as the keyboard's
		// search key sends it.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** scrolls the list to its end and pulls it up, as a finger would, to load the next page */
	static void pullUp(Btn8UtilChildActivity_ a) {
		AppTestSupport.pullUp((ListView) a.findViewById(R.id.list));
	}

	@Test
	public void shippingLinesComePagedAndARowOpensTheLinesPage() throws Exception {
		Btn8UtilChildActivity_ a = open(0, "船公司");
		assertEquals("船公司", ((android.widget.TextView) a.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.list);
		rows(list, 10);
		// Exactly 10 entries: the first page has no footer yet.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("中远集运 COSCO", row(list, 0));

		// pulling up at the end of the list asks for page 2: the last 3 lines, then the footer
		pullUp(a);
		rows(list, 13);
		// After page 2 the list holds 13 lines and one footer.
		assertEquals(1, list.getFooterViewsCount());
		assertEquals("太平船务 PIL", row(list, 12));

		// Row 2 opens its line's page, with the line's id in the address and its Chinese name as
		// the title.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity_.class.getName(), page.getComponent().getClassName());
		assertEquals(ConstantUrl.baseUrl + "Tools/ShippingLinePage?shippinglineId=103", page.getStringExtra("url"));
		assertEquals("马士基", page.getStringExtra("title"));
	}

	@Test
	public void searchesMatchNamesAndCodesAndNoMatchShowsTheNoResultPanel() throws Exception {
		Btn8UtilChildActivity_ air = open(1, "航空公司");
		ListView list = (ListView) air.findViewById(R.id.list);
		rows(list, 10);
		search(air, "mu");
		// "mu" matches the two-letter code MU, leaving one airline.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
		assertEquals("中国东方航空 (China Eastern Airlines) 2位代码:MU 3位代码:781", row(list, 0));
		search(air, "汉莎");
		// The wait looks for the new first row, because the previous result stays shown until this
		// search replaces it; the count above 1 includes the footer.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 1 && row(list, 0).startsWith("汉莎航空"));
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());

		Btn8UtilChildActivity_ ports = open(2, "机场三字代码");
		ListView portList = (ListView) ports.findViewById(R.id.list);
		rows(portList, 10);
		search(ports, "Germany");
		// "Germany" matches by country, bringing FRA first.
		AppTestSupport.waitFor(() -> portList.getAdapter().getCount() > 1 && row(portList, 0).startsWith("三字代码:FRA"));
		search(ports, "xyz");
		View noResult = ports.findViewById(R.id.noResult);
		AppTestSupport.waitFor(() -> noResult.getVisibility() == View.VISIBLE);
		// With no match the list's parent is hidden and the no-result panel shown.
		assertEquals(View.GONE, ports.findViewById(R.id.listParent).getVisibility());
		assertTrue(AppTestSupport.shownTexts(noResult).contains("没有找到相关结果"));
	}

	@Test
	public void aNewSearchAfterAShortOnePagesAgain() throws Exception {
		Btn8UtilChildActivity_ a = open(0, "船公司");
		ListView list = (ListView) a.findViewById(R.id.list);
		rows(list, 10);
		search(a, "container");
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
		search(a, "");
		// Clearing the text brings back a first page of 10 with no footer; the pull below must
		// still load page 2 after the 3-row search.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 10);
		assertEquals(0, list.getFooterViewsCount());
		pullUp(a);
		rows(list, 13);
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void aPageThatFailsToLoadIsAskedForAgain() throws Exception {
		Btn8UtilChildActivity_ a = open(0, "船公司");
		ListView list = (ListView) a.findViewById(R.id.list);
		rows(list, 10);
		// With the server stopped, the pull's request for page 2 fails and shows the network error
		// dialog.
		StubServer.stop();
		pullUp(a);
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("网络连接失败，请检查网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		StubServer.start();
		pullUp(a);
		// After restarting, the same pull loads page 2, so the failed page was asked for again,
		// not skipped.
		rows(list, 13);
		assertEquals("太平船务 PIL", row(list, 12));
	}

	@Test
	public void aSearchThatCannotReachTheServerSaysSo() throws Exception {
		// Stopping the server before opening makes the first load fail.
		StubServer.stop();
		open(2, "机场三字代码");
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("网络连接失败，请检查网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void dangerousGoodsToolLoadsItsPage() throws Exception {
		Btn8UtilChildActivity_ a = open(3, "危险品");
		WebView web = (WebView) a.findViewById(R.id.webV);
		// Util 3 shows a web view instead of a list and loads the dangerous-goods page into it.
		assertEquals("http://app.example:8888/Tools/DangerousStuffPage", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void tradeTermsAndSurchargesListEveryItem() throws Exception {
		Btn8UtilChildActivity_ trade = open(6, "贸易术语");
		ListView list = (ListView) trade.findViewById(R.id.list);
		// Trade terms and surcharges show all 11 items without paging; row 10 is the last trade
		// term.
		rows(list, 11);
		assertEquals("EXW Ex Works 工厂交货", row(list, 0));
		assertEquals("DDP Delivered Duty Paid 完税后交货", row(list, 10));

		Btn8UtilChildActivity_ fees = open(7, "附加费缩写");
		ListView feeList = (ListView) fees.findViewById(R.id.list);
		rows(feeList, 11);
		assertEquals("BAF 燃油附加费 Bunker Adjustment Factor", row(feeList, 0));
	}
}
