/*
 * Tests WebViewActivity_ built from url, title and optional phone extras, and the two gif splash
 * screens. The web tests check what is loaded and which header buttons show. They also check how a
 * link that no installed app can open is handled and that an empty url closes the screen. The
 * splash tests check the bundled gif's one-time hand-over to MainActivity_ and that
 * Screen2Activity_ draws the gif file saved under external storage.
 */
package com.evbemex.jctrans.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.ui.activity.GifDecoderActivity_;
import com.evbemex.jctrans.ui.activity.MainActivity_;
import com.evbemex.jctrans.ui.activity.Screen2Activity_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;
import com.ray.test.gif.GifDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.droidsonroids.gif.GifDrawable;

/** WebViewActivity, and the two other splash screens. */
@RunWith(RobolectricTestRunner.class)
public class WebAndSplashTest {

	/**
	 * Builds and starts the screen. The phone extra is added only when given, so passing null
	 * tests the screen without it.
	 */
	private static WebViewActivity_ page(String url, String title, String phone) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity_.class).putExtra("url", url)
				.putExtra("title", title);
		if (phone != null) {
			i.putExtra("phone", phone);
		}
		return Robolectric.buildActivity(WebViewActivity_.class, i).setup().get();
	}

	@Test
	public void loadsItsUrlUnderItsTitleAndBackClosesIt() {
		WebViewActivity_ web = page("http://app.freight-portal.example:8888/AboutJc/IntroductionPage", "公司简介", null);
		assertEquals("http://app.freight-portal.example:8888/AboutJc/IntroductionPage",
				shadowOf((WebView) web.findViewById(R.id.webV)).getLastLoadedUrl());
		assertEquals("公司简介", ((TextView) web.findViewById(R.id.title)).getText().toString());
		// Without a phone extra, both the phone and share buttons stay GONE.
		assertEquals(View.GONE, web.findViewById(R.id.phone).getVisibility());
		assertEquals(View.GONE, web.findViewById(R.id.share).getVisibility());
		web.findViewById(R.id.back).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void thePhoneButtonShowsWhenAskedAndOffersTheHotline() {
		// The phone extra "1" makes the phone button visible, and tapping it opens the hotline
		// confirmation.
		WebViewActivity_ web = page("http://app.example:8888/Tools/DangerousStuffPage", "危险品", "1");
		assertEquals(View.VISIBLE, web.findViewById(R.id.phone).getVisibility());
		web.findViewById(R.id.phone).performClick();
		assertEquals("是否拨打客服电话：400-000-0000",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aLinkThatNoAppOpensLeavesThePageOpen() {
		WebViewActivity_ web = page("http://app.freight-portal.example:8888/AboutJc/IntroductionPage", "公司简介", null);
		// checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
		// resolves the intent. The client must still report the weixin link as handled and leave
		// the screen open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WebView view = (WebView) web.findViewById(R.id.webV);
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://dl/chat"));
		assertFalse(web.isFinishing());
	}

	@Test
	public void aPageThatIsNoWebAddressClosesTheScreen() {
		// An empty url finishes the screen during setup without loading anything into the WebView.
		WebViewActivity_ web = page("", "公司动态", null);
		assertTrue(web.isFinishing());
		assertEquals(null, shadowOf((WebView) web.findViewById(R.id.webV)).getLastLoadedUrl());
	}

	@Test
	public void gifSplashPlaysTheBundledGifOnceThenOpensTheMainScreen() {
		GifDecoderActivity_ splash = Robolectric.buildActivity(GifDecoderActivity_.class).setup().get();
		assertTrue(((ImageView) splash.findViewById(R.id.screen)).getDrawable() instanceof GifDrawable);
		// Right after setup nothing has been started; the hand-over comes only after idled time,
		// here 1100 ms.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		AppTestSupport.idleFor(1100);
		assertEquals(MainActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void secondSplashShowsTheDownloadedGif() throws Exception {
		// This is the path Screen2Activity_ reads the downloaded gif from, so the bundled gif_test
		// resource is copied there first.
		File gif = new File(Environment.getExternalStorageDirectory(), "JCScreen/screenNew.gif");
		gif.getParentFile().mkdirs();
		InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.gif_test);
		FileOutputStream out = new FileOutputStream(gif);
		out.write(in.readAllBytes());
		out.close();
		final View view = Robolectric.buildActivity(Screen2Activity_.class).setup().get().findViewById(R.id.gif);
		// Waits until the decoder's static image is set and the view has been laid out, so the
		// view has both a frame to draw and a size.
		AppTestSupport.waitFor(() -> GifDecoder.getImage() != null && view.getWidth() > 0);
		Canvas screen = new Canvas();
		view.draw(screen);
		// Robolectric's shadow canvas records draws as text; the record must begin with the bitmap
		// decoded from that file, drawn at the origin.
		assertTrue(shadowOf(screen).getDescription().startsWith("Bitmap for file:" + gif.getPath() + " at (0,0)"));
	}
}
