/*
 * Opens the member information screen for a stored login id and checks what it shows from
 * StubServer's record. It also checks what it copies into Pref: level, member name and bare
 * company. Loading is asynchronous, so open waits for the member name to appear before returning
 * the activity. A member with a blank level loses the bound-company suffix and the level icon. An
 * id with no record ends in a refusal dialog instead of a profile.
 */
package com.evbemex.jctrans.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Tab3MyJCMemberInformationActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberInformationTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
	}

	@After
	public void tearDown() {
		StubServer.reset();
		StubServer.stop();
	}

	/**
	 * Reads a TextView's current text as a String.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Activity open(String mId) {
		Member.loggedIn(mId);
		Activity a = Robolectric.buildActivity(Tab3MyJCMemberInformationActivity_.class).setup().get();
		// The name text stays empty until the response arrives, so a non-empty name is the ready
		// signal.
		AppTestSupport.waitFor(() -> !text(a, R.id.vipname).isEmpty());
		return a;
	}

	@Test
	public void theProfileIsShownAndKeptInPref() {
		Activity a = open("10004");
		assertEquals("shipper2015", text(a, R.id.vipname));
		assertEquals("高级VIP会员", text(a, R.id.level));
		// Index 0 of getCompoundDrawables is the left drawable, the level icon beside the text.
		assertNotNull(((TextView) a.findViewById(R.id.level)).getCompoundDrawables()[0]);
		assertEquals("5000", text(a, R.id.intergral));
		assertEquals("赵六", text(a, R.id.truename));
		assertEquals("13900000004", text(a, R.id.phonenumber));
		assertEquals("深圳前海环球物流有限公司(已绑定)", text(a, R.id.companyname));
		assertEquals("lisi", text(a, R.id.inviteVIP));
		assertEquals("3", Member.pref().getLevel().get());
		// getMemberId holds the member name, not the numeric login id "10004".
		assertEquals("shipper2015", Member.pref().getMemberId().get());
		assertEquals("深圳前海环球物流有限公司", Member.pref().getMemberCompany().get());

		// Neither the head icon nor the edit button leaves or opens a screen; only back finishes
		// it.
		a.findViewById(R.id.headicon).performClick();
		a.findViewById(R.id.edit).performClick();
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aMemberWithoutLevelShowsTheCompanyUnbound() throws Exception {
		// Blanking the level in the record before opening changes both the company text and the
		// level row.
		StubServer.member("lisi").put("Level", "");
		Activity a = open("10002");
		assertEquals("宁波海通物流有限公司", text(a, R.id.companyname));
		assertEquals("", text(a, R.id.level));
		assertNull(((TextView) a.findViewById(R.id.level)).getCompoundDrawables()[0]);
	}

	@Test
	public void anUnknownMemberIsRefused() {
		// This does not go through open, whose wait on a non-empty name would never be met for an
		// unknown id.
		Member.loggedIn("99999");
		Robolectric.buildActivity(Tab3MyJCMemberInformationActivity_.class).setup();
		// With null as the previous dialog, the first non-progress dialog shown counts.
		assertEquals("无此用户", Member.awaitDialog(null));
	}
}
