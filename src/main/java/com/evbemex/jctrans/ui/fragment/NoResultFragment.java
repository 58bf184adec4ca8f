/*
 * Shows the screen for a search with no results. Fragment arguments decide whether the phone area
 * and the search bar are visible. An editor action on the search field replaces the utilBady
 * container with a UtilSearchFragment. That fragment gets the "tag" argument as "util" and the
 * trimmed query as "searchStr".
 */
package com.evbemex.jctrans.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.noresult)
public class NoResultFragment extends BaseFragment implements
		TextView.OnEditorActionListener {
	@ViewById
	EditText search;
	@ViewById
	RelativeLayout search_phone;
	@ViewById
	LinearLayout phone_layout;

	private FragmentManager fm;
	private FragmentTransaction ft;
	private BaseFragment fsearch;
	/**
	 * Values are read from the arguments in onCreateView.
	 */
	int tag, isShowPhone = 0, isShowSearch = 1;

	@AfterViews
	void onCreateView() {
		search.setOnEditorActionListener(this);

		// Needs an arguments bundle. A missing "tag" reads as 0.
		tag = getArguments().getInt("tag");

		LogUtil.e("TagValue", tag+"");
		// "isShow" 0 shows the phone area and 1 hides it but keeps its space. Any other value
		// leaves the layout's own visibility.
		isShowPhone = getArguments().getInt("isShow", 0);
		LogUtil.e("isShowPhone", isShowPhone+"");
		switch (isShowPhone) {
		case 0:
			phone_layout.setVisibility(View.VISIBLE);
			break;
		case 1:
			phone_layout.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}

		// Defaults to 1, which removes the search bar with GONE. Only 0 shows it.
		isShowSearch = getArguments().getInt("isShowSearch", 1);

		switch (isShowSearch) {
		case 0:
			search_phone.setVisibility(View.VISIBLE);
			break;
		case 1:
			search_phone.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void btn_search() {
		Bundle bundle = new Bundle();
		bundle.putInt("util", tag);
		bundle.putString("searchStr", search.getText().toString().trim());
		fsearch = UtilSearchFragment_.builder().build();
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		// Merges into the arguments that the builder has already set, instead of replacing them.
		fsearch.getArguments().putAll(bundle);
		ft.replace(R.id.utilBady, fsearch);
		ft.commit();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		boolean isConsumed = false;
		switch (v.getId()) {
		case R.id.search:
			if (actionId == EditorInfo.IME_ACTION_SEND
					|| actionId == EditorInfo.IME_ACTION_SEARCH
					|| actionId == EditorInfo.IME_NULL) {
				btn_search();
			}
			isConsumed = true;
			break;
		default:
			break;
		}
		return isConsumed;
	}
}
