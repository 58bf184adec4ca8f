/*
 * Tests the cargo tracking screen. A job number entered through the keyboard's search action is
 * trimmed and upper-cased, then looked up. A found job opens the order details screen with the
 * order in the "item" extra and joins a history list that the screen shows when it is shown again.
 * The history keeps the ten latest numbers, an unknown number is not added, and clearing it goes
 * through a confirm dialog. Each test starts from a fresh database by closing the shared SqlHelper
 * before building the screen.
 */
package com.evbemex.jctrans.orders;

import static com.evbemex.jctrans.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.SqlHelper;
import com.evbemex.jctrans.model.Tab3Order;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.MainActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCGoodActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCOrderDetailsActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Cargo tracking (Tab3MyJCGoodActivity): a job found by its number, and the last ten numbers found. */
@RunWith(RobolectricTestRunner.class)
public class CargoTrackingTest {

	/**
	 * Kept alongside the activity so history can move the screen through its lifecycle.
	 */
	ActivityController<Tab3MyJCGoodActivity_> controller;
	Tab3MyJCGoodActivity_ screen;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		SqlHelper.getInstance(RuntimeEnvironment.getApplication()).close(); // the helper outlives a test's database
		controller = Robolectric.buildActivity(Tab3MyJCGoodActivity_.class).setup();
		screen = controller.get();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	void search(String text) {
		// The search runs from the editor's search action, not from a button, as the IME search
		// key would trigger it.
		EditText search = (EditText) screen.findViewById(R.id.search);
		search.setText(text);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** the job whose tracking the screen opened */
	String opened() {
		// A one-slot array lets the lambda store the intent it finds, since a lambda can only
		// capture effectively final locals.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
		assertEquals(Tab3MyJCOrderDetailsActivity_.class.getName(), next[0].getComponent().getClassName());
		return ((Tab3Order.OrderDate) next[0].getSerializableExtra("item")).getJobNO();
	}

	/** back on the screen: the history as it shows it */
	List<String> history() {
		// Leaving and coming back the way a return from the details screen would makes the screen
		// reload its history.
		controller.pause().stop().restart().resume();
		ListView list = (ListView) screen.findViewById(R.id.list);
		List<String> nos = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows without a jobNo view are skipped, so only job numbers end up in the list.
			TextView no = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.jobNo);
			if (no != null)
				nos.add(no.getText().toString());
		}
		return nos;
	}

	@Test
	public void findsAJobByItsNumberAndRunsItAgainFromTheHistory() {
		Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.btn4_track).performClick();
		// Main's tracking button only targets this screen; the test goes on with the screen built
		// in setUp.
		assertEquals(Tab3MyJCGoodActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The history title is hidden while there is no history.
		assertEquals(View.GONE, screen.findViewById(R.id.histroy_title).getVisibility());
		// " ngb2610052 " comes back as "NGB2610052", so spaces are trimmed and letters upper-cased
		// before the lookup.
		search(" ngb2610052 ");
		assertEquals("NGB2610052", opened());
		assertEquals(java.util.Arrays.asList("NGB2610052"), history());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.histroy_title).getVisibility());
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Clicking the first history row runs the same lookup again and opens the same job.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("NGB2610052", opened());
	}

	@Test
	public void anEmptyOrUnknownNumberIsNotLookedUp() {
		// A blank entry is treated as empty and only shows a toast, without any request.
		search("  ");
		assertEquals("请输入搜索订单号", ShadowToast.getTextOfLatestToast());
		search("SHA0000000");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertEquals("无此订单号信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A number the server does not know never enters the history.
		assertTrue(history().isEmpty());
	}

	@Test
	public void theHistoryKeepsTheLastTenNumbersUntilCleared() throws Exception {
		// Eleven numbers, one more than the history keeps.
		String[] nos = { "SHA2611025", "SHA2611019", "PVG2611012", "SHA2610088", "PVG2610071", "SHA2610045",
				"NGB2609033", "SHA2609020", "CKG2609008", "PVG2608061", "SHA2608040" };
		for (String no : nos) {
			search(no);
			assertEquals(no, opened());
		}
		List<String> kept = history();
		assertEquals(10, kept.size());
		// After eleven searches the first one, SHA2611025, has dropped out, while the latest,
		// SHA2608040, is kept.
		assertFalse(kept.contains("SHA2611025"));
		assertTrue(kept.contains("SHA2608040"));

		screen.findViewById(R.id.delete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否清空历史记录", shadowOf(dialog).getMessage().toString());
		// In this dialog the clear action sits on the negative button.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the main-thread work the click queued before the history is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(history().isEmpty());
		// With the history empty, the title is hidden again.
		assertEquals(View.GONE, screen.findViewById(R.id.histroy_title).getVisibility());
	}
}
