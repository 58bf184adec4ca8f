/*
 * Logistics search screen whose body area shows either a history fragment or a search-result
 * fragment. The history fragment is added at setup. Submitting from the keyboard saves a non-empty
 * query through SqlHelper and swaps in a new result fragment that gets the text as searchStr.
 * Clearing the field swaps back to the history fragment after a 50 ms delay.
 */
package com.evbemex.jctrans.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.SqlHelper;
import com.evbemex.jctrans.ui.fragment.BaseFragment;
import com.evbemex.jctrans.ui.fragment.LogisticHistoryFragment_;
import com.evbemex.jctrans.ui.fragment.LogisticSearchFragment_;
import com.evbemex.jctrans.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.btn5_logistic_search_a)
public class Btn5LogisticSearchActivity extends FragmentActivity implements
		TextView.OnEditorActionListener {
	@ViewById
	EditText search;
	@ViewById
	TextView title;

	private FragmentManager fm;
	private FragmentTransaction ft;
	BaseFragment fhistory, fsearch;

	/**
	 * 切换Fragment
	 */
	public void replaceFragment(BaseFragment f, Bundle args) {
		f.getArguments().putAll(args);
		ft = fm.beginTransaction();
		ft.replace(R.id.logistic_search_bady, f);
		ft.commit();
	}

	public void replaceFragment(BaseFragment f) {
		ft = fm.beginTransaction();
		ft.replace(R.id.logistic_search_bady, f);
		ft.commit();
	}

	@AfterViews
	void onCreateView() {
		search.setOnEditorActionListener(this);
		fm = getSupportFragmentManager();
		fhistory = LogisticHistoryFragment_.builder().build();
		ft = fm.beginTransaction();
		ft.add(R.id.logistic_search_bady, fhistory);
		ft.commit();

		/**
		 * 监听删除事件
		 */
		search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Reacts only when the field becomes empty; any other edit leaves the current
				// fragment shown.
				if (TextUtils.isEmpty(search.getText())) {
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// Reuses the existing history fragment and builds a new one only if
							// none exists.
							if (fhistory == null) {
								fhistory = LogisticHistoryFragment_.builder().build();
							}
							replaceFragment(fhistory);
						}
					}, 50l);
				}
			}
		});
	}

	/**
	 * 点击事件
	 */
	@Click({ R.id.back, R.id.phone })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			Utils.softInput(this, view);
			finish();
			break;
		case R.id.phone:
			Utils.softInput(this, view);
			Utils.showPhoneDialog(this);
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (v.getId()) {
		case R.id.search:
			// Accepts the send and search actions, and a plain Enter key only on key-down (or when
			// no event is given), so one key press does not submit twice.
			if (actionId == EditorInfo.IME_ACTION_SEND
					|| actionId == EditorInfo.IME_ACTION_SEARCH
					|| (actionId == EditorInfo.IME_NULL && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))) {
				Utils.softInput(this, v);
				String searchStr = search.getText().toString();
				if (!TextUtils.isEmpty(searchStr)) {
					SqlHelper.getInstance(this).saveLogistic(searchStr);
				}
				
				Bundle bundle = new Bundle();
				bundle.putString("searchStr", searchStr);
				// A fresh result fragment is built for each submission, even when the text is
				// empty; the query is saved to history only when it is non-empty.
				fsearch = LogisticSearchFragment_.builder().build();
				replaceFragment(fsearch, bundle);
			}
			// Every editor action from the search field is consumed, including ones that did not
			// trigger a search.
			return true;
		}
		return false;
	}

}
