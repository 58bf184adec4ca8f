/*
 * Two-tab screen that pages between two JCHonourFragment_ instances, which differ only in the
 * "type" argument each receives ("1" or "2"). Swiping the pager and tapping a tab button both go
 * through onTabChange, which colours the chosen label and shows its underline. A tap also moves
 * the pager to that page. The pager adapter records each fragment it creates by position, so a
 * caller can look it up later.
 */
package com.evbemex.jctrans.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.ui.fragment.BaseFragment;
import com.evbemex.jctrans.ui.fragment.JCHonourFragment_;
import com.evbemex.jctrans.util.Utils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.tab4_aboutjc_myhonour_a)
public class Tab4AboutJCHonourActivity extends FragmentActivity {
	
	
	@ViewById TextView text01;
	@ViewById TextView text02;
	@ViewById RelativeLayout btn1;
	@ViewById RelativeLayout btn2;
	@ViewById TextView tab1B;
	@ViewById TextView tab2B;
	@ViewById ViewPager viewpager;
	MyPagerAdapter adapter;
	private FragmentTransaction ft;
	private FragmentManager fm;
	
	public ImageView footimg;
	/**
	 * Values passed to the fragments under the "type" argument key: qualityType for page 0 and
	 * honourType for page 1.
	 */
	static String qualityType = "1";
	static String honourType = "2";
	
	@AfterViews void onCreateView() {
		footimg = new ImageView(this);
		footimg.setImageResource(R.drawable.ic_foot_lv);
		// Keeps the tab highlight in step with the page when the user swipes instead of tapping a
		// button.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
			@Override
			public void onPageSelected(int position) {
				onTabChange(position);
			}
		});
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		// With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
		// rebuild them.
		viewpager.setOffscreenPageLimit(2);
		viewpager.setAdapter(adapter);
	}
	
	@Click({R.id.back, R.id.phone, R.id.btn1, R.id.btn2})
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.phone:
			Utils.showPhoneDialog(this);
			break;
			
		case R.id.btn1:
			onTabChange(0);
			viewpager.setCurrentItem(0);
			break;
			
		case R.id.btn2:
			onTabChange(1);
			viewpager.setCurrentItem(1);
			break;
		}
	}
	
	/**
	 * 0 selects the first tab, and any other value selects the second.
	 */
	private void onTabChange(int item) {
		if (item==0) {
			text01.setTextColor(getResources().getColor(R.color.cyan2));
			text02.setTextColor(getResources().getColor(R.color.black));
			tab1B.setVisibility(View.VISIBLE);
			tab2B.setVisibility(View.INVISIBLE);
		} else {
			text02.setTextColor(getResources().getColor(R.color.cyan2));
			text01.setTextColor(getResources().getColor(R.color.black));
			tab2B.setVisibility(View.VISIBLE);
			tab1B.setVisibility(View.INVISIBLE);
		}
	}
	
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private final String[] TITLES = {"恒通资质", "恒通荣誉"};

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Filled only in getItem, which FragmentPagerAdapter calls when the manager has no
		 * fragment for a position yet; a position it never built returns null from getCurFragment.
		 */
		public HashMap<Integer, BaseFragment> fragmentMap = new HashMap<Integer, BaseFragment>();

		public BaseFragment getCurFragment(int index) {
			return fragmentMap.get(index);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			// Each page gets its own Bundle, built fresh on each call.
			Bundle bundle = new Bundle();
			switch (position) {
			case 0:
				fragment = JCHonourFragment_.builder().build();
				bundle.putString("type", qualityType);
				fragment.setArguments(bundle);
				break;
			case 1:
				fragment = JCHonourFragment_.builder().build();
				bundle.putString("type", honourType);
				fragment.setArguments(bundle);
				break;
			}
			fragmentMap.put(position, fragment);
			return fragment;
		}

	}
}
