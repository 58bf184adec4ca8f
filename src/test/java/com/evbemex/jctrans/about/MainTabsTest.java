/*
 * Checks MainActivity_ itself with StubServer running. Each bottom tab puts its fragment into the
 * tabBady container and switches its own icon to the selected picture while the previous one is
 * reset. The first back press only warns, and each of the ten home buttons starts its screen. The
 * phone tab and the no-result panel offer the hotline, and the panel's chat link opens
 * WebViewActivity_, which loads the chat page online and shows an error when no network is active.
 */
package com.evbemex.jctrans.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.Constant;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Btn2RatesNewActivity_;
import com.evbemex.jctrans.ui.activity.Btn5LogisticActivity_;
import com.evbemex.jctrans.ui.activity.Btn5LogisticClientCaseActivity_;
import com.evbemex.jctrans.ui.activity.Btn6GlobalNetActivity_;
import com.evbemex.jctrans.ui.activity.Btn8UtilActivity_;
import com.evbemex.jctrans.ui.activity.Btn9JoinActivity_;
import com.evbemex.jctrans.ui.activity.MainActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCGoodActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCIntegralExchangeActivity_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;
import com.evbemex.jctrans.ui.fragment.AboutJCFragment_;
import com.evbemex.jctrans.ui.fragment.Mainfragment_;
import com.evbemex.jctrans.ui.fragment.PhoneFragment_;
import com.evbemex.jctrans.ui.fragment.Tab3MyJCFragment_;
import com.evbemex.jctrans.view.NoResultView_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: bottom tabs, back key, the home buttons, the phone tab and the no-result panel. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	MainActivity_ main;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		main = Robolectric.buildActivity(MainActivity_.class).setup().get();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/**
	 * Taps a bottom-tab button, idles 100 ms so the fragment transaction commits, and returns
	 * whatever fragment then fills tabBady.
	 */
	private Fragment tab(int id) {
		main.findViewById(id).performClick();
		AppTestSupport.idleFor(100);
		return main.getSupportFragmentManager().findFragmentById(R.id.tabBady);
	}

	/**
	 * Returns the resource id the ImageView's current drawable was created from, so icons are
	 * compared by resource id, not by pixels.
	 */
	private int icon(int id) {
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void eachTabShowsItsFragmentAndMarksOnlyItsIcon() {
		assertTrue(tab(R.id.phone) instanceof PhoneFragment_);
		assertEquals(R.drawable.telephone_02, icon(R.id.phone_pic));
		assertEquals(R.drawable.home_01, icon(R.id.main_pic));

		assertTrue(tab(R.id.viphome) instanceof Tab3MyJCFragment_);
		assertEquals(R.drawable.jc_02, icon(R.id.viphome_pic));
		assertEquals(R.drawable.telephone_01, icon(R.id.phone_pic));

		assertTrue(tab(R.id.logistic) instanceof AboutJCFragment_);
		assertEquals(R.drawable.about_02, icon(R.id.logistic_pic));
		assertEquals(R.drawable.jc_01, icon(R.id.viphome_pic));

		assertTrue(tab(R.id.main) instanceof Mainfragment_);
		assertEquals(R.drawable.home_02, icon(R.id.main_pic));
		assertEquals(R.drawable.about_01, icon(R.id.logistic_pic));
	}

	@Test
	public void firstBackPressAsksToPressAgain() {
		// A single ACTION_DOWN of the back key must bring the warning toast without finishing the
		// activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());
		// a second press within 2 s calls System.exit(0), which would end the test JVM
	}

	@Test
	public void eachHomeButtonOpensItsScreen() {
		// Pairs of a home button id and its expected activity; the two buttons that open
		// WebViewActivity_ also get their url and title extras checked below.
		Object[][] buttons = { { R.id.btn1_online, WebViewActivity_.class }, { R.id.btn2_rates, Btn2RatesNewActivity_.class },
				{ R.id.btn3_integral, Tab3MyJCIntegralExchangeActivity_.class }, { R.id.btn4_track, Tab3MyJCGoodActivity_.class },
				{ R.id.btn5_logistic, Btn5LogisticActivity_.class }, { R.id.btn6_net, Btn6GlobalNetActivity_.class },
				{ R.id.btn7_clent, Btn5LogisticClientCaseActivity_.class }, { R.id.btn8_util, Btn8UtilActivity_.class },
				{ R.id.btn9_join, Btn9JoinActivity_.class }, { R.id.btn10_financial, WebViewActivity_.class } };
		for (Object[] b : buttons) {
			main.findViewById((Integer) b[0]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) b[1]).getName(), next.getComponent().getClassName());
			if (b[0].equals(R.id.btn1_online)) {
				assertEquals(Constant.WEB_URL_ONLINE, next.getStringExtra("url"));
				assertEquals("在线咨询", next.getStringExtra("title"));
			} else if (b[0].equals(R.id.btn10_financial)) {
				assertEquals("http://app.logistics.example:8888/Finance/FinancePage?financeId=1", next.getStringExtra("url"));
				assertEquals("金融", next.getStringExtra("title"));
			}
		}
	}

	@Test
	public void phoneTabOffersToCallTheHotline() {
		Fragment phone = tab(R.id.phone);
		phone.getView().findViewById(R.id.phone).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否拨打客服电话：400-000-0000", shadowOf(dialog).getMessage().toString());
		// Confirming must start an ACTION_CALL intent for "tel:" plus the hotline number; the idle
		// lets the button's handler run first.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idleFor(100);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
	}

	@Test
	public void noResultPanelOpensTheChatPageAndOffersTheHotline() throws Exception {
		// The panel is built on its own with the main screen as context, so intents it starts are
		// recorded on main's shadow.
		NoResultView_ panel = (NoResultView_) NoResultView_.build(main);
		panel.findViewById(R.id.online).performClick();
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity_.class.getName(), chat.getComponent().getClassName());
		// The chat intent is really started, to check the url its WebView loads and the title it
		// shows.
		WebViewActivity_ page = AppTestSupport.start(chat);
		assertEquals(Constant.WEB_URL_ONLINE, shadowOf((android.webkit.WebView) page.findViewById(R.id.webV)).getLastLoadedUrl());
		assertTrue(AppTestSupport.shownTexts(page.getWindow().getDecorView()).contains("在线咨询"));
		// offline, the chat page says so instead
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		page = AppTestSupport.start(chat);
		assertEquals("网络连接失败，请检查网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(null, shadowOf((android.webkit.WebView) page.findViewById(R.id.webV)).getLastLoadedUrl());

		// The panel's call button opens the same hotline confirmation as the phone tab.
		panel.findViewById(R.id.callphone).performClick();
		assertEquals("是否拨打客服电话：400-000-0000",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
