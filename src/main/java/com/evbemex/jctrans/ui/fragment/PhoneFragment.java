/*
 * Shows a layout whose view with id "phone" opens the Utils phone dialog when clicked.
 */
package com.evbemex.jctrans.ui.fragment;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.util.Utils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.phone)
public class PhoneFragment extends BaseFragment {
	@Click
	void phone(){
		Utils.showPhoneDialog(getActivity());
	}
}
