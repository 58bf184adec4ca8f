/*
 * Hosts a three-page swipe view for the domestic, international and join tabs, with a header that
 * highlights the selected tab. Swiping reports the new page through onPageSelected. Tapping a
 * header button calls onTabChange and then moves the pager. Both routes go through onTabChange,
 * which resets all three tabs to black text with hidden markers and then colours one of them. The
 * adapter builds each page fragment when the pager first asks for it and records it by position.
 * Leaving the activity clears the shared DataCacheInstance cache.
 */
package com.evbemex.jctrans.ui.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.DataCacheInstance;
import com.evbemex.jctrans.ui.fragment.BaseFragment;
import com.evbemex.jctrans.ui.fragment.Btn6GlobaNet_InLoad_Fragment_;
import com.evbemex.jctrans.ui.fragment.Btn6GlobaNet_International_Fragment_;
import com.evbemex.jctrans.ui.fragment.InJoinFragment_;
import com.evbemex.jctrans.util.Utils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.btn6_globalnet_a)
public class Btn6GlobalNetActivity extends FragmentActivity {



	@ViewById
	ViewPager viewpager;
	@ViewById
	RelativeLayout btn1, btn2, btn3;
	@ViewById
	TextView tab1B, tab2B, tab3B;
	@ViewById
	TextView text01, text02, text03;
	MyPagerAdapter adapter;
	private FragmentManager fm;
	private FragmentTransaction ft;
	BaseFragment finterN;
	BaseFragment finload;
	BaseFragment finjoin;
	BaseFragment fshow;
	@AfterViews
	void onCreateView() {
		// Swipes reach the header only through onPageSelected; the scroll and scroll-state
		// callbacks are left empty.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				onTabChange(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// 这个方法会在屏幕滚动过程中不断被调用

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// 在屏幕滚动过程中，滚动运行状态发生变化时，调用该方法

			}
		});
		adapter = new MyPagerAdapter(getSupportFragmentManager());

		// A limit of 3 is more than the two neighbours any of the three pages can have, so once a
		// page is created it stays alive and is not rebuilt when the user moves between tabs.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(adapter);

	}

	private void onTabChange(int item) {
		// Resetting first leaves exactly one tab highlighted for indexes 0–2; any other index
		// leaves all three reset.
		setDefalutValue();
		
		switch (item) {
		case 0:// 国内
			text01.setTextColor(getResources().getColor(R.color.cyan2));
			tab1B.setVisibility(View.VISIBLE);
			
			break;
		case 1:// 国际
			text02.setTextColor(getResources().getColor(R.color.cyan2));
			tab2B.setVisibility(View.VISIBLE);
			
			break;
		case 2:// 加盟
			text03.setTextColor(getResources().getColor(R.color.cyan2));
			tab3B.setVisibility(View.VISIBLE);
			
			break;

		default:
			break;
		}
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		private final String[] TITLES = { "国内", "国际", "加盟" };

		/**
		 * Filled only by getItem, so getCurFragment returns null for any position whose fragment
		 * this adapter instance has not built yet.
		 */
		public HashMap<Integer, BaseFragment> fragmentMap = new HashMap<Integer, BaseFragment>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public BaseFragment getCurFragment(int item) {
			return fragmentMap.get(item);
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return TITLES[position];
		}

		@Override
		public int getCount() {

			// Must match the three TITLES entries and the three cases in getItem and onTabChange.
			return 3;
		}

		@Override
		public Fragment getItem(int position) {

			BaseFragment fragment = null;
			switch (position) {
			case 0:// 国内
				fragment = Btn6GlobaNet_InLoad_Fragment_.builder().build();

				break;
			case 1:// 国际
				fragment = Btn6GlobaNet_International_Fragment_.builder()
						.build();

				break;
			case 2:// 加盟
				fragment = InJoinFragment_.builder().build();

				break;

			default:
				break;
			}
			fragmentMap.put(position, fragment);
			return fragment;
		}
	}

	@Click({ R.id.btn1,R.id.btn2,R.id.btn3 ,R.id.back,R.id.phone })
	void Click(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			// finish only schedules the close, so the Utils.softInput call after it still runs
			// with the clicked view.
			Utils.softInput(Btn6GlobalNetActivity.this, view);
			break;
		case R.id.phone:
			Utils.softInput(Btn6GlobalNetActivity.this, view);
			Utils.showPhoneDialog(Btn6GlobalNetActivity.this);
			break;
		case R.id.btn1:
			// When the page actually changes, setCurrentItem also fires onPageSelected, which
			// calls onTabChange again with the same index; the reset-then-highlight steps give the
			// same result either way.
			onTabChange(0);
			viewpager.setCurrentItem(0);
		

			break;
		case R.id.btn2:
			onTabChange(1);
			viewpager.setCurrentItem(1);
			break;
		case R.id.btn3:
			onTabChange(2);
			viewpager.setCurrentItem(2);
			break;
			
		default:
			break;
		}
	}
	private void setDefalutValue() {
		text01.setTextColor(Color.BLACK);
		text02.setTextColor(Color.BLACK);
		text03.setTextColor(Color.BLACK);
		tab1B.setVisibility(View.INVISIBLE);
		tab2B.setVisibility(View.INVISIBLE);
		tab3B.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Runs after the superclass teardown, so the cache is emptied every time this screen is
		// destroyed.
		DataCacheInstance.getInstance().clear();
	}
}
