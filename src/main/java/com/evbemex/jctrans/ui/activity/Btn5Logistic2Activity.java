/*
 * Shows details of one logistics service passed in the intent on two swipeable pages. The first
 * page is a web page for the service, and the second lists client cases. The buttons btn1 and btn2
 * and page swipes keep select in step, and txtChange redraws the two tab labels from it. Nothing
 * is set up when the intent has no item.
 */
package com.evbemex.jctrans.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.ScopeList;
import com.evbemex.jctrans.ui.fragment.ClientCaseFragment;
import com.evbemex.jctrans.ui.fragment.WebViewFragment2;
import com.evbemex.jctrans.util.LogUtil;
import com.evbemex.jctrans.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.btn5_logistic2_a)
public class Btn5Logistic2Activity extends BaseActivity {
	
	@ViewById ViewPager pager;
	@ViewById LinearLayout tabs;
	@ViewById TextView tv1, tv1B, tv2, tv2B, title;
	/**
	 * Index of the shown page, 0 or 1; it starts at 0, matching the pager's first page.
	 */
	private int select = 0;
	ScopeList scopeList;
	String url;

	@AfterViews
	void onCreateView() {
		
		// When the item is missing the pager gets no adapter and the screen stays empty apart from
		// the header.
		scopeList = (ScopeList) getIntent().getSerializableExtra("item");
		if (scopeList != null) {
			title.setText(scopeList.getServiceName());
			LogUtil.d("Btn5Logistic2Activity", "scopeList is not null");
			// The detail page for this service always uses typeId=1.
			url = "http://app.freight-rates.example:8888/Logistic/ServiceDetailPage?serviceId=" + scopeList.getServiceId()+"&typeId=1";
			adapter = new MyPagerAdapter(getSupportFragmentManager());
			
			pager.setAdapter(adapter);
			
			// Swipes update select and the tab labels the same way the buttons do.
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					select = position;
					txtChange();
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
	}
	
	
	@Click({R.id.back,R.id.phone})
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.phone:
			Utils.showPhoneDialog(this);
			break;
		default:
			break;
		}
	}
	

	@Click
	void btn1() {
		// The button does nothing if its page is already shown.
		if(select != 0){
			select = 0;
			txtChange();
			pager.setCurrentItem(0);
		}
	}

	@Click
	void btn2() {
		if(select != 1){
			select = 1;
			txtChange();
			pager.setCurrentItem(1);
		}
	}

	/**
	 * The selected tab gets the cyan2 color and a visible underline view, and the other tab turns
	 * black with its underline hidden.
	 */
	private void txtChange() {
		switch (select) {
		case 0:
			tv1.setTextColor(getResources().getColor(R.color.cyan2));
			tv1B.setVisibility(View.VISIBLE);
			tv2.setTextColor(0xFF000000);
			tv2B.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tv2.setTextColor(getResources().getColor(R.color.cyan2));
			tv2B.setVisibility(View.VISIBLE);
			tv1.setTextColor(0xFF000000);
			tv1B.setVisibility(View.INVISIBLE);
			break;
		}
	}

	private MyPagerAdapter adapter;
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private final String[] TITLES = { "介绍", "客户案例" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		/**
		 * Page 0 is the detail web page; any other position gives the client case list, with
		 * service id 0 if no item was passed.
		 */
		@Override
		public Fragment getItem(int position) {
			return position==0?WebViewFragment2.newInstance(url):ClientCaseFragment.newInstance(null==scopeList?0:scopeList.getServiceId());
		}
	}
}
