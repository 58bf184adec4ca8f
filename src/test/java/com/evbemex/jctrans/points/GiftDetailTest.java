package com.evbemex.jctrans.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Tab3MyJCApply01Activity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCApply02Activity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCApply03Activity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCIntegralExchangeActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCLoginActivity_;
import com.evbemex.jctrans.ui.activity.WebView2Activity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Checks the gift detail screen reached from the points mall: its texts, pictures, web page and
 * exchange button, for a logged-out visitor and for zhangsan. detail switches the mall to a tab,
 * waits for the row, taps it and starts the WebView2Activity intent that was recorded. applyOpens
 * taps the exchange button and returns the class of the screen it would start. The form that opens
 * depends on the gift's tab, and a logged-out visitor goes to login first, then on to the form
 * once a login result comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftDetailTest {

	/**
	 * Built once per test in setUp and reused by every detail call, so the mall keeps whatever tab
	 * an earlier call left selected.
	 */
	Tab3MyJCIntegralExchangeActivity_ mall;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		mall = Robolectric.buildActivity(Tab3MyJCIntegralExchangeActivity_.class).setup().get();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** taps a row of a mall tab and opens the detail that it starts */
	Activity detail(int tab, int row) throws Exception {
		// Tab 0 gets no click, so a test that has moved to another tab must press btn1 itself, as
		// the second test does.
		if (tab > 0) {
			mall.findViewById(tab == 1 ? R.id.btn2 : R.id.btn3).performClick();
		}
		ListView list = Member.mallList(mall, tab);
		// Waits until the tab holds more rows than the index, for example at least 5 rows for row
		// 4.
		AppTestSupport.waitFor(() -> Member.rows(list) > row);
		list.performItemClick(null, row, row);
		Intent next = shadowOf(mall).getNextStartedActivity();
		// Every gift detail is a WebView2Activity, whatever the tab.
		assertEquals(WebView2Activity_.class.getName(), next.getComponent().getClassName());
		return AppTestSupport.start(next);
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	String applyOpens(Activity detail) {
		detail.findViewById(R.id.apply).performClick();
		// Only the class name is returned; the started screen is not launched.
		return shadowOf(detail).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void aGiftShowsItsPicturesPointsAndPageAndAStrangerLogsInBeforeExchanging() throws Exception {
		// Logged out, the exchange button must lead to login.
		Member.logout();
		Activity detail = detail(0, 0);
		assertEquals("平板电脑", text(detail, R.id.title));
		assertEquals("所需积分：60000", text(detail, R.id.costscore));
		TextView realValue = (TextView) detail.findViewById(R.id.realValue);
		assertEquals("2999", realValue.getText().toString());
		// The real value is drawn struck through.
		assertTrue((realValue.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("礼品类型：数码电子", text(detail, R.id.giftType));
		assertEquals(4, ((LinearLayout) detail.findViewById(R.id.pointLay)).getChildCount());
		// The web view loads the gift's page by its giftId, here G010.
		assertEquals("http://app.giftshop.example:8888/Member/GiftPage?giftId=G010",
				shadowOf((WebView) detail.findViewById(R.id.webV)).getLastLoadedUrl());
		assertEquals("立即兑换", text(detail, R.id.apply));

		detail.findViewById(R.id.apply).performClick();
		ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(Tab3MyJCLoginActivity_.class.getName(), login.intent.getComponent().getClassName());
		// Login is started for a result with request code 10002, which the result handed back
		// below must match.
		assertEquals(10002, login.requestCode);
		Member.zhangsan();
		// Storing the login first and then returning RESULT_OK makes the detail go straight on to
		// the gift form.
		shadowOf(detail).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
		assertEquals(Tab3MyJCApply01Activity_.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exchangeOpensTheFormOfTheGiftsTypeAndIsOffForSoldOutOrWithdrawnGifts() throws Exception {
		Member.zhangsan();
		assertEquals(Tab3MyJCApply01Activity_.class.getName(), applyOpens(detail(0, 0)));
		assertEquals(Tab3MyJCApply02Activity_.class.getName(), applyOpens(detail(1, 0)));
		Activity coupon = detail(2, 0);
		// A coupon's detail hides the gift type line.
		assertEquals(View.GONE, coupon.findViewById(R.id.giftType).getVisibility());
		assertEquals(Tab3MyJCApply03Activity_.class.getName(), applyOpens(coupon));

		// Returns the mall to tab 0, since detail does not click for tab 0.
		mall.findViewById(R.id.btn1).performClick();
		// Row 1 is sold out and row 4 is withdrawn; in both cases the button says so and is
		// disabled.
		Activity soldOut = detail(0, 1);
		assertEquals("万向轮行李箱", text(soldOut, R.id.name));
		assertEquals("已兑完", text(soldOut, R.id.apply));
		assertFalse(soldOut.findViewById(R.id.apply).isEnabled());
		Activity withdrawn = detail(0, 4);
		assertEquals("集装箱船模型", text(withdrawn, R.id.name));
		assertEquals("已下架", text(withdrawn, R.id.apply));
		assertFalse(withdrawn.findViewById(R.id.apply).isEnabled());
	}
}
