package com.evbemex.jctrans.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Tab3MyJCGoodsExchangeActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCIntegralRecordActivity_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the points exchange forms end to end against StubServer. Member opens a gift's form through
 * the mall and the gift's detail; the test then fills and submits the form and answers the dialog
 * that comes back. A successful exchange lowers the points stored in Pref and shows up in the
 * points history and in the exchange records. The forms refuse an incomplete address, a malformed
 * mobile number and a total above the member's points, and the server also refuses cases that the
 * form cannot check.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

	@Before
	public void setUp() throws Exception {
		// Reset runs before start here and again after stop in tearDown; the last test edits a
		// gift in the stub's data in place.
		StubServer.reset();
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
		StubServer.reset();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idles 100 ms after each click so the form's recount or dialog is in place before the
		// next read.
		AppTestSupport.idleFor(100);
	}

	/** fills the gift form of Tab3MyJCApply01Activity */
	static void address(Activity form, String cell) {
		type(form, R.id.contactName, "张三");
		type(form, R.id.postCode, "200120");
		type(form, R.id.address, "上海市浦东新区东方路800号");
		type(form, R.id.cellNo, cell);
	}

	@Test
	public void exchangingTwoGiftsDeductsTheirPointsAndShowsInTheHistoryAndTheRecords() throws Exception {
		Member.zhangsan();
		Activity form = Member.exchangeForm(0, 0);
		assertEquals("商务笔记本", text(form, R.id.name));
		// R.id.score shows 1200, the points zhangsan holds.
		assertEquals("1200", text(form, R.id.score));
		// One plus makes the count 2 and the cost 600, so this gift costs 300 a piece.
		click(form, R.id.plus);
		assertEquals("2", text(form, R.id.num));
		assertEquals("600", text(form, R.id.costScore));
		address(form, "13800000001");
		type(form, R.id.memo, "工作日送货");
		click(form, R.id.commit);
		Member.answerDialog("提交成功");
		assertTrue(form.isFinishing());
		// 1200 minus 600 leaves 600 in Pref.
		assertEquals("600", Member.score());

		Activity history = Robolectric.buildActivity(Tab3MyJCIntegralRecordActivity_.class).setup().get();
		ListView scores = (ListView) history.findViewById(R.id.list);
		AppTestSupport.waitFor(() -> Member.rows(scores) == 10);
		// The history header shows the same 600, and its first row is the -600 exchange for 商务笔记本.
		assertEquals("600", text(history, R.id.myorder));
		assertEquals("积分兑换", Member.column(scores, R.id.type).get(0));
		assertEquals("-600", Member.column(scores, R.id.integral).get(0));
		assertEquals("商务笔记本", Member.column(scores, R.id.remark).get(0));

		Activity records = Robolectric.buildActivity(Tab3MyJCGoodsExchangeActivity_.class).setup().get();
		ListView exchanges = (ListView) records.findViewById(R.id.list);
		AppTestSupport.waitFor(() -> Member.rows(exchanges) == 10);
		assertEquals("商务笔记本", Member.column(exchanges, R.id.giftName).get(0));
		assertEquals("实物商品", Member.column(exchanges, R.id.giftType).get(0));
		// The new exchange heads the records as 兑换申请中.
		assertEquals("兑换申请中", Member.column(exchanges, R.id.exchangeStatus).get(0));
	}

	@Test
	public void theGiftFormWantsAllOfTheAddressAMobileNumberAndEnoughPoints() throws Exception {
		Member.zhangsan();
		Activity form = Member.exchangeForm(0, 1);
		assertEquals("《航运史话》", text(form, R.id.name));
		type(form, R.id.contactName, "张三");
		// Only a contact name is typed, so the form asks for complete information.
		click(form, R.id.commit);
		Member.answerDialog("请输入完整信息");
		// 12800000001 has 11 digits yet is refused as a mobile number.
		address(form, "12800000001");
		click(form, R.id.commit);
		Member.answerDialog("请输入正确的手机号");
		type(form, R.id.cellNo, "13800000001");
		// Two plus clicks make 3 pieces at 500 each, 1500, which is above the 1200 held.
		click(form, R.id.plus);
		click(form, R.id.plus);
		assertEquals("1500", text(form, R.id.costScore));
		click(form, R.id.commit);
		Member.answerDialog("您当前拥有的积分不足");
		// One reduction brings it back to 2 pieces, 1000, which goes through and leaves 1200 -
		// 1000 = 200.
		click(form, R.id.reduction);
		assertEquals("1000", text(form, R.id.costScore));
		click(form, R.id.commit);
		Member.answerDialog("提交成功");
		assertEquals("200", Member.score());
	}

	@Test
	public void aRechargeCardGoesToAMobileNumberAndACouponNeedsEnoughPointsLeft() throws Exception {
		Member.zhangsan();
		Activity card = Member.exchangeForm(1, 0);
		assertEquals("手机话费充值10元", text(card, R.id.name));
		// An empty number gets its own message, distinct from the one for a malformed number.
		click(card, R.id.commit);
		Member.answerDialog("请输入手机号");
		// Ten digits are refused as malformed.
		type(card, R.id.cellNo, "1380000000");
		click(card, R.id.commit);
		Member.answerDialog("请输入正确的手机号");
		type(card, R.id.cellNo, "13900000009");
		click(card, R.id.commit);
		Member.answerDialog("提交成功");
		// The card leaves 200 of the 1200 points.
		assertEquals("200", Member.score());

		Activity coupon = Member.exchangeForm(2, 0);
		assertEquals("运费优惠券50元", text(coupon, R.id.name));
		// The coupon form shows the 200 points left, and its submit is refused for too few points.
		assertEquals("200", text(coupon, R.id.score));
		click(coupon, R.id.commit);
		Member.answerDialog("您当前拥有的积分不足");
	}

	@Test
	public void theServerRefusesAGiftClosedMeanwhileAndPointsTheMemberNoLongerHas() throws Exception {
		// Pref claims 5000 points while the stub holds 1200 for member 10001, so the local check
		// passes and only the server can refuse.
		Member.login("zhangsan", "123456", "10001", "13800000001", "5000");
		Activity coupon = Member.exchangeForm(2, 2);
		assertEquals("运费优惠券200元", text(coupon, R.id.name));
		Activity cup = Member.exchangeForm(0, 2);
		assertEquals("真空保温杯", text(cup, R.id.name));

		// the server's balance is 1200
		click(coupon, R.id.commit);
		// The server answers 参数错误 and the stored 5000 stays, so a refused exchange deducts nothing
		// locally.
		Member.answerDialog("参数错误");
		assertEquals("5000", Member.score());

		JSONObject gift = StubServer.find(StubServer.data("points").getJSONArray("gifts"), "GiftId", "G001");
		// Changes gift G001's Status to 2 in the stub's data after both forms are already open.
		gift.put("Status", 2);
		address(cup, "13800000001");
		click(cup, R.id.commit);
		// The cup's submit is now refused the same way, again without changing the stored points.
		Member.answerDialog("参数错误");
		assertEquals("5000", Member.score());
	}
}
