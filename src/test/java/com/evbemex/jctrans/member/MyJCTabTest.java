/*
 * Exercises the My JC tab of MainActivity. With a stored login it shows the member, opens the
 * level and points explanation pages, opens the member information screen, and logs out through a
 * confirm dialog that clears Pref. MENU pairs each menu view id with the screen it should start.
 * Logged out, the first eight items send the user to the login screen, which starts the item's
 * screen itself once the login succeeds. Logged in, every item starts its screen straight from the
 * main activity.
 */
package com.evbemex.jctrans.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.Constant;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.MainActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCGoodActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCGoodsExchangeActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCIntegralExchangeActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCIntegralRecordActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCLoginActivity;
import com.evbemex.jctrans.ui.activity.Tab3MyJCLoginActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCLowCouponActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCMemberInformationActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCOrderActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCPhoneChangeActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCPwdChangeActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCRegister_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCVIPActActivity_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyJCTabTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		// Set to true before every test, alongside the Pref login each test stores or clears
		// itself.
		Constant.isLogin = true;
	}

	@After
	public void tearDown() {
		StubServer.reset();
		StubServer.stop();
	}

	/** the main screen with the My JC tab chosen */
	private Activity myJC() {
		// Builds the main activity and switches to the tab, then lets pending main-thread work run
		// so the tab's views are in place.
		Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.viphome).performClick();
		AppTestSupport.idleFor(100);
		return main;
	}

	private String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		// Returns null instead of throwing when the activity started nothing.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void loggedInShowsTheMemberAndLogoutClearsTheLogin() throws Exception {
		Member.loggedIn("10002");
		Activity main = myJC();
		// The member loads asynchronously; the level text changing to the expected value is the
		// point where the rest of the screen is filled.
		AppTestSupport.waitFor(() -> "VIP会员".equals(text(main, R.id.level)));
		assertEquals("lisi", text(main, R.id.vipname));
		assertEquals("350", text(main, R.id.intergral));
		assertEquals("宁波海通物流有限公司", Member.pref().getMemberCompany().get());
		assertEquals("李四", Member.pref().getMemberName().get());

		main.findViewById(R.id.layoutlevel_explain).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity_.class.getName(), page.getComponent().getClassName());
		// Both explanation rows open WebViewActivity with a "url" extra, told apart only by
		// detailId 8 for level and 9 for points.
		assertTrue(page.getStringExtra("url").endsWith("/Member/LevelAndScoreDetailPage?detailId=8"));
		main.findViewById(R.id.layoutintergral_explain).performClick();
		assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("detailId=9"));
		main.findViewById(R.id.client_msg01).performClick();
		assertEquals(Tab3MyJCMemberInformationActivity_.class.getName(), started(main));

		// Logout asks first; pressDialog then presses the confirm dialog's positive button, or its
		// negative one when no visible positive exists.
		assertEquals("是否退出登录", Member.clickForDialog(main.findViewById(R.id.unregister)));
		Member.pressDialog();
		assertEquals("", Member.pref().getLogin().get());
		assertEquals("", Member.pref().getMemberCompany().get());
		assertEquals("", Member.pref().getMemberName().get());
		// After logout the tab swaps to its logged-out layout and hides the member row that opened
		// the information screen.
		assertEquals(View.VISIBLE, main.findViewById(R.id.unloginLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.client_msg01).getVisibility());
	}

	/** the menu items and the screens they open; the first eight ask for the login when logged out */
	static final Object[][] MENU = {
			{ R.id.layoutMO, Tab3MyJCOrderActivity_.class },
			{ R.id.layoutMLC, Tab3MyJCLowCouponActivity_.class },
			{ R.id.layoutCR, Tab3MyJCGoodsExchangeActivity_.class },
			{ R.id.layoutIR, Tab3MyJCIntegralRecordActivity_.class },
			{ R.id.layoutPM, Tab3MyJCPwdChangeActivity_.class },
			{ R.id.layoutPMF, Tab3MyJCPhoneChangeActivity_.class },
			{ R.id.layoutVR, Tab3MyJCVIPActActivity_.class },
			{ R.id.layoutIRE, Tab3MyJCRegister_.class },
			{ R.id.layoutIE, Tab3MyJCIntegralExchangeActivity_.class },
			{ R.id.layoutFT, Tab3MyJCGoodActivity_.class } };

	@Test
	public void loggedOutEachMenuItemLogsInFirstThenOpensItsScreen() throws Exception {
		// MENU has ten rows; copyOf keeps rows 0 to 7, leaving out layoutIE and layoutFT.
		Object[][] items = java.util.Arrays.copyOf(MENU, 8);
		Activity main = myJC();
		assertEquals(View.VISIBLE, main.findViewById(R.id.unloginLayout).getVisibility());
		for (Object[] item : items) {
			// The previous pass logged in as zhangsan, so the login is cleared to make every item
			// meet the logged-out path.
			Member.pref().getLogin().put("");
			main.findViewById((Integer) item[0]).performClick();
			Intent login = shadowOf(main).getNextStartedActivity();
			assertEquals(Tab3MyJCLoginActivity_.class.getName(), login.getComponent().getClassName());
			// Runs the intent the main activity tried to start, giving the real login screen to
			// fill in.
			Tab3MyJCLoginActivity screen = AppTestSupport.start(login);
			Member.type(screen.findViewById(R.id.username), "zhangsan");
			Member.type(screen.findViewById(R.id.pwd), "123456");
			screen.findViewById(R.id.btnCon).performClick();
			AppTestSupport.waitFor(() -> screen.isFinishing());
			// The next screen is started by the login screen, not by main, so the intent is read
			// from the login screen.
			assertEquals(((Class<?>) item[1]).getName(), started(screen));
		}
	}

	@Test
	public void loggedInMenuOpensTheScreensDirectly() throws Exception {
		Member.loggedIn("10001");
		Activity main = myJC();
		// All ten items, including the two the logged-out test leaves out.
		Object[][] items = MENU;
		for (Object[] item : items) {
			main.findViewById((Integer) item[0]).performClick();
			assertEquals(((Class<?>) item[1]).getName(), started(main));
		}
	}

	/**
	 * Reads a TextView's current text as a String.
	 */
	private static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}
}
