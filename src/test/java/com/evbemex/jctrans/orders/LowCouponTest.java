/*
 * Drives the low-price coupon screen, and the job-picking screen it opens, against StubServer
 * through Robolectric. open logs a member in through Pref and waits for the first page, and
 * coupons and row read the list. useButton taps a row's use button and returns the intent it
 * started for a result, and pick builds the picking screen from that intent. useOn searches one
 * job, confirms the use and returns the dialog that answers. Robolectric does not return a
 * finished screen's result by itself, so the tests pass it back with receiveResult before they
 * check the coupon row again.
 */
package com.evbemex.jctrans.orders;

import static com.evbemex.jctrans.AppTestSupport.waitFor;
import static com.evbemex.jctrans.orders.MyOrdersTest.jobNos;
import static com.evbemex.jctrans.orders.MyOrdersTest.pullUp;
import static com.evbemex.jctrans.orders.MyOrdersTest.waitForAnswer;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Tab3MyJCLowCouponActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCUserCouponActivity_;
import com.evbemex.jctrans.util.Pref_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Low-price coupons (Tab3MyJCLowCouponActivity): the member's coupons, one used on a job (Tab3MyJCUserCouponActivity). */
@RunWith(RobolectricTestRunner.class)
public class LowCouponTest {

	@Before
	public void setUp() throws Exception {
		// The stub must be listening before any screen is built, since open sends its first
		// request during setup.
		StubServer.start();
		StubServer.reset();
	}

	@After
	public void tearDown() {
		// Runs even when a test has already stopped the stub to make its requests fail.
		StubServer.stop();
	}

	static Activity open(String mId) {
		// The login id written to Pref is the member whose coupons the screen requests;
		// open("10002") below shows another member's list.
		new Pref_(RuntimeEnvironment.getApplication()).getLogin().put(mId);
		Activity a = Robolectric.buildActivity(Tab3MyJCLowCouponActivity_.class).setup().get();
		// Returns only after the progress dialog of the first request closes, so the list already
		// holds page 1.
		waitForAnswer();
		return a;
	}

