/*
 * Tests the forgotten-password flow against a stub server. setUp builds the login screen, clicks
 * its forgotten-password link and starts the screen that link opens. It keeps the login screen so
 * that the first test can log in with the texted password. The forget screen checks phone and SMS
 * code on the screen and on the stub. A correct reset finishes it and opens a screen naming the
 * phone the new password went to. The stub is reset both before and after each test, since the
 * first test changes a member's stored password.
 */
package com.evbemex.jctrans.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Tab3MyJCForgetPwd2Activity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCLoginActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

	Activity login;
	Activity forget;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		login = Robolectric.buildActivity(Tab3MyJCLoginActivity_.class).setup().get();
		login.findViewById(R.id.forgetPWD).performClick();
		forget = AppTestSupport.start(shadowOf(login).getNextStartedActivity());
	}

	@After
	public void tearDown() {
		StubServer.reset();
		StubServer.stop();
	}

	@Test
	public void aResetPasswordIsTextedAndLogsIn() throws Exception {
		Member.type(forget.findViewById(R.id.phone), "13900000004");
		assertEquals("请注意查收短信验证码", Member.clickForDialog(forget.findViewById(R.id.getSmsCode)));
		assertFalse(forget.findViewById(R.id.getSmsCode).isEnabled());
		Member.pressDialog();
		Member.type(forget.findViewById(R.id.smsCode), Member.code("reset", "13900000004"));
		forget.findViewById(R.id.next).performClick();
		// Waiting for isFinishing covers the round trip to the stub; the started intent is read
		// only after it.
		AppTestSupport.waitFor(() -> forget.isFinishing());
		Intent next = shadowOf(forget).getNextStartedActivity();
		assertEquals(Tab3MyJCForgetPwd2Activity_.class.getName(), next.getComponent().getClassName());
		Activity done = AppTestSupport.start(next);
		assertEquals("新的密码已经发送到13900000004手机上,请注意查收",
				((TextView) done.findViewById(R.id.msg)).getText().toString());
		done.findViewById(R.id.login_btn).performClick();
		assertTrue(done.isFinishing());

		// The new password is read from the stub's record for shipper2015, the member behind
		// 13900000004, and typed into the login screen kept from setUp.
		String texted = StubServer.member("shipper2015").getString("password");
		Member.type(login.findViewById(R.id.username), "shipper2015");
		Member.type(login.findViewById(R.id.pwd), texted);
		login.findViewById(R.id.btnCon).performClick();
		AppTestSupport.waitFor(() -> login.isFinishing());
		// The preferences now hold that member's login id, so the texted password was accepted.
		assertEquals("10004", Member.pref().getLogin().get());
	}

	@Test
	public void aNetworkErrorShowsItsMessageWithoutTheSpinner() throws Exception {
		Member.type(forget.findViewById(R.id.phone), "13900000004");
		// The stub is stopped only after the phone is typed, so the click passes the checks on the
		// screen and fails on the network.
		StubServer.stop();
		assertEquals(forget.getString(R.string.error_net), Member.clickForDialog(forget.findViewById(R.id.getSmsCode)));
		// The stub is started again before tearDown, which resets it and then stops it.
		StubServer.start();
		assertFalse(Member.spinning());
	}

	@Test
	public void phoneAndCodeAreCheckedAndAWrongCodeOrUnknownNumberRefused() throws Exception {
		assertEquals("请输入手机号", Member.clickForDialog(forget.findViewById(R.id.getSmsCode)));
		// The checks come in order: a ten-digit number fails the format check, then an empty code
		// is refused, then a wrong one. Each answer is a dialog, and the screen stays open.
		Member.type(forget.findViewById(R.id.phone), "1380000000");
		assertEquals("请输入正确的手机号", Member.clickForDialog(forget.findViewById(R.id.next)));
		Member.type(forget.findViewById(R.id.phone), "13800000001");
		assertEquals("请输入短信验证码", Member.clickForDialog(forget.findViewById(R.id.next)));
		Member.type(forget.findViewById(R.id.smsCode), "000000");
		assertEquals("短信验证码错误", Member.clickForDialog(forget.findViewById(R.id.next)));
		// The refused attempts leave zhangsan's password on the stub as it was.
		assertEquals("123456", StubServer.member("zhangsan").getString("password"));
		Member.type(forget.findViewById(R.id.phone), "13711112222");
		assertEquals("无此用户", Member.clickForDialog(forget.findViewById(R.id.getSmsCode)));
		assertFalse(forget.isFinishing());
	}
}
