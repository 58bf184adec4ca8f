/*
 * Checks the member activities list. The first page has ten rows, and a second page of two ends
 * paging and adds a footer. A tap on a row opens the web view with that activity's title and
 * address. The stub server is started before the test and stopped after it.
 */
package com.evbemex.jctrans.points;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Tab3MyJCVIPActActivity_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VIPActivitiesTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void theActivitiesPageByPageAndOneOpensItsPage() {
		Member.zhangsan();
		Tab3MyJCVIPActActivity_ vip = Robolectric.buildActivity(Tab3MyJCVIPActActivity_.class).setup().get();
		ListView list = (ListView) vip.findViewById(R.id.list);
		AppTestSupport.waitFor(() -> Member.rows(list) == 10);
		assertEquals("会员日积分翻倍", Member.column(list, R.id.title).get(0));
		assertEquals("2015-06-15", Member.column(list, R.id.datatime).get(0));

		AppTestSupport.pullUp(list);
		AppTestSupport.waitFor(() -> Member.rows(list) == 12);
		assertEquals("年度优秀会员评选", Member.column(list, R.id.title).get(11));
		assertEquals(1, list.getFooterViewsCount());

		// Position 1 is the second row. The intent it starts carries that row's title and its page
		// address in the "title" and "url" extras.
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(vip).getNextStartedActivity();
		assertEquals(WebViewActivity_.class.getName(), page.getComponent().getClassName());
		assertEquals("http://app.logistics.example:8888/Member/ActivityPage?actId=111", page.getStringExtra("url"));
		assertEquals("夏季海运运价竞猜", page.getStringExtra("title"));
	}
}