	static View row(Activity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.list);
		// Passing null as the recycled view makes the adapter build a fresh row from its current
		// data.
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** each coupon as "code state job" */
	static List<String> coupons(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.list);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(a, i);
			// Rows without a coupon code view, such as a footer, are skipped. An unused coupon has
			// an empty job number, so trim drops the trailing space, as in "LC2026110001 有效".
			if (row.findViewById(R.id.couponcode) != null)
				shown.add((text(row, R.id.couponcode) + " " + text(row, R.id.state) + " " + text(row, R.id.ordernumber)).trim());
		}
		return shown;
	}

	/** the answer dialog of using the coupon of that row on the member's job */
	/** the screen that lists the member's jobs for the coupon of that row */
	static Intent useButton(Activity coupons, int position) {
		row(coupons, position).findViewById(R.id.user).performClick();
		// The intent is kept so that the picker's result can later be handed back against this
		// same request.
		Intent intent = shadowOf(coupons).getNextStartedActivityForResult().intent;
		assertEquals(Tab3MyJCUserCouponActivity_.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static Activity pick(Intent intent) {
		// Built from the captured intent, so the picker receives the extras that the coupon row
		// put in it.
		Activity pick = Robolectric.buildActivity(Tab3MyJCUserCouponActivity_.class, intent).setup().get();
		waitForAnswer();
		return pick;
	}

	/** the answer dialog of using the coupon on the job found by that number */
	static AlertDialog useOn(Activity pick, String jobNo) {
		MyOrdersTest.search(pick, jobNo);
		// Ensures the search narrowed the list to exactly that job, so the click below hits it at
		// position 0.
		assertEquals(asList(jobNo), jobNos(pick));
		ListView list = (ListView) pick.findViewById(R.id.list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否使用优惠券", shadowOf(confirm).getMessage().toString());
		// On this confirmation the negative button is the one that sends the use request; the
		// answers that follow are dismissed with the positive one.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForAnswer();
		// The answer arrives as a new dialog, so waiting for the latest dialog to differ from the
		// confirmation keeps the confirmation from being returned.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void usesAUsableCouponOnOneOfTheMembersJobs() throws Exception {
		Activity a = open("10001");
		// Page 1 holds 10 coupons, and the pull below brings 2 more, 12 in all.
		assertEquals(10, coupons(a).size());
		assertTrue(coupons(a).toString(), coupons(a).containsAll(asList("LC2026110001 有效", "LC2026100004 使用申请中 NGB2609033",
				"LC2026100005 处理中 SHA2610088", "LC2026090006 处理完成 SHA2610045", "LC2026010007 过期", "LC2025120008 过期",
				"LC2026080009 关闭")));
		// Row 6's use button is disabled, while row 0, a 有效 coupon, is used below.
		assertFalse(row(a, 6).findViewById(R.id.user).isEnabled());
		pullUp(a);
		waitFor(() -> coupons(a).size() == 12);

		Intent intent = useButton(a, 0);
		Activity pick = pick(intent);
		assertEquals(10, jobNos(pick).size());
		MyOrdersTest.search(pick, "SHA2611019"); // a short page, then the whole list pages again
		MyOrdersTest.search(pick, "");
		// After the empty search the picker is back on page 1 of 10 jobs, and pulling must still
		// load page 2, reaching 12.
		pullUp(pick);
		waitFor(() -> jobNos(pick).size() == 12);
		AlertDialog answer = useOn(pick, "SHA2611019");
		assertEquals("提交成功", shadowOf(answer).getMessage().toString());
		answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so that the finish the positive button triggers is processed before
		// isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pick.isFinishing());
		// Hands the picker's result to the coupon screen as the system would, with the intent of
		// the original request.
		shadowOf(a).receiveResult(intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		// The row is updated locally from the result, so it shows 使用申请中 but no job number yet.
		assertEquals("LC2026110001 使用申请中", coupons(a).get(0));
		assertFalse(row(a, 0).findViewById(R.id.user).isEnabled());

		// A fresh screen reloads from the stub, and now the job number SHA2611019 appears.
		assertEquals("LC2026110001 使用申请中 SHA2611019", coupons(open("10001")).get(0));
	}

	@Test
	public void aFailedUseSaysSoAndTheNextPullBringsTheNextPage() throws Exception {
		Activity pick = pick(useButton(open("10001"), 0));
		// The stub is stopped after the picker has loaded, so only the use request fails.
		StubServer.stop();
		ListView list = (ListView) pick.findViewById(R.id.list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForAnswer();
		assertEquals("网络连接失败，请检查网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		StubServer.start();
		// With the stub back, the picker's paging survived the failure: page 2 brings jobs 11 and
		// 12, the last being SZX2608015.
		pullUp(pick);
		waitFor(() -> jobNos(pick).size() == 12);
		assertEquals("SZX2608015", jobNos(pick).get(11));
	}

	@Test
	public void aSearchThatFailsEmptiesTheListAndTheListStillScrolls() throws Exception {
		Activity pick = pick(useButton(open("10001"), 0));
		StubServer.stop();
		MyOrdersTest.search(pick, "SHA2611019");
		assertEquals("网络连接失败，请检查网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The failed search left no rows, and a pull afterwards must not add any.
		pullUp(pick);
		assertEquals(asList(), jobNos(pick));
	}

	@Test
	public void aCouponOutOfItsDatesOrAnotherMembersIsRefused() throws Exception {
		Activity a = open("10001");
		// LC2099010003 shows 有效, yet the stub answers 参数错误 when it is used.
		assertEquals("LC2099010003 有效", coupons(a).get(2));
		Intent intent = useButton(a, 2);
		Activity pick = pick(intent);
		AlertDialog answer = useOn(pick, "SHA2611019");
		assertEquals("参数错误", shadowOf(answer).getMessage().toString());
		answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Leaving with the back button after a refusal returns a result that must leave the row
		// unchanged.
		pick.findViewById(R.id.back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pick.isFinishing());
		shadowOf(a).receiveResult(intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("LC2099010003 有效", coupons(a).get(2));
		// Reloaded from the stub, the coupon is still 有效, so the refused use stored nothing.
		assertEquals("LC2099010003 有效", coupons(open("10001")).get(2));

		// Builds the picker intent by hand with the couponCode and position extras, for a coupon
		// in member 10002's list while 10001 is still logged in.
		Intent other = new Intent(RuntimeEnvironment.getApplication(), Tab3MyJCUserCouponActivity_.class)
				.putExtra("couponCode", "LC2026110101").putExtra("position", 0);
		assertEquals("参数错误", shadowOf(useOn(pick(other), "SHA2611019")).getMessage().toString());
		// Member 10002's coupon stays 有效 after the refusal.
		assertEquals("LC2026110101 有效", coupons(open("10002")).get(0));
	}
}
