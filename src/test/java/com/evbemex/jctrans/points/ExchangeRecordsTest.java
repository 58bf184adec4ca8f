package com.evbemex.jctrans.points;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Tab3MyJCGoodsExchangeActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCGoodsExchangeDetailsActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks the exchange records screen for member zhangsan against StubServer: the list's first page
 * of 10, the 11th record a pull brings, and the details screen each row opens. setUp logs the
 * member in through Member and waits for 10 data rows, so every test starts on a loaded first
 * page. details taps a row and starts the recorded intent by hand, since Robolectric only records
 * started activities.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeRecordsTest {

	/**
	 * Rebuilt in each setUp and shared by the helpers and tests.
	 */
	Tab3MyJCGoodsExchangeActivity_ records;
	ListView list;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Records are requested for the logged-in member, so the login must be stored before the
		// screen is built.
		Member.zhangsan();
		records = Robolectric.buildActivity(Tab3MyJCGoodsExchangeActivity_.class).setup().get();
		list = (ListView) records.findViewById(R.id.list);
		// Member.rows leaves out footers, so the wait ends on 10 records, not 10 adapter items.
		AppTestSupport.waitFor(() -> Member.rows(list) == 10);
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** taps a row and opens the detail it starts */
	Activity details(int row) throws Exception {
		// Position and id are both the row index, and no view is needed for the click.
		list.performItemClick(null, row, row);
		Intent next = shadowOf(records).getNextStartedActivity();
		assertEquals(Tab3MyJCGoodsExchangeDetailsActivity_.class.getName(), next.getComponent().getClassName());
		return AppTestSupport.start(next);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void theMembersExchangesPageByPageAndARecordOpensItsDetails() throws Exception {
		// Row 0 is EX201506020011 of 2015-06-02; the first three rows cover three gift types and
		// three states, and row 5 is 关闭.
		assertEquals("EX201506020011", Member.column(list, R.id.exchangeId).get(0));
		assertEquals("2015-06-02", Member.column(list, R.id.exchangeDate).get(0));
		assertEquals(Arrays.asList("实物商品", "充值", "优惠券"), Member.column(list, R.id.giftType).subList(0, 3));
		assertEquals(Arrays.asList("兑换申请中", "处理中", "完成"), Member.column(list, R.id.exchangeStatus).subList(0, 3));
		assertEquals("关闭", Member.column(list, R.id.exchangeStatus).get(5));

		// Page 2 holds a single record, so the list reaches 11 and ends with EX201501150001.
		AppTestSupport.pullUp(list);
		AppTestSupport.waitFor(() -> Member.rows(list) == 11);
		assertEquals("EX201501150001", Member.column(list, R.id.exchangeId).get(10));

		Activity gift = details(0);
		assertEquals("EX201506020011", text(gift, R.id.exchangeid));
		assertEquals("商务笔记本", text(gift, R.id.giftname));
		assertEquals("实物商品", text(gift, R.id.gifttype));
		assertEquals("300", text(gift, R.id.giftscore));
		assertEquals("张三", text(gift, R.id.excontactname));
		assertEquals("上海市浦东新区东方路800号", text(gift, R.id.exaddress));
		assertEquals("工作日送货", text(gift, R.id.memo));
		// layout10 is visible for a 实物商品 record; the next test shows it hidden for a recharge
		// card.
		assertEquals(View.VISIBLE, shown(gift, R.id.layout10));
	}

	@Test
	public void theDetailsShowTheRowsOfTheRecordsType() throws Exception {
		Activity card = details(1);
		// The list's type 充值 appears as 充值卡 on the detail.
		assertEquals("充值卡", text(card, R.id.gifttype));
		assertEquals("充值手机号：", text(card, R.id.text08));
		assertEquals("13800000001", text(card, R.id.excellno));
		// A recharge card shows the mobile number row layout08 and hides layout07 and layout10.
		assertEquals(View.VISIBLE, shown(card, R.id.layout08));
		assertEquals(View.GONE, shown(card, R.id.layout07));
		assertEquals(View.GONE, shown(card, R.id.layout10));

		Activity coupon = details(2);
		assertEquals("优惠券", text(coupon, R.id.gifttype));
		// A coupon hides the mobile number row and shows layout11 instead.
		assertEquals(View.GONE, shown(coupon, R.id.layout08));
		assertEquals(View.VISIBLE, shown(coupon, R.id.layout11));
	}

	@Test
	public void theDetailsShowTheStatusTheListShows() throws Exception {
		// Each detail is opened in turn from the same list; the three statuses must equal the
		// list's first three, 兑换申请中, 处理中 and 完成.
		assertEquals(Member.column(list, R.id.exchangeStatus).subList(0, 3), Arrays.asList(
				text(details(0), R.id.exchangestatus), text(details(1), R.id.exchangestatus), text(details(2), R.id.exchangestatus)));
	}
}
