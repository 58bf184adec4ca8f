/*
 * Registers a new member from the login screen started with StartType.MyRegister, whose zc view
 * starts the register screen. The form is a list whose rows, by index, take name, password, cell,
 * company, real name, SMS code and inviter. A successful registration stores the login in Pref.
 * When the login screen then gets the register screen's result, it goes on to start the register
 * screen as its target. A refused one leaves Pref empty, and the login screen then starts nothing
 * and stays open. Other tests cover the check order, a network error and the agreement page.
 */
package com.evbemex.jctrans.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Tab3MyJCAgreementActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCLoginActivity;
import com.evbemex.jctrans.ui.activity.Tab3MyJCLoginActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCRegister_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VIPRegisterTest {

	Activity login;
	/**
	 * Kept so the test can hand the login screen a result for exactly this request.
	 */
	Intent zc;
	Activity reg;
	/**
	 * The form rows, read and written through Member.row, whose input is the second child of each
	 * row.
	 */
	ViewGroup list;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		Intent asked = Tab3MyJCLoginActivity_.intent(RuntimeEnvironment.getApplication())
				.startType(Tab3MyJCLoginActivity.StartType.MyRegister).get();
		login = Robolectric.buildActivity(Tab3MyJCLoginActivity_.class, asked).setup().get();
		login.findViewById(R.id.zc).performClick();
		zc = shadowOf(login).getNextStartedActivity();
		reg = AppTestSupport.start(zc);
		list = reg.findViewById(R.id.list);
	}

	@After
	public void tearDown() {
		StubServer.reset();
		StubServer.stop();
	}

	/**
	 * Writes values into rows 0 onwards; rows past the given values keep their text.
	 */
	private void fill(String... values) {
		for (int i = 0; i < values.length; i++)
			Member.type(Member.row(list, i), values[i]);
	}

	/** asks the code for the number in row 2 and types it into row 5 */
	private void askCode() throws Exception {
		assertEquals("请注意查收短信验证码", Member.clickForDialog(reg.findViewById(R.id.smsCode)));
		Member.pressDialog();
		// The code is looked up under the number currently in row 2, as "register:<cell>".
		Member.type(Member.row(list, 5), Member.code("register", Member.row(list, 2).getText().toString()));
	}

	@Test
	public void registrationLogsTheNewMemberInAndGoesOn() throws Exception {
		// Row 5 is left empty for askCode to fill, and row 6 names zhangsan as inviter.
		fill("newmember1", "pass1234", "13700000009", "杭州新航物流有限公司", "钱七", "", "zhangsan");
		askCode();
		TextView smsCode = reg.findViewById(R.id.smsCode);
		assertTrue(smsCode.getText().toString().startsWith("重试("));
		// The code button stays disabled while the countdown runs.
		assertFalse(smsCode.isEnabled());
		((CheckBox) reg.findViewById(R.id.agreement_box)).setChecked(true);
		assertEquals("注册成功", Member.clickForDialog(reg.findViewById(R.id.register)));
		// The new member gets login id 10005, and the name and hashed password are stored as on a
		// normal login.
		assertEquals("10005", Member.pref().getLogin().get());
		assertEquals("newmember1", Member.pref().ursename().get());
		assertEquals(StubServer.md5("pass1234"), Member.pref().password().get());
		assertTrue(Member.pref().haveLogin().get());
		Member.pressDialog();
		assertTrue(reg.isFinishing());

		// With a login stored, the cancel result makes the login screen start the register screen
		// as its MyRegister target.
		shadowOf(login).receiveResult(zc, Activity.RESULT_CANCELED, null);
		assertEquals(Tab3MyJCRegister_.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Long enough for the countdown to end: the button shows its first label again and can be
		// pressed.
		AppTestSupport.idleFor(61000);
		assertEquals("获取验证码", smsCode.getText().toString());
		assertTrue(smsCode.isEnabled());
	}

	@Test
	public void aNetworkErrorShowsItsMessageWithoutTheSpinner() throws Exception {
		// Only the cell row matters for the code button, so the other rows stay empty.
		fill("", "", "13700000009");
		// With the server down, the request fails and the network error message is shown.
		StubServer.stop();
		assertEquals(reg.getString(R.string.error_net), Member.clickForDialog(reg.findViewById(R.id.smsCode)));
		// Restarted before tearDown, which stops it again.
		StubServer.start();
		// The progress dialog opened for the request must be gone once the error shows.
		assertFalse(Member.spinning());
	}

	@Test
	public void theFormIsCheckedInOrder() {
		// Each case starts with the expected message, and its remaining values fill rows 0
		// onwards. The company case supplies "12345" as cell but no company, so the company is
		// checked before the cell format. Once a company is given, "12345" fails the format, and a
		// valid cell still needs the agreement box.
		String[][] cases = {
				{ "请输入会员名" },
				{ "会员名长度必须大于6位", "abcde" },
				{ "会员名长度必须小于20位", "abcdefghijklmnopqrstu" },
				{ "请输入密码", "abcdef" },
				{ "密码长度必须大于6位", "abcdef", "12345" },
				{ "密码长度必须小于10位", "abcdef", "12345678901" },
				{ "请输入手机号", "abcdef", "123456" },
				{ "请输入公司名称", "abcdef", "123456", "12345" },
				{ "请输入正确的手机号", "abcdef", "123456", "12345", "某公司" },
				{ "请阅读隐私协议并勾选", "abcdef", "123456", "13712345678", "某公司" } };
		for (String[] c : cases) {
			// Clears the first four rows so values from the previous case do not reach the next.
			fill("", "", "", "");
			fill(java.util.Arrays.copyOfRange(c, 1, c.length));
			assertEquals(c[0], Member.clickForDialog(reg.findViewById(R.id.register)));
		}
		fill("", "", "");
		assertEquals("请输入手机号", Member.clickForDialog(reg.findViewById(R.id.smsCode)));
		// An eleven-digit number starting with 2 is refused by the code button.
		fill("", "", "23712345678");
		assertEquals("请输入正确的手机号", Member.clickForDialog(reg.findViewById(R.id.smsCode)));
	}

	@Test
	public void aTakenNameOrAWrongCodeIsRefused() throws Exception {
		fill("zhangsan", "pass1234", "13700000009", "某公司");
		askCode();
		((CheckBox) reg.findViewById(R.id.agreement_box)).setChecked(true);
		// The code is valid, so the refusal is the server finding the name zhangsan taken.
		assertEquals("会员名已存在", Member.clickForDialog(reg.findViewById(R.id.register)));
		fill("newmember2");
		Member.type(Member.row(list, 5), "000000");
		assertEquals("短信验证码错误", Member.clickForDialog(reg.findViewById(R.id.register)));
		// No record is created for the new name after the wrong code.
		assertNull(StubServer.member("newmember2"));
		assertEquals("", Member.pref().getLogin().get());
		assertFalse(reg.isFinishing());

		shadowOf(login).receiveResult(zc, Activity.RESULT_CANCELED, null);
		// Unlike after a successful registration, the cancel result starts nothing while no login
		// is stored.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void theAgreementLineOpensTheAgreement() throws Exception {
		reg.findViewById(R.id.agreement_line).performClick();
		Intent next = shadowOf(reg).getNextStartedActivity();
		assertEquals(Tab3MyJCAgreementActivity_.class.getName(), next.getComponent().getClassName());
		Activity agreement = AppTestSupport.start(next);
		// Collects the texts shown anywhere in the window and checks the agreement title is among
		// them.
		assertTrue(AppTestSupport.shownTexts(agreement.getWindow().getDecorView()).toString().contains("隐私协议"));
		agreement.findViewById(R.id.back).performClick();
		assertTrue(agreement.isFinishing());
	}
}
