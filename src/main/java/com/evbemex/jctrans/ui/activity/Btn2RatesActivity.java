/*
 * Hosts the rates screen inside a SlidingLayout, with a top panel and a center panel that each
 * hold a fragment. setText changes the shown rate label and the current rateType, then notifies
 * the center fragment through OnChangeStation. The pull-down button toggles the top panel, swaps
 * the arrow drawable, and enables or disables the top fragment through EnableClickTop.
 */
package com.evbemex.jctrans.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.ui.fragment.BaseFragment;
import com.evbemex.jctrans.ui.fragment.RatesCenterViewFragment_;
import com.evbemex.jctrans.ui.fragment.RatesTopViewFragment_;
import com.evbemex.jctrans.ui.interfaces.EnableClickTop;
import com.evbemex.jctrans.ui.interfaces.OnChangeStation;
import com.evbemex.jctrans.util.Utils;
import com.evbemex.jctrans.view.sliding.SlidingLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.btn2_rates_a)
public class Btn2RatesActivity extends BaseActivity {
	
	@ViewById
	SlidingLayout centerbady;
	
	@ViewById
	RelativeLayout pullDown;
	
	/**
	 * These are assigned to click and changeStation without a cast, so BaseFragment must implement
	 * both EnableClickTop and OnChangeStation.
	 */
	BaseFragment cFrag,tFrag;
	
	EnableClickTop click;
	OnChangeStation changeStation;
	
	@ViewById
	TextView pullDownDrawable;
	
	@ViewById
	TextView ratesStr;
	
	private String rateType;
	public String getRateType() {
		return rateType;
	}
	public void setRateType(String rateType) {
		this.rateType = rateType;
	}
	/**
	 * changeStation is null until onCreateView has attached the fragments, so calls before then
	 * only update the label and the type.
	 */
	public void setText(String textStr, String rateType){
		ratesStr.setText(textStr);
		this.rateType = rateType;
		if(changeStation != null){
			changeStation.onChangeStationListener();
		}
	}
	
	private FragmentManager fm;
    private FragmentTransaction ft;
	
	@AfterViews
	void onCreateView(){
		rateType = "ShippingFull";
		// This runs before changeStation is assigned, so the initial label ("rates" array entry 0)
		// does not trigger onChangeStationListener.
		setText(getResources().getStringArray(R.array.rates)[0], "ShippingFull");
		centerbady.setTopView(getLayoutInflater().inflate(R.layout.rates_topview, null));
		centerbady.setCenterView(getLayoutInflater().inflate(R.layout.rates_centerview, null));
		fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        cFrag  = RatesCenterViewFragment_.builder().build();
        ft.add(R.id.center_frame, cFrag);
        
        tFrag  = RatesTopViewFragment_.builder().build();
        ft.add(R.id.top_frame, tFrag);
        // The fragments are added in one transaction that commits asynchronously, so they may not
        // be attached yet when click and changeStation are set below.
        ft.commit();
        
        click = tFrag;
        changeStation = cFrag;
	}
	
	public void doPull(){
		// When showTopView returns true, the arrow shows pull-up and the top fragment's views are
		// enabled; otherwise the arrow shows pull-down and they are disabled.
		if(centerbady.showTopView()){
    		pullDownDrawable.setBackgroundResource(R.drawable.forward_pullup);
    		if(click != null){
    			click.enableView();
    		}
    	}else{
    		pullDownDrawable.setBackgroundResource(R.drawable.forward_pulldown);
    		if(click != null){
    			click.disableView();
    		}
    	}
	}
	
	@Click({R.id.back, R.id.phone, R.id.pullDown})
	void onClick(View v){
		switch (v.getId()) {
		case R.id.phone:
			Utils.showPhoneDialog(this);
			break;
		case R.id.back:
			finish();
			break;
		// Runs the same steps as doPull.
		case R.id.pullDown:
			if(centerbady.showTopView()){
	    		pullDownDrawable.setBackgroundResource(R.drawable.forward_pullup);
	    		if(click != null){
	    			click.enableView();
	    		}
	    	}else{
	    		pullDownDrawable.setBackgroundResource(R.drawable.forward_pulldown);
	    		if(click != null){
	    			click.disableView();
	    		}
	    	}
			break;
		}
	}
}
