/*
 * Exercises the member's job list against StubServer: opening it, searching, filtering, paging and
 * opening a job's tracking. Its static helpers are shared with LowCouponTest. open logs a member
 * in through Pref, waitForAnswer blocks until a request's progress dialog is gone, jobNos reads
 * the list, pullUp loads the next page and search submits the search box. Each step that sends a
 * request ends in waitForAnswer, so assertions read the list only after the answer has been
 * applied.
 */
package com.evbemex.jctrans.orders;

import static com.evbemex.jctrans.AppTestSupport.shownTexts;
import static com.evbemex.jctrans.AppTestSupport.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Tab3MyJCOrderActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCOrderDetailsActivity_;
import com.evbemex.jctrans.util.Pref_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** My orders (Tab3MyJCOrderActivity): the member's jobs, searched, filtered, paged, and a job's tracking nodes. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** the screen of a logged-in member, once page 1 has arrived */
	static Activity open(String mId) {
		new Pref_(RuntimeEnvironment.getApplication()).getLogin().put(mId);
		Activity a = Robolectric.buildActivity(Tab3MyJCOrderActivity_.class).setup().get();
		waitForAnswer();
		return a;
	}

	/** runs the looper until the progress dialog of a request is gone */
	static void waitForAnswer() {
		// Done when the latest dialog is not a progress dialog or is no longer showing; if no
		// dialog was ever shown it passes at once, since null is no instance of ProgressDialog.
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				|| !ShadowDialog.getLatestDialog().isShowing());
	}

	/** the job numbers the list shows */
	static List<String> jobNos(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.list);
		List<String> nos = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convert view makes the adapter build a fresh row from its current data.
			View row = list.getAdapter().getView(i, null, list);
			TextView no = (TextView) row.findViewById(R.id.jobNO);
			// Rows without a jobNO view, like a list footer, are left out, so the count is of jobs
			// only.
			if (no != null)
				nos.add(no.getText().toString());
		}
		return nos;
	}

	/** drags the list's end up, as a finger does, so that the next page loads */
	static void pullUp(Activity a) {
		AppTestSupport.pullUp((ListView) a.findViewById(R.id.list));
	}

	static void search(Activity a, String text) {
		EditText search = (EditText) a.findViewById(R.id.search);
		search.setText(text);
		// Submits as the keyboard's search key would, after the text is set.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForAnswer();
	}

	@Test
	public void listsTheMembersJobsByPagesAndOpensAJobsTracking() throws Exception {
		Activity a = open("10001");
		// Page 1 has 10 jobs starting with SHA2611025; the pull adds page 2 with 2 more, the last
		// being SZX2608015.
		assertEquals(10, jobNos(a).size());
		assertEquals("SHA2611025", jobNos(a).get(0));
		pullUp(a);
		waitFor(() -> jobNos(a).size() == 12);
		assertEquals("SZX2608015", jobNos(a).get(11));

		ListView list = (ListView) a.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		// The row's user button, not a row click, starts the details screen.
		row.findViewById(R.id.user).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Tab3MyJCOrderDetailsActivity_.class.getName(), next.getComponent().getClassName());
		Activity details = AppTestSupport.start(next);
		ListView nodes = (ListView) details.findViewById(R.id.list);
		// The tracking nodes arrive after the screen starts, so the test waits for this job's 2
		// nodes before reading texts.
		waitFor(() -> nodes.getAdapter().getCount() == 2);
		List<String> shown = shownTexts(details.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(asList("SHA2611025", "MSKU7712045", "海运出口", "上海",
				"汉堡", "120 件", "28.5 CBM", "9800.0 KGS", "接单", "2026-11-28 09:00", "订舱")));
	}

	@Test
	public void searchMatchesTheMembersJobAndMasterNumbersAndAFullListPagesAgain() {
		Activity a = open("10001");
		// The lower-case text eglv finds only SHA2611019, whose job number does not contain it.
		search(a, "eglv");
		assertEquals(asList("SHA2611019"), jobNos(a));
		search(a, "PVG26");
		assertEquals(asList("PVG2611012", "PVG2610071", "PVG2608061"), jobNos(a));
		// NGB2611030 is one of member 10002's jobs, as the last test shows, so member 10001 gets
		// none and the noResult panel appears.
		search(a, "NGB2611030");
		assertEquals(View.VISIBLE, a.findViewById(R.id.noResult).getVisibility());
		// An empty search brings back the full list from page 1, and that list must page again.
		search(a, "");
		assertEquals(10, jobNos(a).size());
		pullUp(a);
		waitFor(() -> jobNos(a).size() == 12);
	}

	@Test
	public void filterPanelNarrowsByTypeStatusAndDestination() {
		Activity a = open("10001");
		a.findViewById(R.id.filtrate_btn).performClick();
		ListView types = (ListView) a.findViewById(R.id.innerType_list);
		// performItemClick needs no view here, so null is passed with position and id 4.
		types.performItemClick(null, 4, 4); // 海运出口
		a.findViewById(R.id.statusId).performClick();
		ListView states = (ListView) a.findViewById(R.id.statusId_list);
		states.performItemClick(null, 4, 4); // 操作完成
		a.findViewById(R.id.endstationStr).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) pop.getContentView().findViewById(R.id.endStation)).setText(" 汉堡 ");
		pop.getContentView().findViewById(R.id.confirm).performClick();
		// The typed destination is trimmed before it is shown: " 汉堡 " becomes "汉堡".
		assertEquals("汉堡", ((TextView) a.findViewById(R.id.endstationStr)).getText().toString());
		a.findViewById(R.id.confirm).performClick();
		// Idles 1000 ms before waitForAnswer, so any delay the confirm button starts has passed
		// before the progress dialog is looked for.
		AppTestSupport.idleFor(1000);
		waitForAnswer();
		assertEquals(asList("SHA2608040"), jobNos(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.isScreened).getVisibility());
	}

	@Test
	public void aSearchThatFailsEmptiesTheListAndTheListStillScrolls() {
		Activity a = open("10001");
		// With the stub stopped, the next request fails and shows the network error dialog.
		StubServer.stop();
		search(a, "PVG26");
		assertEquals("网络连接失败，请检查网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		pullUp(a);
		assertEquals(asList(), jobNos(a));
	}

	@Test
	public void aFilterThatFailsEmptiesTheListAndTheListStillScrolls() {
		Activity a = open("10001");
		StubServer.stop();
		a.findViewById(R.id.filtrate_btn).performClick();
		a.findViewById(R.id.confirm).performClick();
		AppTestSupport.idleFor(1000);
		waitForAnswer();
		// Confirming the filter with nothing chosen still sends a request, which fails; the pull
		// must leave the list empty.
		pullUp(a);
		assertEquals(asList(), jobNos(a));
	}

	@Test
	public void aMemberSeesOnlyTheirOwnJobsAndNoneShowsTheNoResultPanel() {
		// Member 10002 sees only its three NGB jobs.
		assertEquals(asList("NGB2611030", "NGB2610052", "NGB2609007"), jobNos(open("10002")));
		Activity none = open("10003");
		// Member 10003 has no jobs, so the list's parent is gone and the noResult panel shows
		// instead.
		assertEquals(View.VISIBLE, none.findViewById(R.id.noResult).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.listParent).getVisibility());
	}
}
