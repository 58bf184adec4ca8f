/*
 * Fills the utilBady container with one fragment chosen by the "util" extra, which
 * Btn8UtilActivity sets from its utils_value array. The "title" extra is shown in the header.
 * Values 0–2 get a search fragment given its util value and an empty search string. Value 3 gets a
 * web view fragment with web set to 1, and values 6 and 7 get a fragment without search. Any other
 * value, including -1 when the extra is missing, adds no fragment.
 */
package com.evbemex.jctrans.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.ui.fragment.BaseFragment;
import com.evbemex.jctrans.ui.fragment.UtilNoSearchFragment_;
import com.evbemex.jctrans.ui.fragment.UtilSearchFragment_;
import com.evbemex.jctrans.ui.fragment.WebViewFragment_;
import com.evbemex.jctrans.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.btn8_util_child)
public class Btn8UtilChildActivity extends BaseActivity {
	@ViewById
	TextView title;
	private BaseFragment fnosearch;
	private BaseFragment fweb;
	private BaseFragment fsearch;
	private int tag = -1;
	public ImageView footimg;
	@Click({ R.id.back })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// The clicked view is passed to Utils.softInput before the activity finishes.
			Utils.softInput(Btn8UtilChildActivity.this, view);
			finish();
			break;

		default:
			break;
		}
	}

	private FragmentManager fm;
	private FragmentTransaction ft;

	private String titleStr = "";

	@AfterViews
	void onCreateView() {
		footimg = new ImageView(Btn8UtilChildActivity.this);
		footimg.setImageResource(R.drawable.ic_foot_lv);
		tag = getIntent().getIntExtra("util", -1);
		titleStr = getIntent().getStringExtra("title");
		title.setText(titleStr);
		switch (tag) {
		case 0:
		case 1:
		case 2: {
			Bundle bundle = new Bundle();
			bundle.putInt("util", tag);
			bundle.putString("searchStr", "");
			fsearch = UtilSearchFragment_.builder().build();
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			// The extra keys are merged into the argument bundle the builder attached, rather than
			// replacing it.
			fsearch.getArguments().putAll(bundle);
			// replace removes whatever fragment the container already holds, so utilBady shows
			// only this one.
			ft.replace(R.id.utilBady, fsearch);
			ft.commit();
			break;
		}
		case 3: {
			Bundle webview = new Bundle();
			webview.putInt("web", 1);
			fweb = WebViewFragment_.builder().build();
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			fweb.getArguments().putAll(webview);
			ft.replace(R.id.utilBady, fweb);
			ft.commit();
			break;
		}

		case 6:
		case 7: {
			Bundle bundle_no = new Bundle();
			bundle_no.putInt("util", tag);
			fnosearch = UtilNoSearchFragment_.builder().build();
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			fnosearch.getArguments().putAll(bundle_no);
			ft.replace(R.id.utilBady, fnosearch);
			ft.commit();
			break;
		}
		default:
			break;
		}
	}

}
