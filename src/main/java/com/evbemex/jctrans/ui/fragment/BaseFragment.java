/*
 * Base class for the app's fragments. It offers accessors that cast the host activity to specific
 * activity types, empty defaults for the EnableClickTop and OnChangeStation callbacks, and a
 * loading overlay added to the root view. If createWait runs before the view exists, it only sets
 * a flag, and onViewCreated shows the overlay once the root is available.
 */
package com.evbemex.jctrans.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.ui.activity.Btn2RatesActivity;
import com.evbemex.jctrans.ui.activity.Btn2RatesSearchActivity;
import com.evbemex.jctrans.ui.activity.Btn8UtilChildActivity;
import com.evbemex.jctrans.ui.activity.MainActivity;
import com.evbemex.jctrans.ui.interfaces.EnableClickTop;
import com.evbemex.jctrans.ui.interfaces.OnChangeStation;

public class BaseFragment extends Fragment implements EnableClickTop,
		OnChangeStation {
	public ViewGroup contentView_;
	Dialog dialog;
	protected static final int NetError = 500;

	/**
	 * Each of these casts throws ClassCastException when the fragment is hosted by a different
	 * activity type.
	 */
	protected MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	public Btn2RatesActivity getRatesActivity() {
		return (Btn2RatesActivity) getActivity();
	}

	public Btn2RatesSearchActivity getRatesSearchActivity() {
		return (Btn2RatesSearchActivity) getActivity();
	}

	protected Btn8UtilChildActivity getChildActivity() {
		return (Btn8UtilChildActivity) getActivity();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The root view must be a ViewGroup, because the overlay is added to it as a child.
		contentView_ = (ViewGroup) view;
		if (isShowDialog) {
			createWait();
			isShowDialog = false;
		}
	}

	@Override
	public void disableView() {
	}

	@Override
	public void enableView() {

	}

	@Override
	public void onChangeStationListener() {

	}

	private View loadView;
	private boolean isShowDialog = false;

	/**
	 * The overlay is inflated and added only once; later calls just make it visible again.
	 */
	public void createWait() {
		if (contentView_ == null) {
			isShowDialog = true;
		} else {
			if (loadView == null) {
				loadView = LayoutInflater.from(getActivity()).inflate(
						R.layout.loading_layout, null);
				contentView_.addView(loadView);
			}
			loadView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Does nothing if the overlay was never created. It does not clear the pending flag, so an
	 * early createWait still shows the overlay in onViewCreated.
	 */
	public void dismissWait() {
		if(loadView!=null){
			loadView.setVisibility(View.GONE);
		}
	}

	public void upData(Bundle data) {

	}

}
