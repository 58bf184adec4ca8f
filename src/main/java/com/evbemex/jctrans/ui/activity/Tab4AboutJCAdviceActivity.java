/*
 * Handles the complaint and advice screen's buttons: back closes it, the two call buttons open
 * different Utils phone dialogs, and online opens WebViewActivity_ with the online consulting URL
 * and title.
 */
package com.evbemex.jctrans.ui.activity;

import android.content.Intent;
import android.view.View;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.Constant;
import com.evbemex.jctrans.util.Utils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * 投诉建议
 */

@EActivity(R.layout.tab4_aboutjc_advice_a)
public class Tab4AboutJCAdviceActivity extends BaseActivity {

	@Click(resName = { "back", "callphone1", "callphone2", "online" })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.callphone1:
			Utils.showPhoneDialog(this);
			break;
		case R.id.callphone2:
			Utils.showPhoneDialog2(this);
			break;
		case R.id.online:
			Intent intent1 = new Intent();
			intent1.setClass(this, WebViewActivity_.class);
			intent1.putExtra("url", Constant.WEB_URL_ONLINE);
			intent1.putExtra("title", "在线咨询");
			// CLEAR_TOP reuses a web view screen already in the task by clearing the activities
			// above it.
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			break;
		}
	}
}
