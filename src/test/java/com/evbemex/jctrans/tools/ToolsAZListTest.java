/*
 * Opens UtilJZYSActivity_ with a title that picks one of its A-Z lists, and checks the letter
 * groups, the texts of a child row and the jumps of the letter bar. open builds the intent with
 * the generated builder; groups waits for the adapter, since the list is filled after setup; child
 * joins the texts a child view shows. touchLetter turns a letter into a height on the bar and
 * sends a press and a release there.
 */
package com.evbemex.jctrans.tools;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.UtilJZYSActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The A-Z lists (UtilJZYSActivity): stowage factors, shipping terms, surcharge abbreviations. */
@RunWith(RobolectricTestRunner.class)
public class ToolsAZListTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private static UtilJZYSActivity_ open(String title) {
		Intent intent = UtilJZYSActivity_.intent(RuntimeEnvironment.getApplication()).title(title).get();
		return Robolectric.buildActivity(UtilJZYSActivity_.class, intent).setup().get();
	}

	private static ExpandableListAdapter groups(final ExpandableListView lv) {
		AppTestSupport.waitFor(() -> lv.getExpandableListAdapter() != null);
		return lv.getExpandableListAdapter();
	}

	private static String child(ExpandableListView lv, int group, int child) {
		return String.join(" ", AppTestSupport.shownTexts(
				lv.getExpandableListAdapter().getChildView(group, child, false, null, lv)));
	}

	/** touches the letter bar on a letter, as a finger would */
	private static void touchLetter(View bar, char letter) {
		// The bar is split into 26 equal bands and y is the middle of the letter's band: for 'C'
		// on a bar 260 high, (2 + 0.5) × 260 / 26 = 25.
		float y = bar.getHeight() * (letter - 'A' + 0.5f) / 26;
		long now = SystemClock.uptimeMillis();
		// An x of 5 lies just inside the bar's left edge; down time and event time are equal, and
		// meta state is 0.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		// Idling lets the list finish the scroll the touch started before positions are read.
		AppTestSupport.idleFor(100);
	}

	@Test
	public void stowageFactorsComeGroupedByLetterAndTheLetterBarJumpsToAGroup() throws Exception {
		UtilJZYSActivity_ a = open("积载因数");
		ExpandableListView lv = (ExpandableListView) a.findViewById(R.id.lv);
		ExpandableListAdapter g = groups(lv);
		assertEquals(View.GONE, a.findViewById(R.id.noResult).getVisibility());
		String keys = "";
		for (int i = 0; i < g.getGroupCount(); i++) {
			keys += ((com.evbemex.jctrans.model.SfFactorQuery) g.getGroup(i)).getKey();
			// Every group must be open, so flat positions count each header plus all its children.
			assertEquals(true, lv.isGroupExpanded(i));
		}
		// The keys hold only letters that have entries, in order, which is why D falls through to
		// E below.
		assertEquals("ABCEFRSTW", keys);
		assertEquals("Bananas 香蕉 积载因数:2.9 包装:纸箱", child(lv, 1, 0));

		View bar = a.findViewById(R.id.group_query);
		// C: after A (header + 2) and B (header + 3)
		touchLetter(bar, 'C');
		assertEquals(7, lv.getFirstVisiblePosition());
		// D has no group: the next letter that has one (E), after C's header + 4
		touchLetter(bar, 'D');
		// E's header: 7 for C's header + 1 + 4 of its children = 12.
		assertEquals(12, lv.getFirstVisiblePosition());
		// nothing after Z: the last group before it (W)
		touchLetter(bar, 'Z');
		// For Z the selected position is checked, not the first visible one: count − 3 is where
		// W's header lies in the flat list.
		assertEquals(lv.getCount() - 3, lv.getSelectedItemPosition());
	}

	@Test
	public void shippingTermsAndSurchargesUseTheirOwnLists() throws Exception {
		ExpandableListView terms = (ExpandableListView) open("海运术语").findViewById(R.id.lv);
		// The same activity switches data by title: 7 groups of shipping terms here, 10 groups of
		// surcharges below, with THC first in group 7.
		assertEquals(7, groups(terms).getGroupCount());
		assertEquals("B/L Bill of Lading 提单", child(terms, 0, 0));

		ExpandableListView fees = (ExpandableListView) open("附加费缩写").findViewById(R.id.lv);
		assertEquals(10, groups(fees).getGroupCount());
		assertEquals("THC 码头操作费 Terminal Handling Charge", child(fees, 7, 0));
	}
}
