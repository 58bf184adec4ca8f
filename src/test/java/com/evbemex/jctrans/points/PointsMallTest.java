/*
 * Drives the points mall screen and its three tabs: sorting by points, the toggle for what the
 * member can afford, the score-range and gift-type filter, paging by pull-up, the empty-result
 * panel, a retried load, recreation, and the login prompt for a signed-out user. page finds a
 * tab's fragment by the tag FragmentPagerAdapter gives it, and list reads that page's ListView.
 * click idles 500 ms after each tap so the screen's reaction has run before the next step. The
 * stub server runs for each test.
 */
package com.evbemex.jctrans.points;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Tab3MyJCIntegralExchangeActivity_;
import com.evbemex.jctrans.ui.activity.MainActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCLoginActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PointsMallTest {

	/**
	 * The screen under test. open, the start from home and recreate each replace it, and the
	 * helpers always read from the current value.
	 */
	Tab3MyJCIntegralExchangeActivity_ mall;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	void open() {
		mall = Robolectric.buildActivity(Tab3MyJCIntegralExchangeActivity_.class).setup().get();
	}

	/** the page of a tab (0 gifts, 1 recharge cards, 2 coupons), as FragmentPagerAdapter tags it */
	View page(int tab) {
		// The tag has the form "android:switcher:<pager id>:<position>", so a tab's fragment must
		// already have been created before its page can be read.
		return mall.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab)
				.getView();
	}

	ListView list(int tab) {
		return (ListView) page(tab).findViewById(R.id.list);
	}

	void click(int id) {
		mall.findViewById(id).performClick();
		// The 500 ms idle lets work posted by the click, such as a reload or a panel animation,
		// run before the test goes on.
		AppTestSupport.idleFor(500);
	}

	void waitForNames(int tab, String... names) {
		// The whole name column must equal the names in order, so both the count and the order
		// have to match.
		AppTestSupport.waitFor(() -> Member.column(list(tab), R.id.name).equals(Arrays.asList(names)));
	}

	@Test
	public void giftsSortedByPointsChangeWithTheSortWhatICanAffordTheFilterAndTheTab() throws Exception {
		Member.zhangsan();
		Activity home = Robolectric.buildActivity(MainActivity_.class).setup().get();
		home.findViewById(R.id.btn3_integral).performClick();
		// The home button starts the mall with an intent, and AppTestSupport.start builds the
		// screen from that intent, so the launch is the one home makes.
		mall = AppTestSupport.start(shadowOf(home).getNextStartedActivity());
		AppTestSupport.waitFor(() -> Member.rows(list(0)) == 10);
		assertEquals("平板电脑", Member.column(list(0), R.id.name).get(0));
		assertEquals("所需积分：60000", Member.column(list(0), R.id.costScore).get(0));
		assertEquals("礼品类型：数码电子", Member.column(list(0), R.id.giftType).get(0));

		// After the sort tap, 商务笔记本 moves to the top of the gifts.
		click(R.id.scoreDesc);
		AppTestSupport.waitFor(() -> Member.column(list(0), R.id.name).get(0).equals("商务笔记本"));

		// 我能兑换: zhangsan's 1200 points
		click(R.id.checkMyselfScore);
		waitForNames(0, "商务笔记本", "《航运史话》", "真空保温杯", "无线鼠标", "32G U盘");
		// Each tap flips the toggle: the first tap leaves 5 rows, the second brings back all 10,
		// and the third leaves 5 again.
		click(R.id.checkMyselfScore);
		AppTestSupport.waitFor(() -> Member.rows(list(0)) == 10);
		click(R.id.checkMyselfScore);
		AppTestSupport.waitFor(() -> Member.rows(list(0)) == 5);

		// 筛选: 2001 - 5000 and 数码电子
		click(R.id.screen);
		ListView ranges = (ListView) mall.findViewById(R.id.scoreType_list);
		// Position 2 is the third score range, the one the comment above names.
		ranges.performItemClick(null, 2, 2);
		click(R.id.giftType);
		ListView types = (ListView) mall.findViewById(R.id.giftType_list);
		// The gift types are loaded after the tap, so the test waits for the adapter before
		// checking that position 1 is 数码电子.
		AppTestSupport.waitFor(() -> types.getAdapter() != null);
		assertEquals("数码电子", Member.column(types, R.id.msg).get(1));
		types.performItemClick(null, 1, 1);
		click(R.id.confirm);
		// Confirming applies the range and the type together, and only 移动电源 matches.
		waitForNames(0, "移动电源");
		assertEquals(View.VISIBLE, mall.findViewById(R.id.isScreened).getVisibility());

		// the recharge cards in that score range; the gift type is not theirs
		click(R.id.btn2);
		waitForNames(1, "手机话费充值30元", "手机话费充值50元");
		// The marks under the tabs show the selection: tab2B becomes visible, and tab1B is
		// INVISIBLE rather than GONE.
		assertEquals(View.VISIBLE, mall.findViewById(R.id.tab2B).getVisibility());
		assertEquals(View.INVISIBLE, mall.findViewById(R.id.tab1B).getVisibility());
	}

	@Test
	public void pullingUpAddsTheNextPageAndAnEmptyAnswerShowsNoResult() {
		Member.zhangsan();
		open();
		AppTestSupport.waitFor(() -> Member.rows(list(0)) == 10);
		// a short page (我能兑换) ends the paging; the whole list again pages again
		click(R.id.checkMyselfScore);
		AppTestSupport.waitFor(() -> Member.rows(list(0)) == 5);
		click(R.id.checkMyselfScore);
		AppTestSupport.waitFor(() -> Member.rows(list(0)) == 10);
		AppTestSupport.pullUp(list(0));
		// The next page adds three gifts (10 + 3 = 13). Being short, it is the last page.
		AppTestSupport.waitFor(() -> Member.rows(list(0)) == 13);
		assertEquals(Arrays.asList("真空保温杯", "《航运史话》", "商务笔记本"), Member.column(list(0), R.id.name).subList(10, 13));

		// a tap on the end row (没有更多了) opens nothing
		list(0).setSelection(12);
		AppTestSupport.idleFor(100);
		Rect end = new Rect();
		list(0).getChildAt(list(0).getChildCount() - 1).getGlobalVisibleRect(end);
		long t = SystemClock.uptimeMillis();
		// A real down and up pair, 50 ms apart, goes through the list's own touch handling rather
		// than performItemClick.
		mall.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, end.centerX(), end.centerY(), 0));
		mall.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, end.centerX(), end.centerY(), 0));
		AppTestSupport.idleFor(500);
		// No activity was started by the tap on the end row.
		assertEquals(null, shadowOf(mall).getNextStartedActivity());

		// coupons of 200000 points and more: none
		click(R.id.btn3);
		// The coupons tab first shows four rows.
		AppTestSupport.waitFor(() -> Member.rows(list(2)) == 4);
		click(R.id.screen);
		((ListView) mall.findViewById(R.id.scoreType_list)).performItemClick(null, 6, 6);
		click(R.id.confirm);
		AppTestSupport.waitFor(() -> page(2).findViewById(R.id.noResult).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page(2).findViewById(R.id.listParent).getVisibility());
	}

	@Test
	public void aLoadMoreThatFailsIsAskedForAgainByTheNextPull() throws Exception {
		Member.zhangsan();
		open();
		AppTestSupport.waitFor(() -> Member.rows(list(0)) == 10);
		// With the server stopped, the pull-up fails and its error dialog is answered. After a
		// restart, the second pull asks for the same page and gets the same three gifts as a pull
		// without the failure.
		StubServer.stop();
		AppTestSupport.pullUp(list(0));
		Member.answerDialog("网络连接失败，请检查网络");
		StubServer.start();
		AppTestSupport.pullUp(list(0));
		AppTestSupport.waitFor(() -> Member.rows(list(0)) == 13);
		assertEquals(Arrays.asList("真空保温杯", "《航运史话》", "商务笔记本"), Member.column(list(0), R.id.name).subList(10, 13));
	}

	@Test
	public void aRecreatedMallKeepsItsTabAndStillSortsAndChangesTab() {
		Member.zhangsan();
		// The controller is kept so that recreate() can rebuild the screen as on a configuration
		// change. mall must be reassigned afterwards because recreation makes a new instance.
		ActivityController<Tab3MyJCIntegralExchangeActivity_> screen = Robolectric
				.buildActivity(Tab3MyJCIntegralExchangeActivity_.class).setup();
		mall = screen.get();
		click(R.id.btn2);
		// The cards first come highest points first (100, 50, 30, 10).
		waitForNames(1, "手机话费充值100元", "手机话费充值50元", "手机话费充值30元", "手机话费充值10元");
		mall = screen.recreate().get();
		click(R.id.scoreDesc);
		// After recreation, tab 1 is still selected and the sort tap acts on it, turning the order
		// to lowest first.
		waitForNames(1, "手机话费充值10元", "手机话费充值30元", "手机话费充值50元", "手机话费充值100元");
		click(R.id.btn3);
		waitForNames(2, "运费优惠券50元", "运费优惠券100元", "运费优惠券200元", "运费优惠券500元");
		assertEquals(View.VISIBLE, mall.findViewById(R.id.tab3B).getVisibility());
	}

	@Test
	public void whatICanAffordAsksAStrangerToLogInFirst() {
		Member.logout();
		open();
		// A signed-out member who taps the afford toggle is sent to the login screen for a result,
		// with request code 10001.
		click(R.id.checkMyselfScore);
		ShadowActivity.IntentForResult login = shadowOf(mall).getNextStartedActivityForResult();
		assertEquals(Tab3MyJCLoginActivity_.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(10001, login.requestCode);
	}
}
