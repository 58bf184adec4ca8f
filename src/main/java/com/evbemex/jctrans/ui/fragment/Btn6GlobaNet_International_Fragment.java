/*
 * Hosts a search box above a container that shows either a default fragment or a search-results
 * fragment. Each switch commits a transaction that replaces R.id.globa_bady with a new fragment.
 * Typing non-empty text schedules a search with the current text, and clearing the box brings back
 * the default fragment. The keyboard's send, search or enter action runs a trimmed search, or
 * shows a prompt if the box is empty.
 */
package com.evbemex.jctrans.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.btn6_globanet_international_f)
public class Btn6GlobaNet_International_Fragment extends BaseFragment implements
		TextView.OnEditorActionListener {
	@ViewById
	EditText search;
	private FragmentManager fm;
	private FragmentTransaction ft;


	@AfterViews
	void onCreateView() {
		search.setOnEditorActionListener(this);
		search.addTextChangedListener(new TimeOutTextWatcher(search));
		doShow();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Utils.softInput(getActivity(), search);
	}

	/**
	 * It uses the activity's fragment manager, so globa_bady is looked up in the activity's view
	 * hierarchy.
	 */
	private void replace(BaseFragment fragment) {
		fm = getActivity().getSupportFragmentManager();
		ft = fm.beginTransaction();
		ft.replace(R.id.globa_bady, fragment);
		ft.commit();
	}

	/**
	 * The query goes into the new fragment's arguments under KEY_SEARCH. The text watcher passes
	 * untrimmed text; btn_search passes trimmed text.
	 */
	private void doSeacrh(String str) {
		Btn6GlobaNet_International_Search_Fragment searchFragment = Btn6GlobaNet_International_Search_Fragment_
				.builder().build();
		Bundle bundle = new Bundle();
		bundle.putString(Btn6GlobaNet_International_Search_Fragment.KEY_SEARCH, str);
		searchFragment.getArguments().putAll(bundle);
		replace(searchFragment);
	}

	private void doShow() {
		Btn6GlobaNet_International_Show_Fragment showFragment = Btn6GlobaNet_International_Show_Fragment_
				.builder().build();
		replace(showFragment);
	}

	private void btn_search() {
		String str = search.getText().toString().trim();
		if (TextUtils.isEmpty(str)) {
			Utils.showDialogReceive("请输入搜索内容", "", getActivity(), null);
		} else {
			doSeacrh(str);
		}
	}

	/**
	 * Returns true for every action on the search field, including ones it does not act on. An
	 * unspecified action, such as a hardware Enter, counts only on key down or when no event is
	 * given.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		switch (v.getId()) {
		case R.id.search:
			if (actionId == EditorInfo.IME_ACTION_SEND
					|| actionId == EditorInfo.IME_ACTION_SEARCH
					|| (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))) {
				btn_search();
				InputMethodManager im = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(search.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			handled = true;
			break;

		default:
			break;
		}
		return handled;
	}

	private class TimeOutTextWatcher implements TextWatcher {
		private EditText editText;
		/**
		 * Searches only if the text is non-empty and fewer than 500 ms have passed since the last
		 * beforeTextChanged.
		 */
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (System.currentTimeMillis() - time < 500
						&& !TextUtils.isEmpty(editText.getText())) {
					String str = editText.getText().toString();
					doSeacrh(str);
				}
			}
		};
		private long time;

		public TimeOutTextWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(editText.getText())) {
				new Handler().postAtTime(runnable, 50);
			} else {
				// Clearing the text restores the default fragment.
				doShow();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Records when each edit starts, which the runnable compares against.
			time = System.currentTimeMillis();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
 

}
