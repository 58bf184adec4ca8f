/*
 * Shows the agreement layout and closes when the back view is tapped.
 */
package com.evbemex.jctrans.ui.activity;

import android.app.Activity;

import com.evbemex.jctrans.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.tab3_myjc_agreement_a)
public class Tab3MyJCAgreementActivity extends Activity{
	/**
	 * Bound by AndroidAnnotations to the view with id back.
	 */
	@Click void back(){
		finish();
	}
}
