package com.evbemex.jctrans.points;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Tab3MyJCIntegralExchangeActivity_;
import com.evbemex.jctrans.util.Pref_;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The points tests' steps: a member's login as a successful login stores it, the rows a list shows,
 * the exchange form of a gift, the answer to a dialog. */
class Member {

	/** stores the member's values in Pref as Tab3MyJCLoginActivity does after Member/Login (the password as its MD5) */
	static void login(String mName, String password, String mId, String cell, String score) {
		// Activities read these values from Pref on the application, so the test writes them
		// there.
		Pref_ pref = new Pref_(RuntimeEnvironment.getApplication());
		pref.getLogin().put(mId);
		pref.getCell().put(cell);
		pref.getScore().put(score);
		pref.ursename().put(mName);
		try {
			// Only MD5's checked exception can come out here; it becomes an AssertionError so
			// callers need no throws clause.
			pref.password().put(StubServer.md5(password));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// haveLogin is written last, after every value it stands for.
		pref.haveLogin().put(true);
	}

	/** zhangsan (members.json: MId 10001, Score 1200) */
	static void zhangsan() {
		login("zhangsan", "123456", "10001", "13800000001", "1200");
	}

	static void logout() {
		// login() sets haveLogin to true, so logout must clear it afterwards, not before.
		login("", "", "", "", "0");
		new Pref_(RuntimeEnvironment.getApplication()).haveLogin().put(false);
	}

	static String score() {
		return new Pref_(RuntimeEnvironment.getApplication()).getScore().get();
	}

	/** the list of a points mall tab (0 gifts, 1 recharge cards, 2 coupons), by the tag FragmentPagerAdapter gives its page */
	static ListView mallList(FragmentActivity mall, int tab) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; a page not
		// yet created gives null here.
		return (ListView) mall.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView().findViewById(R.id.list);
	}

	/** opens the points mall sorted by points ascending, taps a row of a tab (0 gifts, 1 recharge cards, 2 coupons),
	 * and on its detail the exchange button: the screen that this starts */
	static Activity exchangeForm(int tab, int row) throws Exception {
		FragmentActivity mall = Robolectric.buildActivity(Tab3MyJCIntegralExchangeActivity_.class).setup().get();
		// One tap on scoreDesc sorts by points ascending; the wait ends only when the cheapest
		// row, 300 points, is first.
		mall.findViewById(R.id.scoreDesc).performClick();
		AppTestSupport.waitFor(() -> column(mallList(mall, 0), R.id.costScore).indexOf("所需积分：300") == 0);
		if (tab > 0) {
			mall.findViewById(tab == 1 ? R.id.btn2 : R.id.btn3).performClick();
		}
		ListView list = mallList(mall, tab);
		AppTestSupport.waitFor(() -> rows(list) > row);
		list.performItemClick(null, row, row);
		Activity detail = AppTestSupport.start(shadowOf(mall).getNextStartedActivity());
		detail.findViewById(R.id.apply).performClick();
		return AppTestSupport.start(shadowOf(detail).getNextStartedActivity());
	}

	/** waits for a dialog with that message and answers it with its OK button */
	static void answerDialog(String message) {
		AppTestSupport.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// String.valueOf turns a null message into "null", which never matches.
			return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		Button ok = d.getButton(AlertDialog.BUTTON_POSITIVE);
		(ok.getVisibility() == View.VISIBLE ? ok : d.getButton(AlertDialog.BUTTON_NEGATIVE)).performClick();
		// Lets the click's handlers run before the test goes on.
		AppTestSupport.idleFor(100);
	}

	/** the number of data rows of a list (its footers aside) */
	static int rows(ListView list) {
		// No adapter yet counts as 0 rows; the footer is not a data row, so 10 rows and a footer
		// give 11 − 1 = 10.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** the text that the view textId shows in each data row of a list */
	static List<String> column(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			// A null convertView makes the adapter build a fresh row, so rows scrolled out of view
			// are read too.
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return texts;
	}
}
