/*
 * Checks the points history screen against the stub server. It covers the balance, the first page
 * of ten records, a second page after a pull-up, and the footer that appears once a page comes
 * back short. The server is started before each test and stopped after it, so every load a screen
 * makes in a test is answered by it.
 */
package com.evbemex.jctrans.points;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import android.widget.ListView;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Tab3MyJCIntegralRecordActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointsHistoryTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void theBalanceAndTheMembersPointsRecordsPageByPage() {
		Member.zhangsan();
		Tab3MyJCIntegralRecordActivity_ history = Robolectric.buildActivity(Tab3MyJCIntegralRecordActivity_.class)
				.setup().get();
		ListView list = (ListView) history.findViewById(R.id.list);
		// The list fills after the server answers, so no column is read until all ten rows of the
		// first page are there.
		AppTestSupport.waitFor(() -> Member.rows(list) == 10);
		assertEquals("1200", ((TextView) history.findViewById(R.id.myorder)).getText().toString());
		assertEquals("2015-06-18", Member.column(list, R.id.datatime).get(0));
		assertEquals("订单奖励", Member.column(list, R.id.type).get(0));
		assertEquals("200", Member.column(list, R.id.integral).get(0));
		assertEquals("2016-12-31", Member.column(list, R.id.integral_useful_life).get(0));
		assertEquals("订单JC1506180012完成", Member.column(list, R.id.remark).get(0));
		// No footer yet: a full page of ten means another page may follow.
		assertEquals(0, list.getFooterViewsCount());

		AppTestSupport.pullUp(list);
		// The second page holds only two records (10 + 2 = 12), so paging ends and the footer is
		// added.
		AppTestSupport.waitFor(() -> Member.rows(list) == 12);
		assertEquals(Arrays.asList("登录奖励", "订单奖励", "注册奖励"), Member.column(list, R.id.type).subList(9, 12));
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void anotherMemberSeesOnlyHisRecordsOnOnePage() {
		Member.login("lisi", "abc12345", "10002", "13800000002", "350");
		Tab3MyJCIntegralRecordActivity_ history = Robolectric.buildActivity(Tab3MyJCIntegralRecordActivity_.class)
				.setup().get();
		ListView list = (ListView) history.findViewById(R.id.list);
		// lisi's two records are fewer than a page of ten, so the footer shows after the first
		// load.
		AppTestSupport.waitFor(() -> Member.rows(list) == 2);
		assertEquals(Arrays.asList("订单NB1505060002完成", "新会员注册"), Member.column(list, R.id.remark));
		assertEquals(1, list.getFooterViewsCount());
	}
}
