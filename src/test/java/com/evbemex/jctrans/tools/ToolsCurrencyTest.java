/*
 * Builds CurrencyActivity_ while StubServer runs and checks the five continent tabs and the
 * currency codes each tab's page lists. codes finds a page fragment by the tag
 * FragmentPagerAdapter gives it, "android:switcher:" + pager id + ":" + position, waits until its
 * list has rows, and takes the second shown text of each row, which is the code. Pages past the
 * first are reached by clicking their tab and idling first, so their fragment exists when codes
 * looks it up.
 */
package com.evbemex.jctrans.tools;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.CurrencyActivity_;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsCurrencyTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** the currency codes the page of that tab lists, once loaded */
	private static List<String> codes(CurrencyActivity_ a, int tab) {
		Fragment page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
		final ListView lv = (ListView) page.getView().findViewById(R.id.lv);
		AppTestSupport.waitFor(() -> lv.getAdapter().getCount() > 0);
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			codes.add(AppTestSupport.shownTexts(lv.getAdapter().getView(i, null, lv)).get(1));
		}
		return codes;
	}

	@Test
	public void eachContinentTabListsItsCurrencies() throws Exception {
		CurrencyActivity_ a = Robolectric.buildActivity(CurrencyActivity_.class).setup().get();
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.tabs);
		assertEquals("[亚洲, 欧洲, 澳洲, 美洲, 非洲]", AppTestSupport.shownTexts(tabs).toString());
		assertEquals("[CNY, JPY, KRW, SGD]", codes(a, 0).toString());
		ListView asia = (ListView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0")
				.getView().findViewById(R.id.lv);
		assertEquals("[中国, CNY, ¥, 人民币, Renminbi Yuan, 1元=10角=100分]",
				AppTestSupport.shownTexts(asia.getAdapter().getView(0, null, asia)).toString());
		// Entry 0 is null because the Asia tab is checked above without clicking.
		String[] expected = { null, "[EUR, GBP, CHF]", "[AUD, NZD]", "[USD, CAD, BRL]", "[EGP, ZAR]" };
		for (int tab = 1; tab < 5; tab++) {
			tabs.getChildAt(tab).performClick();
			// Idling after the click lets the pager create that tab's page before codes looks it
			// up by tag.
			AppTestSupport.idleFor(1000);
			assertEquals(expected[tab], codes(a, tab).toString());
		}
	}
}
