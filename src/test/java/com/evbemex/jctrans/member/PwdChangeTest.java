/*
 * Changes the password of the member logged in as 10001 (zhangsan), then proves the change on the
 * login screen. There the old password is refused and the new one closes the screen. A second test
 * walks the checks in order: empty fields, lengths, equal passwords, then a wrong old password
 * refused by the server.
 */
package com.evbemex.jctrans.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Tab3MyJCLoginActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCPwdChangeActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PwdChangeTest {

	Activity change;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		Member.loggedIn("10001");
		change = Robolectric.buildActivity(Tab3MyJCPwdChangeActivity_.class).setup().get();
	}

	@After
	public void tearDown() {
		StubServer.reset();
		StubServer.stop();
	}

	/**
	 * Fills the old and new password fields and returns the message of the dialog the confirm
	 * button brings up.
	 */
	private String change(String oldPwd, String newPwd) {
		Member.type(change.findViewById(R.id.oldPwd), oldPwd);
		Member.type(change.findViewById(R.id.newPwd), newPwd);
		return Member.clickForDialog(change.findViewById(R.id.btnCon));
	}

	@Test
	public void theNewPasswordIsStoredAndLogsIn() {
		assertEquals("密码修改成功", change("123456", "zs654321"));
		Member.pressDialog();
		assertTrue(change.isFinishing());

		Activity login = Robolectric.buildActivity(Tab3MyJCLoginActivity_.class).setup().get();
		Member.type(login.findViewById(R.id.username), "zhangsan");
		Member.type(login.findViewById(R.id.pwd), "123456");
		// The old password "123456" is refused after the change.
		assertEquals("用户名或密码错误", Member.clickForDialog(login.findViewById(R.id.btnCon)));
		Member.type(login.findViewById(R.id.pwd), "zs654321");
		login.findViewById(R.id.btnCon).performClick();
		AppTestSupport.waitFor(() -> login.isFinishing());
	}

	@Test
	public void theFieldsAreCheckedAndAWrongOldPasswordRefused() {
		assertEquals("请输入旧密码", change("", "654321"));
		assertEquals("请输入新密码", change("123456", ""));
		// Both passwords are too short here, yet the message is about the old one, so it is
		// checked first.
		assertEquals("旧密码长度必须大于6位", change("12345", "1234"));
		assertEquals("新密码长度必须大于6位", change("123456", "1234"));
		assertEquals("新/旧密码相同", change("123456", "123456"));
		// "1234567" passes every local check, so the refusal comes from the server comparing it
		// with the stored password.
		assertEquals("用户名或密码错误", change("1234567", "654321"));
		assertFalse(change.isFinishing());
	}
}
