/*
 * Shows the join-partnership screen. Tapping one of five bound views opens the matching join page
 * in WebViewActivity_, and the jc56 view opens the website in an external browser.
 */
package com.evbemex.jctrans.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.injoin)
public class InJoinFragment extends BaseFragment {

	@ViewById
	ListView list;
	private List<String> listValue = new ArrayList<String>(); 
	String values[] = { "合作加盟概述", "加盟体系优势", "远航五统一管理" };
	/**
	 * Keeps the last chosen join id between clicks; -1 means no view has been tapped yet.
	 */
	private int position = -1;
	
	@AfterViews
	void onCreateView() {
	}
	@Click({R.id.join3,R.id.join2,R.id.join1,R.id.join2_1,R.id.join3_1})
	void onClick(View view){
		// join1 maps to 1, join2 and join2_1 to 2, and join3 and join3_1 to 3. The id goes into
		// the URL and values[position - 1] gives the title, so join2_1 shows values[1].
		switch (view.getId()) {
		case R.id.join3:
		case R.id.join3_1:
			position = 3;
			break;
		case R.id.join2:
		case R.id.join2_1:
			position = 2;
			break;
		case R.id.join1:
			position = 1;
			break;
		}
		if (position != -1) {
			Intent intent = new Intent(getActivity(), WebViewActivity_.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("url", "http://app.freight.example:8888/Global/JoinPage"
					+ "?joinId=" + position);
			intent.putExtra("title", values[position - 1]);
			startActivity(intent);
		}
	}
	@Click
	void jc56(){
		Intent intent = new Intent();        
        // An implicit VIEW intent lets the system choose an app that can open the URL.
        intent.setAction("android.intent.action.VIEW");    
        Uri content_url = Uri.parse("http://www.freight.example");   
        intent.setData(content_url);  
        startActivity(intent);
	}
	
}
