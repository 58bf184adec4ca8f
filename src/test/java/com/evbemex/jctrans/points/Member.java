package com.evbemex.jctrans.points;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.util.Pref_;

import org.robolectric.RuntimeEnvironment;

/** The points tests' steps: a member's login as a successful login stores it, and the rows a list shows. */
class Member {

	/** stores the member's values in Pref as Tab3MyJCLoginActivity does after Member/Login */
	static void login(String mId, String cell, String score) {
		Pref_ pref = new Pref_(RuntimeEnvironment.getApplication());
		pref.getLogin().put(mId);
		pref.getCell().put(cell);
		pref.getScore().put(score);
		pref.haveLogin().put(true);
	}

	/** zhangsan (members.json: MId 10001, Score 1200) */
	static void zhangsan() {
		login("10001", "13800000001", "1200");
	}

	static void logout() {
		login("", "", "0");
		new Pref_(RuntimeEnvironment.getApplication()).haveLogin().put(false);
	}

	static String score() {
		return new Pref_(RuntimeEnvironment.getApplication()).getScore().get();
	}

	/** the list of a points mall tab (0 gifts, 1 recharge cards, 2 coupons), by the tag FragmentPagerAdapter gives its page */
	static ListView mallList(FragmentActivity mall, int tab) {
		return (ListView) mall.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView().findViewById(R.id.list);
	}

	/** the number of data rows of a list (its footers aside) */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** the text that the view textId shows in each data row of a list */
	static List<String> column(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return texts;
	}
}
