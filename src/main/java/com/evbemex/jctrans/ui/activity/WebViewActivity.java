/*
 * Shows a web page inside the app, driven by intent extras for the url, the title, and optional
 * share and phone flags. Once the views are injected, onCreateView sets up the header and then
 * takes one of three paths: it warns when the online page has no network, closes the screen when
 * the address is not http(s), or loads the page with JavaScript enabled. Links followed inside the
 * page are handed to other apps through an ACTION_VIEW intent instead of loading here. The loading
 * overlay hides when a page finishes.
 */
package com.evbemex.jctrans.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.Constant;
import com.evbemex.jctrans.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressLint("SetJavaScriptEnabled")
@EActivity(R.layout.webview)
public class WebViewActivity extends BaseActivity{//WebView的使用
	@ViewById
	LinearLayout loading_layout;
	@ViewById
	WebView webV;
	@ViewById
	TextView phone,title,share;
	/**
	 * Handles both header buttons. The phone button is only visible when a phone extra was passed.
	 */
	@Click(value={R.id.back,R.id.phone})
	void onClick(View v){
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.phone:
			Utils.showPhoneDialog(this);
			break;
		}
	}
	@AfterViews
	void onCreateView() {
		// The overlay stays up until onPageFinished. On the network-error branch nothing here
		// hides it.
		loading_layout.setVisibility(View.VISIBLE);
		String urlStr=getIntent().getStringExtra("url");
		//sub navigation
		String shareStr = getIntent().getStringExtra("share");
		String phoneStr = getIntent().getStringExtra("phone");
		// Only presence matters for share and phone: any non-null string, even an empty one, shows
		// the button.
		if(shareStr!=null){
			share.setVisibility(View.VISIBLE);
		}else{
			share.setVisibility(View.GONE);
		}
		if(phoneStr!=null){
			phone.setVisibility(View.VISIBLE);
		}else{
			phone.setVisibility(View.GONE);
		}
		title.setText(getIntent().getStringExtra("title")==null?"":getIntent().getStringExtra("title"));
		// Only the online-service address gets the network check. Any other url goes straight to
		// the scheme test.
		if(urlStr.equals(Constant.WEB_URL_ONLINE)&&!Utils.isNetworkAvaidable(this)){
			Utils.showDialogReceive("", "NetError", this, null);
		}else if(!isWebUrl(urlStr)){
			loading_layout.setVisibility(View.GONE);
			finish();
		}else {
			webV.getSettings().setJavaScriptEnabled(true);  
			webV.loadUrl(urlStr);
			webV.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					 Uri uri = Uri.parse(url);
				        Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
				        try {
				        	startActivity(intent);
				        } catch (ActivityNotFoundException e) {
				        	e.printStackTrace();
				        }
					return true;
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					loading_layout.setVisibility(View.GONE);
					super.onPageFinished(view, url);
				}
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
				
			});
		}
		
	}

	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
}
