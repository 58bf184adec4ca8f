/*
 * Shows details of one logistics service from the intent on five tabbed pages. The first four are
 * web pages for detail types 1 to 4, and the last lists client cases. The tab strip follows the
 * pager once the adapter is set. Nothing is set up when the intent has no service.
 */
package com.evbemex.jctrans.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.ServiceSearchListQuery;
import com.evbemex.jctrans.ui.fragment.ClientCaseFragment;
import com.evbemex.jctrans.ui.fragment.WebViewFragment2;
import com.evbemex.jctrans.util.LogUtil;
import com.evbemex.jctrans.util.Utils;
import com.evbemex.jctrans.view.PagerSlidingTabStrip;
import com.evbemex.jctrans.view.customviewpage.ViewPagerCustomDuration;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.btn5_logistic2_a)
public class Btn5Logistic2_2Activity extends BaseActivity {
	
	@ViewById ViewPagerCustomDuration pager;
	@ViewById
	PagerSlidingTabStrip tabs;
	@ViewById TextView title;
	ServiceSearchListQuery.ServiceSearchListQueryData service;
	/**
	 * Four empty entries so that indices 0 to 3 exist before a service is read.
	 */
	String[] urls = {"","","",""};

	@AfterViews
	void onCreateView() {

		service = (ServiceSearchListQuery.ServiceSearchListQueryData) getIntent().getSerializableExtra("item");
		if (service != null) {
			title.setText(service.getServiceName());
			LogUtil.d("Btn5Logistic2Activity", "service is not null");
			 // Entry i asks for detail type i+1, so urls[2] loads typeId=3.
			 urls = new String[] { "http://app.freight-rates.example:8888/Logistic/ServiceDetailPage?serviceId=" + service.getServiceId()+"&typeId=1",
					 "http://app.freight-rates.example:8888/Logistic/ServiceDetailPage?serviceId=" + service.getServiceId()+"&typeId=2",
					 "http://app.freight-rates.example:8888/Logistic/ServiceDetailPage?serviceId=" + service.getServiceId()+"&typeId=3",
					 "http://app.freight-rates.example:8888/Logistic/ServiceDetailPage?serviceId=" + service.getServiceId()+"&typeId=4"};

			adapter = new MyPagerAdapter(getSupportFragmentManager());

			pager.setAdapter(adapter);

			// The tab strip takes its tabs from the pager's adapter, so the adapter must be set
			// first.
			tabs.setViewPager(pager);
			tabs.setIndicatorColorResource(R.color.cyan);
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

	private MyPagerAdapter adapter;
	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Five titles for four URLs: only the last tab has no URL and shows client cases.
		 */
		private final String[] TITLES = { "介绍", "业务范围", "操作流程", "注意事项", "客户案例" };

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

		@Override
		public Fragment getItem(int position) {
			// Positions 0 to 3 load urls[position]; position 4 (TITLES.length-1) gives the client
			// case list, with service id 0 if no service was passed.
			return position!=TITLES.length-1?WebViewFragment2.newInstance(urls[position]):ClientCaseFragment.newInstance(null==service?0:service.getServiceId());
		}
	}
}
