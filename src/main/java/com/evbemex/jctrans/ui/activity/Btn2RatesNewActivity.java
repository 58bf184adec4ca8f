/*
 * Shows the rate query screen. Three tabs pick a rate type, two fields open
 * Btn2RatesSearchActivity_ to choose the start and end places, and the search button passes both
 * ids and names to Btn2RatesResultActivity_. An advertisement pager at the top first shows one
 * placeholder image and requests the OtherAdvList ads. When the reply arrives, the parsed list is
 * posted through handler to updataUI, which rebuilds the pages and indicator dots. rateType,
 * position, startId and endId together hold the current query, and -1 marks a place not yet
 * chosen.
 */
package com.evbemex.jctrans.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.DataCacheInstance;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.Tab1ADPic;
import com.evbemex.jctrans.util.DensityUtil;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

/**
 * 费率查询
 *
 */
@EActivity(R.layout.btn2_rates_new_a)
public class Btn2RatesNewActivity extends BaseActivity
						implements ViewPager.OnPageChangeListener, DataReceiveListener {


	@ViewById
	ViewPager adv_pager;

	/** 整箱 TextView  **/
	@ViewById
	TextView btn2_rates_tab1,

	/** 拼箱 TextView  **/
	btn2_rates_tab2,

	/** 空运 TextView  **/
	btn2_rates_tab3,

	/** 起始地TextView  **/
	startStr,

	/** 到达地 TextView  **/
	endStr;

	/**
	 * Tab 下方的滑动指示条
	 */
	@ViewById
	View cursor;

	/** 包含点点容器  **/
	@ViewById
	LinearLayout pointLay;

	/** 起始地城市Id  **/
	int startId = -1;

	/** 到达地城市Id  **/
	int endId = -1;

	/** 选择类型Tab位置 **/
	int position = 0;

	/** 费率类型 **/
	private String rateType;

	/** 费率类型数组  **/
	private String[] rateTypes = new String[] { "ShippingFull", "ShippingPart", "Airline" };

	/** 屏幕宽度的三分之一  **/
	private int CURSOR_WIDTH;

	/** 费率类型 点击 tab  **/
	TextView[] tabBtn;

	// Viewpage  Adapte
	FirstPageAdapter firstPageAdapter;

	// 网络请求回来的数据
	List<Tab1ADPic> listpic = new ArrayList<Tab1ADPic>();

	// 点点
	List<ImageView> listPoint = new ArrayList<ImageView>();

	// 要显示的界面
	List<ImageView> listShowView = new ArrayList<ImageView>();

	// 当前页位置
	int currentItem = 0;

	/**
	 * Message code that asks handler to rebuild the pager; code 0 asks it to show currentItem.
	 */
	final int  upUI  = 2;

	DisplayImageOptions options;

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Keeps currentItem in step with swipes and highlights only the dot at the selected index.
	 */
	@Override
	public void onPageSelected(int arg0) {
		currentItem = arg0;
		for (int i = 0; i < listPoint.size(); i++) {
			listPoint.get(i).setBackgroundResource(R.drawable.quan);
			if (arg0 == i) {
				listPoint.get(i).setBackgroundResource(R.drawable.quan_sel);
			}
		}
	}

	/**
	 * Parsing happens in the callback, but the UI rebuild is posted to handler. On a JSON error,
	 * listpic keeps its old contents and no rebuild is posted.
	 */
	@Override
	public void receiveSucceed(final String data , int type) {
		try {

			listpic = JsonUtils.paraseTab1AD(data);
			handler.sendEmptyMessage(upUI);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void receiveError(String data , int errCode,int type) {
	}

	/**
	 * Advances to the next ad and wraps around: with 3 ads, currentItem 2 becomes 0. listpic must
	 * be non-empty, because % 0 throws ArithmeticException.
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (adv_pager) {

				System.out.println("currentItem: " + currentItem);
				currentItem = (currentItem + 1) % listpic.size();
				handler.sendEmptyMessage(0);
			}
		}
	}

	private Handler handler = new Handler() {

		@Override

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					adv_pager.setCurrentItem(currentItem);// 切换当前显示的图片

					break;

				case upUI:
					updataUI(listpic); //更新UI数据

					break;
				default:
					break;

			}

		}

	};


	/**
	 * 页面按钮点击事件
	 *
	 * @param view
	 */
	@Click({R.id.back, R.id.phone, R.id.btn2_rates_tab1, R.id.btn2_rates_tab2, R.id.btn2_rates_tab3, R.id.startStr,
			R.id.endStr, R.id.btnSearch})
	void onClick(View view) {
		switch (view.getId()) {

			// 返回
			case R.id.back:
				finish();

				break;

			// 打电话
			case R.id.phone:
				Utils.showPhoneDialog(this);

				break;

			// 整箱
			case R.id.btn2_rates_tab1:
				selectTab(0);

				break;

			// 拼箱
			case R.id.btn2_rates_tab2:
				selectTab(1);

				break;

			// 空运
			case R.id.btn2_rates_tab3:
				selectTab(2);

				break;

			// 起始地  Click 事件
			case R.id.startStr:
				Intent start = new Intent();
				start.setClass(this, Btn2RatesSearchActivity_.class);
				start.putExtra("ratetype", rateType);
				// station 1 with request code 0 marks the start place; the end field below uses
				// station 2 with request code 1.
				start.putExtra("station", 1);
				start.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(start, 0);

				break;

			// 到达地 Click  事件
			case R.id.endStr:
				Intent end = new Intent();
				end.setClass(this, Btn2RatesSearchActivity_.class);
				end.putExtra("ratetype", rateType);
				end.putExtra("station", 2);
				end.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(end, 1);

				break;

			// 搜索
			case R.id.btnSearch:
				// Both places must be chosen, because selectTab resets the ids to -1 on every tab
				// change.
				if (startId != -1 && endId != -1) {
					Intent result = new Intent(this, Btn2RatesResultActivity_.class);
					result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					result.putExtra("startId", startId);
					result.putExtra("endId", endId);
					result.putExtra("ratetype", rateType);
					result.putExtra("start", startStr.getText().toString());
					result.putExtra("end", endStr.getText().toString());
					startActivity(result);

				} else {
					new AlertDialog.Builder(this).setTitle("提示")
							.setNegativeButton("OK", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setMessage("请选择起始地或目的地").show();
				}

				break;
		}
	}

	/**
	 * 点击事件
	 *
	 */
	@Click
	void yunjia_bottom_img(){
		Dialog dialog = new Dialog(this);
		ImageView view = new ImageView(this);
		view.setImageResource(R.drawable.dialog_yunjia_img);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 选择起始地与到达地后返回页面时调用此方法得到数据并显示到页面上
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// The branch is chosen by resultCode, not requestCode: 0 fills the start place and 1 fills
		// the end place. A null Intent, as on a back press, changes nothing.
		switch (resultCode) {
			case 0:
				startStr.setText(data.getStringExtra("start"));
				startId = data.getIntExtra("startId", -1);
				break;
			case 1:
				endStr.setText(data.getStringExtra("end"));
				endId = data.getIntExtra("endId", -1);
				break;
			default:
				break;
		}
	}

	/**
	 * Tab 选择类型
	 * @param position 选择类型位置
	 */
	private void selectTab(int position){
		// Tapping the tab that is already selected does nothing. Switching tabs clears both
		// places, since they were chosen for the previous rate type.
		if(this.position!=position){
			startStr.setText("");
			endStr.setText("");
			startId = -1;
			endId = -1;
			changeTab(this.position, position);  // 改变选择颜色
			rateType = rateTypes[position];
		}
	}

	/**
	 * Tab 选择类型回调方法
	 * @param currIndex  当前选择类型位置
	 * @param targetIndex 将要选择类型位置
	 */
	public void changeTab(int currIndex, int targetIndex) {
		// The field position still holds the old tab here, so it is deselected before being moved
		// to targetIndex. Callers must not update position first.
		tabBtn[position].setSelected(false);
		position = targetIndex;
		tabBtn[position].setSelected(true);
		// The cursor slides in steps of one third of the screen. With a 1080 px screen, going from
		// tab 0 to tab 2 moves it from 0 to 720 px, and setFillAfter keeps it there.
		Animation animation = new TranslateAnimation(CURSOR_WIDTH * currIndex,
				CURSOR_WIDTH * targetIndex, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);

		cursor.startAnimation(animation);

	}

	/**
	 * 初始化页面
	 */
	@AfterViews
	void onCreateView() {
		CURSOR_WIDTH = Utils.getScreenWidth(this) / 3;
		tabBtn = new TextView[3];
		btn2_rates_tab1.setSelected(true);
		tabBtn[0] = btn2_rates_tab1;
		tabBtn[1] = btn2_rates_tab2;
		tabBtn[2] = btn2_rates_tab3;
		startStr.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				getResources().getDrawable(R.drawable.yunjia_line));
		endStr.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				getResources().getDrawable(R.drawable.yunjia_line));
		rateType = "ShippingFull";

		 options = new DisplayImageOptions.Builder()
		 .showImageOnLoading(R.drawable.mr_gg)
		 .showImageForEmptyUri(R.drawable.mr_gg)
		 .showImageOnFail(R.drawable.mr_gg).cacheInMemory(true)
		 .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
		 .build();

		// listpic starts empty, so a first creation shows one placeholder page and requests the
		// ads; the non-empty branch only runs if listpic was filled beforehand.
		if (listpic.isEmpty()) {

			listShowView.clear();

			ImageView image = new ImageView(this);
			int pointSize;
			LinearLayout.LayoutParams pointLP;
			if (Utils.widthPixels(this) < 800) {
				pointSize = 20;
				pointLP = new LinearLayout.LayoutParams(pointSize, pointSize);
			} else {
				pointSize = 25;
				pointLP = new LinearLayout.LayoutParams(pointSize, pointSize);
			}
			pointLP.leftMargin = 5;
			pointLP.rightMargin = 5;

			image.setImageResource(R.drawable.mainpage);
			image.setScaleType(ImageView.ScaleType.FIT_XY);

			listShowView.add(image);

			for (int i = 0; i < listPoint.size(); i++) {
				listPoint.get(i).setBackgroundResource(R.drawable.quan);
			}


			/* 数据适配 */
			firstPageAdapter = new FirstPageAdapter(listShowView);
			// firstPageAdapter must be created here, because updataUI only calls setList on it and
			// would fail if it ran before onCreateView.
			adv_pager.setAdapter(firstPageAdapter);
			adv_pager.setOnPageChangeListener(this);
			adv_pager.setCurrentItem(0);

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("type", "1");
			HttpHelper.sendHttp(101,
					params,"http://app.freight-rates.example:8888/Advertise/OtherAdvList", this);

		} else {

			updataUI(listpic);
		}
	}

	/**
	 * Builds one image page and one 10 dp indicator dot for each ad in list order, so page i and
	 * dot i both belong to list.get(i). An empty list leaves no pages and no dots.
	 */
	public void updataUI(List<Tab1ADPic> list) {

		int dp10 = DensityUtil.dip2px(this, 10);

		if(this == null){
			return;
		}
		listPoint.clear();
		pointLay.removeAllViews();
		listShowView.clear();

		for (int i = 0; i < list.size(); i++) {
			ImageView image = new ImageView(this);
			ImageView point = new ImageView(this);
			LinearLayout.LayoutParams pointLP;
			pointLP = new LinearLayout.LayoutParams(dp10, dp10);
			pointLP.leftMargin = 10;
			pointLP.rightMargin = 10;
			point.setLayoutParams(pointLP);
			pointLay.addView(point);
			listPoint.add(point);

			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(list.get(i).getUrl(), image, options);
			listShowView.add(image);
		}

		for (int i = 0; i < listPoint.size(); i++) {
			listPoint.get(i).setBackgroundResource(R.drawable.quan);
		}
		if (!listPoint.isEmpty()) {
			listPoint.get(0).setBackgroundResource(R.drawable.quan_sel);
		}

		/* 数据适配 */
		firstPageAdapter.setList(listShowView);
		// Setting the adapter again makes the pager rebuild its pages from the new list and return
		// to page 0, matching the highlighted first dot.
		adv_pager.setAdapter(firstPageAdapter);
		adv_pager.setOnPageChangeListener(this);
		adv_pager.setCurrentItem(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared DataCacheInstance when this screen is destroyed.
		DataCacheInstance.getInstance().clear();
	}

	/**
	 * Serves the prebuilt ImageViews as pages. Each page object is the view itself, which is why
	 * isViewFromObject compares by identity.
	 */
	public class FirstPageAdapter extends PagerAdapter {
		private List<ImageView> list;

		public List<ImageView> getList() {
			return list;
		}

		public void setList(List<ImageView> list) {
			this.list = list;
		}

		public FirstPageAdapter(List<ImageView> list) {

			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(list.get(position));

			View view = list.get(position);

			// A click opens the ad at the same index in listpic, which holds because updataUI
			// builds the pages from listpic in order. While listpic is empty, the placeholder page
			// ignores clicks.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (!listpic.isEmpty()) {

						Intent intent = new Intent();
						intent.setClass(Btn2RatesNewActivity.this, WebViewActivity_.class);
						intent.putExtra("url", listpic.get(position).getRichUrl());
						intent.putExtra("title", listpic.get(position).getName());

						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
			});

			return list.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {

			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}

}
