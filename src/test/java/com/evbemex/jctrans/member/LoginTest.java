/*
 * Drives the login screen against StubServer. A good name and password close the screen and fill
 * Pref with the member's id, cell, score, name and hashed password, and a later MainActivity start
 * refreshes them from the server. Client-side length checks, server refusals that wipe a stored
 * login, and an HTTP 500 each end in a dialog whose message is compared. Each test works on a
 * login activity built fresh in setUp.
 */
package com.evbemex.jctrans.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.MainActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCLoginActivity_;
import com.evbemex.jctrans.util.Pref_;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Built anew before each test, so a screen finished by one test never carries over to the
	 * next.
	 */
	Tab3MyJCLoginActivity_ login;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		login = Robolectric.buildActivity(Tab3MyJCLoginActivity_.class).setup().get();
	}

	@After
	public void tearDown() {
		StubServer.reset();
		StubServer.stop();
	}

	/**
	 * Fills both fields and returns the message of the first non-progress dialog that the button
	 * click brings up.
	 */
	private String tryLogin(String name, String pwd) {
		Member.type(login.findViewById(R.id.username), name);
		Member.type(login.findViewById(R.id.pwd), pwd);
		return Member.clickForDialog(login.findViewById(R.id.btnCon));
	}

	@Test
	public void loginStoresTheMemberGoesBackAndTheNextStartLogsInAgain() throws Exception {
		Member.type(login.findViewById(R.id.username), "shipper2015");
		Member.type(login.findViewById(R.id.pwd), "jc2015ok");
		login.findViewById(R.id.btnCon).performClick();
		// The login request completes asynchronously, so the test waits for the screen to finish
		// before it reads Pref.
		AppTestSupport.waitFor(() -> login.isFinishing());
		Pref_ pref = Member.pref();
		assertEquals("10004", pref.getLogin().get());
		assertEquals("13900000004", pref.getCell().get());
		assertEquals("5000", pref.getScore().get());
		assertEquals("shipper2015", pref.ursename().get());
		// Pref keeps StubServer.md5 of the typed password, not the plain text.
		assertEquals(StubServer.md5("jc2015ok"), pref.password().get());
		assertTrue(pref.haveLogin().get());

		// the next start logs in again with the saved login
		StubServer.member("shipper2015").put("Score", "5200");
		Robolectric.buildActivity(MainActivity_.class).setup();
		// Only a new request can move the score from 5000 to 5200, so reaching it shows the start
		// logged in again with the saved data.
		AppTestSupport.waitFor(() -> Member.pref().getScore().get().equals("5200"));
		assertEquals("10004", Member.pref().getLogin().get());
	}

	@Test
	public void nameAndPasswordLengthsAreCheckedInOrder() {
		// The order is traced here. An empty name wins over a given password. "abcde" (5 chars)
		// and "abcdefghijklmnopqrstu" (21) fail on the name before the empty password is looked
		// at, while "abcdef" (6) and "abcdefghijklmnopqrst" (20) pass it. Passwords of 5 and 11
		// characters then fail.
		assertEquals("请输入用户名", tryLogin("", "123456"));
		assertEquals("会员名长度必须大于6位", tryLogin("abcde", ""));
		assertEquals("会员名长度必须小于20位", tryLogin("abcdefghijklmnopqrstu", ""));
		assertEquals("请输入密码", tryLogin("abcdef", ""));
		assertEquals("密码长度必须大于6位", tryLogin("abcdefghijklmnopqrst", "12345"));
		assertEquals("密码长度必须小于10位", tryLogin("abcdef", "12345678901"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongPasswordAndUnknownNameAreRefusedAndLogOut() {
		// A login is stored first so the test can see the refusal clear it.
		Member.pref().getLogin().put("10001");
		Member.pref().haveLogin().put(true);
		assertEquals("用户名或密码错误", tryLogin("zhangsan", "1234567"));
		assertEquals("", Member.pref().getLogin().get());
		assertFalse(Member.pref().haveLogin().get());
		// Besides the login flags, the refusal resets the stored score to "0".
		assertEquals("0", Member.pref().getScore().get());
		assertEquals("无此用户", tryLogin("nobody01", "123456"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void aServerFailureIsShownAsANetworkError() throws Exception {
		StubServer.stop();
		// With StubServer stopped, a plain HttpServer takes over its host and port and answers
		// every path with 500 and no body (length -1).
		HttpServer failing = HttpServer.create(new InetSocketAddress(StubServer.HOST, StubServer.PORT), 0);
		failing.createContext("/", ex -> {
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		failing.start();
		try {
			assertEquals(login.getString(R.string.error_net), tryLogin("zhangsan", "123456"));
		} finally {
			// Stops at once so the port is free again for tearDown and later tests.
			failing.stop(0);
		}
	}
}
