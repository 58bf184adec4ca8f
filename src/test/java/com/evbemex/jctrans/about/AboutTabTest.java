/*
 * Drives the About fragment shown inside MainActivity_ after its bottom tab is tapped, with
 * StubServer running. It covers the version label, the five rows with the screens and extras they
 * start, the copy dialogs and the clipboard. It also covers the two pictures that open
 * PicActivity, whose save button writes the picture to external storage, announces it to the media
 * scanner and closes.
 */
package com.evbemex.jctrans.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.MainActivity_;
import com.evbemex.jctrans.ui.activity.PicActivity;
import com.evbemex.jctrans.ui.activity.Tab4AboutJCAdviceActivity_;
import com.evbemex.jctrans.ui.activity.Tab4AboutJCDynamicActivity_;
import com.evbemex.jctrans.ui.activity.Tab4AboutJCHonourActivity_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The About tab: version, its five rows, copying the account or hotline, the pictures and their saving. */
@RunWith(RobolectricTestRunner.class)
public class AboutTabTest {

	/**
	 * The main screen built for each test; intents started from the fragment are read through its
	 * shadow.
	 */
	MainActivity_ main;
	/**
	 * The root view of the About fragment in the tabBady container, where every control below is
	 * found.
	 */
	View about;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		// The logistic tab button switches the container to the About fragment; the 100 ms idle
		// lets the fragment transaction complete before the lookup.
		main.findViewById(R.id.logistic).performClick();
		AppTestSupport.idleFor(100);
		Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.tabBady);
		about = f.getView();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void showsTheVersionAndEachRowOpensItsPage() {
		assertEquals("v1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
		LinearLayout list = (LinearLayout) about.findViewById(R.id.list);
		assertEquals(5, list.getChildCount());
		// Each entry holds a label, the activity its row starts and the expected url extra. Rows
		// whose screens load their own data carry an empty url, and every row passes its label as
		// the title.
		Object[][] rows = { { "公司简介", WebViewActivity_.class, "http://app.freight-portal.example:8888/AboutJc/IntroductionPage" },
				{ "公司动态", Tab4AboutJCDynamicActivity_.class, "" }, { "资质荣誉", Tab4AboutJCHonourActivity_.class, "" },
				{ "联系我们", WebViewActivity_.class, "http://app.freight-portal.example:8888/AboutJc/ContractJcPage" },
				{ "投诉建议", Tab4AboutJCAdviceActivity_.class, "" } };
		for (int i = 0; i < rows.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.childText)).getText().toString());
			row.performClick();
			// getNextStartedActivity removes the intent it returns, so each loop pass reads only
			// the intent its own row started.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) rows[i][1]).getName(), next.getComponent().getClassName());
			assertEquals(rows[i][2], next.getStringExtra("url"));
			assertEquals(rows[i][0], next.getStringExtra("title"));
		}
	}

	/**
	 * Taps the text, reads the confirmation message, presses the given dialog button and returns
	 * "message|clip text". Nothing follows the bar when the clipboard holds no clip; for example,
	 * a cancelled hotline copy gives "是否复制400-000-0000到剪贴板|".
	 */
	private String clipAfter(int textId, int button) {
		about.findViewById(textId).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(button).performClick();
		AppTestSupport.idleFor(100);
		ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		return message + "|" + (clip.hasPrimaryClip() ? clip.getPrimaryClip().getItemAt(0).getText() : "");
	}

	@Test
	public void confirmedCopyPutsTheAccountOrHotlineOnTheClipboard() {
		assertEquals("是否复制DEMO_ACCOUNT到剪贴板|DEMO_ACCOUNT", clipAfter(R.id.jc_trans_text, DialogInterface.BUTTON_POSITIVE));
		assertEquals("是否复制400-000-0000到剪贴板|400-000-0000", clipAfter(R.id.jc_400_text, DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void cancelledCopyLeavesTheClipboard() {
		assertEquals("是否复制400-000-0000到剪贴板|", clipAfter(R.id.jc_400_text, DialogInterface.BUTTON_NEGATIVE));
	}

	@Test
	public void picturesOpenInPicActivityWhoseSaveWritesTheFile() throws Exception {
		about.findViewById(R.id.jc_400).performClick();
		// getIntExtra falls back to 0, which no resource id equals, so a missing drawable extra
		// fails the check.
		assertEquals(R.drawable.jc_400_big, shadowOf(main).getNextStartedActivity().getIntExtra("drawable", 0));
		about.findViewById(R.id.jc_trans).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PicActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(R.drawable.jc_trans_big, next.getIntExtra("drawable", 0));

		Activity pic = AppTestSupport.start(next);
		pic.findViewById(R.id.save).performClick();
		// The save goes to JCScreen under external storage, and the file is named after the
		// drawable resource.
		File saved = new File(Environment.getExternalStorageDirectory(), "JCScreen/jc_trans_big.png");
		assertTrue(saved.length() > 0);
		assertEquals("已保存至 " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		// Index 0 is the first broadcast sent in this test, the media-scanner request for the
		// saved file.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(saved.getAbsolutePath(), scan.getData().getPath());
		assertTrue(pic.isFinishing());
	}
}
