/*
 * Shows the three rate types as a tab row and tracks which one is picked. The labels come from the
 * rates string array, and the first tab is highlighted when the views are bound. A click whitens
 * all tabs, highlights the clicked one, sends its label and type key to the activity only if the
 * pick changed, and always asks the activity to pull. The tabs start disabled until enableView is
 * called.
 */
package com.evbemex.jctrans.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.rates_topshowview)
public class RatesTopViewFragment extends BaseFragment{

	@ViewById
	RelativeLayout layout01,layout02,layout03;
	
	@ViewById
	TextView rateSF,rateSP,rateAL;
	
	String[]rateArray;
	
	/**
	 * Current tab: 1, 2 or 3 for the three layouts; -1 until views are bound.
	 */
	int flag = -1;
	
	
	
	@AfterViews
	void onCreateView(){
		rateArray = getResources().getStringArray(R.array.rates);
		rateSF.setText(rateArray[0]);
		rateSP.setText(rateArray[1]);
		rateAL.setText(rateArray[2]);
		flag = 1;
		layout01.setBackgroundColor(getResources().getColor(R.color.rates_back));
		// Tabs stay unclickable until enableView runs, even though the first tab is already
		// highlighted.
		disableView();
	}
	
	
	void changeBackGround(){
		layout01.setBackgroundColor(getResources().getColor(R.color.white));
		layout02.setBackgroundColor(getResources().getColor(R.color.white));
		layout03.setBackgroundColor(getResources().getColor(R.color.white));
	}
	
	
	public void disableView() {
		super.disableView();
		layout01.setEnabled(false);
		layout02.setEnabled(false);
		layout03.setEnabled(false);
	}
	
	public void enableView() {
		super.enableView();
		layout01.setEnabled(true);
		layout02.setEnabled(true);
		layout03.setEnabled(true);
	}
	
	@Click({R.id.layout01, R.id.layout02, R.id.layout03})
	void onClick(View view){
		
		// Clears every highlight so only the clicked tab ends up tinted.
		changeBackGround();
		
		switch (view.getId()) {
		case R.id.layout01:
			// Clicking the tab that is already picked skips setText but still reaches doPull
			// below.
			if(flag != 1){
				getRatesActivity().setText(rateSF.getText().toString(), "ShippingFull");
			}
			layout01.setBackgroundColor(getResources().getColor(R.color.rates_back));
			flag = 1;
			break;
		case R.id.layout02:
			if(flag != 2){
				getRatesActivity().setText(rateSP.getText().toString(), "ShippingPart");
			}
			layout02.setBackgroundColor(getResources().getColor(R.color.rates_back));
			flag = 2;
			break;
		case R.id.layout03:
			if(flag != 3){
				getRatesActivity().setText(rateAL.getText().toString(), "Airline");
			}
			layout03.setBackgroundColor(getResources().getColor(R.color.rates_back));
			flag = 3;
			break;
		default:
			break;
		}
		
		getRatesActivity().doPull();
		
	}
}
