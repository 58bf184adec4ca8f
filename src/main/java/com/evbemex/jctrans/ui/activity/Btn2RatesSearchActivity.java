/*
 * Lets the user pick a start or destination station for a rate query and returns the choice to the
 * calling screen. A history fragment fills the body at first. Typing text swaps in a search
 * fragment that gets the rate type, the station kind and the typed text. Clearing the box brings
 * the history fragment back. Picking a station from a fragment calls setStartStation or
 * setEndStation, which set the activity result and finish.
 */
package com.evbemex.jctrans.ui.activity;

import android.content.Intent;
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
import com.evbemex.jctrans.ui.fragment.BaseFragment;
import com.evbemex.jctrans.ui.fragment.RatesHistoryFragment;
import com.evbemex.jctrans.ui.fragment.RatesHistoryFragment_;
import com.evbemex.jctrans.ui.fragment.RatesSearchFragment_;
import com.evbemex.jctrans.ui.interfaces.CallStationStr;
import com.evbemex.jctrans.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.btn2_rates_search_a)
public class Btn2RatesSearchActivity extends FragmentActivity
		implements TextView.OnEditorActionListener, CallStationStr, RatesHistoryFragment.onRateHistoryItemClickListener {
	BaseFragment fFrag;
	RatesHistoryFragment hFrag;
	private FragmentManager fm;
	private FragmentTransaction ft;	
	/**
	 * Read from the intent and passed to every fragment created here.
	 */
	String rateType = "";
	/**
	 * 1 means start station and 2 destination; 1 is also the default when the extra is missing.
	 */
	int station = -1;
	@ViewById EditText search;
	@ViewById TextView title;
	
	
	@Click(R.id.back)
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			 Utils.softInput(this, view);
			finish();
			break;
		default:
			break;
		}
	}
	
	@AfterViews
	void onCreateView() {

		search.setOnEditorActionListener(this);
		// Each edit of the box can start a search or bring back the history list.
		search.addTextChangedListener(new TimeOutTextWatcher(search));

		rateType = getIntent().getStringExtra("ratetype");
		station = getIntent().getIntExtra("station", 1);
		
		// The history list fills the body first; later swaps use replace on the same container.
		hFrag = RatesHistoryFragment_.builder().build();
		hFrag.setClickListener(this);
		Bundle bundle = new Bundle();
		bundle.putString("ratetype", rateType);
		bundle.putInt("station", station);
		hFrag.getArguments().putAll(bundle);
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		ft.add(R.id.rate_search_bady, hFrag);
		ft.commit();
		// Only 1 and 2 set a title; any other value keeps the layout's title.
		switch (station) {
		case 1:
			title.setText("起始地");
			break;
		case 2:
			title.setText("目的地");
			break;
		}
	}

	/**
	 * Result code 0 marks a start station; setEndStation uses 1, so the caller can tell the two
	 * apart by code.
	 */
	@Override
	public void setStartStation(String station, int startId, String stationEng) {
		Intent intent = new Intent(this, Btn2RatesActivity_.class);
		intent.putExtra("start", station);
		intent.putExtra("startId", startId);
		intent.putExtra("startEng", stationEng);
		this.setResult(0, intent);
		finish();
	}

	/**
	 * Same as setStartStation but with "end" keys and result code 1.
	 */
	@Override
	public void setEndStation(String station, int endId, String stationEng) {
		Intent intent = new Intent(this, Btn2RatesActivity_.class);
		intent.putExtra("end", station);
		intent.putExtra("endId", endId);
		intent.putExtra("endEng", stationEng);
		this.setResult(1, intent);
		finish();
	}

	/**
	 * Replaces the body with a new search fragment for the current text; each call builds a fresh
	 * fragment.
	 */
	private void doSearch() {
		fFrag = RatesSearchFragment_.builder().build();
		Bundle bundle = new Bundle();
		bundle.putString("ratetype", rateType);
		bundle.putInt("station", station);
		bundle.putString("str", search.getText().toString());
		fFrag.getArguments().putAll(bundle);

		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		ft.replace(R.id.rate_search_bady, fFrag);
		ft.commit();
	}

	/**
	 * Putting the history entry in the box fires the text watcher, which then starts a search for
	 * it; the cursor is moved to the end.
	 */
	@Override
	public void onRateHistoryItemClick(String portCN) {
		search.setText(portCN);
		search.setSelection(portCN.length());
	}

	/**
	 * Starts a search on the keyboard's send or search action, or on an Enter key-down (IME_NULL
	 * with no event or ACTION_DOWN), hiding the keyboard first.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		switch (v.getId()) {
		case R.id.search:
			if (actionId == EditorInfo.IME_ACTION_SEND
					|| actionId == EditorInfo.IME_ACTION_SEARCH
					|| (actionId == EditorInfo.IME_NULL && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))) {
				Utils.softInput(this, v);
				fFrag = RatesSearchFragment_.builder().build();
				Bundle bundle = new Bundle();
				bundle.putString("ratetype", rateType);
				bundle.putInt("station", station);
				bundle.putString("str", search.getText().toString());
				fFrag.getArguments().putAll(bundle);

				fm = getSupportFragmentManager();
				ft = fm.beginTransaction();
				ft.replace(R.id.rate_search_bady, fFrag);
				ft.commit();
			}
			// Any editor action from the search box counts as handled, even one that starts no
			// search.
			handled = true;
			break;
		}

		return handled;
	}
	/**
	 * Runs a search after each non-empty edit and shows the history list again when the box is
	 * cleared.
	 */
	private class TimeOutTextWatcher implements TextWatcher {
		private long time;
		private Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// 距上次输入不足500毫秒且内容不为空时执行搜索
				if ((System.currentTimeMillis() - time) < 500 && !TextUtils.isEmpty(editText.getText())) {
					doSearch();
				}
			}
		};
		private EditText editText;

		public TimeOutTextWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Stamps the moment of each edit; the runnable compares against it before searching.
			time = System.currentTimeMillis();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// postAtTime takes an uptime, and 50 ms of uptime has already passed, so the runnable
			// is queued to run right away.
			if (!TextUtils.isEmpty(editText.getText())) {
				new Handler().postAtTime(runnable, 50);
			} else {
				hFrag = RatesHistoryFragment_.builder().build();
				hFrag.setClickListener(Btn2RatesSearchActivity.this);
				Bundle bundle = new Bundle();
				bundle.putString("ratetype", rateType);
				bundle.putInt("station", station);
				hFrag.getArguments().putAll(bundle);
				fm = getSupportFragmentManager();
				ft = fm.beginTransaction();
				ft.replace(R.id.rate_search_bady, hFrag);
				ft.commit();
			}
		}
	}
}
