/*
 * Checks the invite screen for logged-in member 10001. Its text gives the member name friends
 * enter when signing up and how many friends have done so, and each share button reports success.
 * setUp waits until that text has come from the stub before a test reads it.
 */
package com.evbemex.jctrans.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import android.app.Activity;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Tab3MyJCRegister_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	Activity invite;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		Member.loggedIn("10001");
		invite = Robolectric.buildActivity(Tab3MyJCRegister_.class).setup().get();
		AppTestSupport.waitFor(() -> ((TextView) invite.findViewById(R.id.share)).getText().length() > 0);
		AppTestSupport.idleFor(500);
	}

	@After
	public void tearDown() {
		StubServer.reset();
		StubServer.stop();
	}

	/** what the screen's share listener reports for a share button */
	private String share(int button) {
		// The share listener reports on standard output. So share swaps System.out for a buffer
		// during the click and restores it in finally, even if the click throws, then returns the
		// captured text trimmed.
		PrintStream out = System.out;
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		System.setOut(new PrintStream(said, true));
		try {
			invite.findViewById(button).performClick();
			AppTestSupport.idleFor(100);
		} finally {
			System.setOut(out);
		}
		return said.toString().trim();
	}

	@Test
	public void theInvitationIsShownAndSharedToEachPlatform() {
		assertEquals("邀请好友注册示例货运会员\n\r好友注册时在“邀请会员名”一栏填写：zhangsan\n\r您已邀请 2 位好友",
				((TextView) invite.findViewById(R.id.share)).getText().toString());
		for (int button : new int[] { R.id.share_wx, R.id.share_pyq, R.id.share_wxsc, R.id.share_wb, R.id.share_qq })
			assertEquals("分享成功", share(button));
		invite.findViewById(R.id.back).performClick();
		assertTrue(invite.isFinishing());
	}
}
