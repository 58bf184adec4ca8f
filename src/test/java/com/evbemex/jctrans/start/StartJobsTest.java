/*
 * Drives the app's start-up jobs under Robolectric against StubServer, then checks what they leave
 * behind in Pref_, dialogs, started intents, broadcasts and the database. Before every test, setUp
 * starts StubServer and resets it, so data one test changes (a published version, a splash) is not
 * seen by the next, and tearDown stops it. Most tests launch MainActivity_ through startMain and
 * then poll with AppTestSupport.waitFor until a preference or a shadow changes, because the start
 * jobs finish after setup returns. The splash tests first run DownloadScreenService_ in
 * downloadNextSplash, then build ScreenActivity_, which shows what that service stored.
 */
package com.evbemex.jctrans.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.SqlHelper;
import com.evbemex.jctrans.model.Tab1ADPic;
import com.evbemex.jctrans.service.DownloadADService;
import com.evbemex.jctrans.service.DownloadScreenService_;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.MainActivity_;
import com.evbemex.jctrans.ui.activity.ScreenActivity_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;
import com.evbemex.jctrans.util.Pref_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the app does at start through the API server: version check, auto-login, next splash, home banner, ads. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * Pref_ is built on the Robolectric application, so the test reads and writes the preferences
	 * the app's code uses.
	 */
	Context context;
	Pref_ pref;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Resetting after starting puts the stub data back to its base state for each test.
		StubServer.reset();
		context = RuntimeEnvironment.getApplication();
		pref = new Pref_(context);
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	Activity startMain() {
		return Robolectric.buildActivity(MainActivity_.class).setup().get();
	}

	@Test
	public void sameVersionAsTheAppShowsNoUpdateDialog() {
		startMain();
		// A non-empty link is the sign that the version check has answered; without this wait, the
		// null-dialog assert could pass before the check ran.
		AppTestSupport.waitFor(() -> !pref.getLink().get().equals(""));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newerVersionIsDownloadedAndInstalledAfterConfirming() throws Exception {
		// Publishing "1.1" for Android makes the served version differ from the app's, which
		// brings up the update dialog.
		StubServer.setPublishedVersion("Android", "1.1", "F");
		final Activity main = startMain();
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本升级", shadowOf(dialog).getTitle().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The one-element array lets the lambda store the intent it polls for, since a lambda can
		// only assign through an effectively final reference.
		final Intent[] install = new Intent[1];
		AppTestSupport.waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// A non-empty file at the intent's path shows that the package was downloaded before the
		// install was started.
		File apk = new File(install[0].getData().getPath());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void savedLoginIsCheckedAtStart() throws Exception {
		saveLogin("zhangsan", "123456");
		startMain();
		// The login id being filled marks the end of the auto-login; the stored fields are then
		// compared with StubServer's member record.
		AppTestSupport.waitFor(() -> !pref.getLogin().get().equals(""));
		JSONObject member = StubServer.member("zhangsan");
		assertEquals(member.getString("MId"), pref.getLogin().get());
		assertEquals(member.getString("Cell"), pref.getCell().get());
		assertEquals(member.getString("Score"), pref.getScore().get());
	}

	@Test
	public void wrongSavedPasswordClearsTheSavedLogin() throws Exception {
		saveLogin("zhangsan", "wrong");
		// A login id is set first, so the later empty assert shows that the app cleared an
		// existing value rather than never setting it.
		pref.getLogin().put("10001");
		startMain();
		AppTestSupport.waitFor(() -> pref.ursename().get().equals(""));
		assertEquals("", pref.password().get());
		assertEquals("", pref.getLogin().get());
		assertEquals("0", pref.getScore().get());
	}

	/** the login that the login screen saves: the name and the MD5 of the password */
	void saveLogin(String name, String password) throws Exception {
		// haveLogin marks that a saved login exists, so the start jobs try it.
		pref.haveLogin().put(true);
		pref.ursename().put(name);
		pref.password().put(StubServer.md5(password));
	}

	@Test
	public void downloadedJpgSplashIsShownOnTheNextStartThenHandsOver() {
		downloadNextSplash();
		// With no splash settings given, the downloaded splash is a JPG, so the picture-type flag
		// is false.
		assertTrue(!pref.getPicType().get());

		Activity splash = Robolectric.buildActivity(ScreenActivity_.class).setup().get();
		AppTestSupport.idleFor(2100);
		// The JPG splash is read as the first child of the content view; the GIF test finds it
		// through R.id.screen instead.
		ImageView picture = (ImageView) ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(picture.getDrawable() != null);
		final Intent[] next = new Intent[1];
		AppTestSupport.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(MainActivity_.class.getName(), next[0].getComponent().getClassName());
	}

	@Test
	public void downloadedGifSplashPlaysOnceThenHandsOver() throws Exception {
		// Splash type "2" with a GIF address makes the service store a GIF and set the
		// picture-type flag.
		StubServer.setSplash("2", "http://app.freight-portal.example:8888/static/screen/screenNew.gif");
		downloadNextSplash();
		assertTrue(pref.getPicType().get());

		Activity splash = Robolectric.buildActivity(ScreenActivity_.class).setup().get();
		final ImageView screen = (ImageView) splash.findViewById(R.id.screen);
		AppTestSupport.waitFor(() -> screen.getDrawable() instanceof pl.droidsonroids.gif.GifDrawable);
		// Nothing is started while the GIF plays; only after the further idle is MainActivity_
		// started.
		assertNull(shadowOf(splash).getNextStartedActivity());
		AppTestSupport.idleFor(1100);
		assertEquals(MainActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/** DownloadScreenService, as MainActivity starts it, downloads the next splash to external storage */
	void downloadNextSplash() {
		// Flags 0 and start id 1 run one start command; the wait ends when the service sets the
		// downloaded-screen flag.
		Robolectric.buildService(DownloadScreenService_.class).create().startCommand(0, 1);
		AppTestSupport.waitFor(() -> pref.getDownScreen().get());
		File dir = new File(Environment.getExternalStorageDirectory(), "JCScreen");
		// The file name follows the stored picture type, so the same check serves both the JPG and
		// the GIF test.
		File file = new File(dir, pref.getPicType().get() ? "screenNew.gif" : "screenNew.jpg");
		assertTrue(file.length() >= 640331);
	}

	@Test
	public void homeBannerShowsTheAdsAndOpensTheTappedOne() throws Exception {
		Activity main = startMain();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.adv_pager);
		// The pager fills in later, so the test waits for all three ads; the dot row must then
		// hold one dot per ad.
		AppTestSupport.waitFor(() -> pager.getAdapter().getCount() == 3);
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.pointLay)).getChildCount());

		pager.getChildAt(0).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		// The tapped page is checked against the first entry of the ads StubServer serves, passed
		// on as the url and title extras.
		JSONObject ad = StubServer.data("ads").getJSONArray("IndexAdvList").getJSONObject(0);
		assertEquals(WebViewActivity_.class.getName(), open.getComponent().getClassName());
		assertEquals(ad.getString("RichUrl"), open.getStringExtra("url"));
		assertEquals(ad.getString("Name"), open.getStringExtra("title"));
	}

	@Test
	public void adServiceStoresTheAdsAndBroadcasts() {
		// The service is run on its own here; any broadcast ends the wait, then its action and the
		// three stored ads are checked.
		Robolectric.buildService(DownloadADService.class).create().startCommand(0, 1);
		AppTestSupport.waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		assertEquals("com.evbemex.jctrans.ad",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		List<Tab1ADPic> saved = SqlHelper.getInstance(context).getAD();
		assertEquals(3, saved.size());
	}
}
