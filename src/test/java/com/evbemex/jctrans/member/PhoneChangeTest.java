/*
 * Tests the screen where a member changes phone number, company and name, confirmed by an SMS
 * code. open stores in Pref the login, cell, company, name and level the My JC tab would have
 * left, and only then builds the activity that reads them. A sent code, read back from
 * StubServer's code store, lets the change through; it then updates both Pref and the member's
 * StubServer record. Missing or malformed fields and a wrong code are refused by dialogs, and the
 * record keeps its old cell.
 */
package com.evbemex.jctrans.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Tab3MyJCPhoneChangeActivity_;
import com.evbemex.jctrans.util.Pref_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneChangeTest {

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

	/** the screen for a member as the My JC tab left the Pref */
	private Activity open(String mId, String cell, String company, String name, String level) {
		// Every value has to be in Pref before setup, since the screen fills its fields from Pref
		// when it is created.
		Pref_ pref = Member.pref();
		pref.getLogin().put(mId);
		pref.getCell().put(cell);
		pref.getMemberCompany().put(company);
		pref.getMemberName().put(name);
		pref.getLevel().put(level);
		return Robolectric.buildActivity(Tab3MyJCPhoneChangeActivity_.class).setup().get();
	}

	/**
	 * Reads a TextView's current text as a String.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theCodeOfTheNewNumberUpdatesTheMember() throws Exception {
		Activity a = open("10003", "13800000003", "", "王五", "");
		// The new number field starts with the stored cell, so the user edits the current number
		// rather than typing from scratch.
		assertEquals("13800000003", text(a, R.id.newPhoneNum));
		assertEquals("王五", text(a, R.id.name));
		// The field with id pwd holds the company name, as the values typed and saved below show;
		// it can be edited for this member.
		assertTrue(a.findViewById(R.id.pwd).isEnabled());
		Member.type(a.findViewById(R.id.newPhoneNum), "15900000003");
		// Typed into the pwd field, yet it reaches MemberCompany in Pref and in the record.
		Member.type(a.findViewById(R.id.pwd), "苏州王氏物流有限公司");
		Member.type(a.findViewById(R.id.name), "王五一");
		assertEquals("请注意查收短信验证码", Member.clickForDialog(a.findViewById(R.id.smsCode)));
		Member.pressDialog();
		// After the notice is dismissed, the code button shows a countdown starting with the retry
		// prefix.
		assertTrue(text(a, R.id.smsCode).startsWith("重试("));
		// The code for a phone change is filed under the "register" kind, keyed as
		// "register:15900000003".
		Member.type(a.findViewById(R.id.sms), Member.code("register", "15900000003"));
		assertEquals("会员信息修改成功", Member.clickForDialog(a.findViewById(R.id.register)));
		Member.pressDialog();
		assertTrue(a.isFinishing());
		assertEquals("15900000003", Member.pref().getCell().get());
		assertEquals("苏州王氏物流有限公司", Member.pref().getMemberCompany().get());
		assertEquals("王五一", Member.pref().getMemberName().get());
		// Login 10003 belongs to the record named wangwu, which now carries the new cell, company
		// and name.
		JSONObject m = StubServer.member("wangwu");
		assertEquals("15900000003", m.getString("Cell"));
		assertEquals("苏州王氏物流有限公司", m.getString("MemberCompany"));
		assertEquals("王五一", m.getString("MemberName"));
	}

	@Test
	public void theFieldsAreCheckedAndAWrongCodeRefused() throws Exception {
		Activity a = open("10001", "", "上海远航国际货运代理有限公司", "张三", "1");
		// For member 10001, with a company and level "1", the company field is disabled.
		assertFalse(a.findViewById(R.id.pwd).isEnabled());
		// Both buttons check first that a new number was typed.
		assertEquals("请输入新手机号", Member.clickForDialog(a.findViewById(R.id.smsCode)));
		assertEquals("请输入新手机号", Member.clickForDialog(a.findViewById(R.id.register)));
		Member.type(a.findViewById(R.id.newPhoneNum), "12800000001");
		// "12800000001" has eleven digits yet is refused, while "13800000011" below is accepted.
		assertEquals("请输入正确的手机号", Member.clickForDialog(a.findViewById(R.id.register)));
		Member.type(a.findViewById(R.id.newPhoneNum), "13800000011");
		// setText still changes a disabled field, so the company can be blanked to reach its
		// check.
		Member.type(a.findViewById(R.id.pwd), "");
		assertEquals("请输入公司名称", Member.clickForDialog(a.findViewById(R.id.register)));
		Member.type(a.findViewById(R.id.pwd), "上海远航国际货运代理有限公司");
		assertEquals("请输入验证码", Member.clickForDialog(a.findViewById(R.id.register)));
		Member.type(a.findViewById(R.id.sms), "000000");
		// Only a wrong code is left for the server to refuse once the local checks pass.
		assertEquals("短信验证码错误", Member.clickForDialog(a.findViewById(R.id.register)));
		// The refused change leaves zhangsan's original cell in the record.
		assertEquals("13800000001", StubServer.member("zhangsan").getString("Cell"));
		assertFalse(a.isFinishing());
	}
}
