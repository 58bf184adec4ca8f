/*
 * Checks the join screens, reached from the global-network tab and from a home button, against a
 * stub server. A click on a topic view should start the web-view screen with that topic's page URL
 * and title, and assertOpens checks this. A click on the site view should instead start a plain
 * view intent for the site address. setUp clears the shared data cache and starts the stub, and
 * tearDown stops it.
 */
package com.evbemex.jctrans.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.DataCacheInstance;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Btn9JoinActivity_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoinTest {

	@Before
	public void setUp() throws Exception {
		// The cache is emptied first so that data kept by an earlier test cannot take the place of
		// what the stub serves.
		DataCacheInstance.getInstance().clear();
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	static void assertOpens(Activity a, int id, String url, String title) {
		a.findViewById(id).performClick();
		// getNextStartedActivity takes the oldest intent off Robolectric's queue of started
		// activities. Because every earlier start has already been taken, this is the intent of
		// this click. If the click started nothing, it returns null and the next line throws.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals(url, next.getStringExtra("url"));
		assertEquals(title, next.getStringExtra("title"));
	}

	@Test
	public void joinTabOpensTheThreeTopicsFromTheirRowsAndArrowsAndTheSite() {
		Activity a = GlobalNetTest.open();
		a.findViewById(R.id.btn3).performClick();
		// The join tab fills its content later, so the test waits until the third topic's row
		// exists before clicking anything.
		AppTestSupport.waitFor(() -> a.findViewById(R.id.join3_1) != null);
		String page = "http://app.freight.example:8888/Global/JoinPage?joinId=";
		// A topic's row and its arrow lead to the same page: page + 2 gives joinId=2 both for
		// join2_1 here and for join2 below.
		assertOpens(a, R.id.join2_1, page + 2, "加盟体系优势");
		assertOpens(a, R.id.join3_1, page + 3, "远航五统一管理");
		assertOpens(a, R.id.join1, page + 1, "合作加盟概述");
		assertOpens(a, R.id.join2, page + 2, "加盟体系优势");
		a.findViewById(R.id.jc56).performClick();
		Intent site = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.freight.example", site.getDataString());
	}

	@Test
	public void homeButtonOpensTheJoinScreenWithItsTopicsAndTheSite() throws Exception {
		Activity a = GlobalNetTest.fromHome(R.id.btn9_join);
		assertTrue(a instanceof Btn9JoinActivity_);
		String page = "http://app.freightportal.example:8888/Global/JoinPage?joinId=";
		assertOpens(a, R.id.join3, page + 3, "锦程五统一管理");
		assertOpens(a, R.id.join1, page + 1, "合作加盟概述");
		a.findViewById(R.id.jc56).performClick();
		Intent site = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.freightportal.example", site.getDataString());
	}
}
