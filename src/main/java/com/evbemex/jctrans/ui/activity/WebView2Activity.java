/*
 * Shows details of one gift item passed in the intent extra item. The screen has a square image
 * pager with dot indicators, name, required points, real value, a redeem button set by status, and
 * the rich description in a WebView. Redeeming routes by item type G, P or C to one of three apply
 * screens. Without a stored login it first opens the login screen for result, and ICan repeats the
 * same routing on success. onCreateView builds the pages and listPoint, and onPageSelected keeps
 * the dot for the current page highlighted.
 */
package com.evbemex.jctrans.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.GiftListQuery;
import com.evbemex.jctrans.util.Pref_;
import com.evbemex.jctrans.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.webview3)
public class WebView2Activity extends BaseActivity implements ViewPager.OnPageChangeListener{
	@ViewById
	TextView title;
	@ViewById
	TextView apply;//兑换
	@ViewById
	TextView name;
	@ViewById
	TextView costscore;
	@ViewById
	TextView realValue;
	@ViewById
	TextView giftType;
	@ViewById
	ViewPager adv_pager;
	@ViewById
	RelativeLayout adVIP;
	@ViewById
	LinearLayout pointLay;
	@ViewById
	WebView webV;
	@ViewById
	LinearLayout loading_layout;
	/**
	 * Square params, screen width on both sides, shared by the pager container and every page
	 * image.
	 */
	LinearLayout.LayoutParams lp_adVIP;
	List<ImageView> listShowView = new ArrayList<ImageView>();
	/**
	 * One dot per picture, at the same index as its page; empty when the item has no pictures.
	 */
	List<ImageView> listPoint = new ArrayList<ImageView>();
	FirstPageAdapter adapter;
	DisplayImageOptions options;
	@Pref
	Pref_ pref;
	/**
	 * Read from the intent in onCreateView and used afterwards by both the redeem click and ICan.
	 */
	GiftListQuery.GiftListQueryData item;
//点击事件
	@Click({R.id.back,R.id.apply})
	void onClick(View view){
		switch(view.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.apply:
			// An empty login preference means no login; request code 10002 ties this launch to
			// ICan, which receives its result.
			if(pref.getLogin().get().equals("")){
				Tab3MyJCLoginActivity_.intent(this).startType(Tab3MyJCLoginActivity.StartType.MyICan).startForResult(10002);
			}else{
				String type = item.getType();
				// G, P and C each open their own apply screen with the item in the bundle.
				// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of that
				// screen in the task.
				if(type.equals("G")){
					Intent intent = new Intent(this,Tab3MyJCApply01Activity_.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putSerializable("item", item);
					intent.putExtras(bundle);
					startActivity(intent);
				}else if(type.equals("P")){
					Intent intent = new Intent(this,Tab3MyJCApply02Activity_.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putSerializable("item", item);
					intent.putExtras(bundle);
					startActivity(intent);
				}else if(type.equals("C")){
					Intent intent = new Intent(this,Tab3MyJCApply03Activity_.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putSerializable("item", item);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					// Any other type gets a dialog whose button closes this screen.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示");
					builder.setMessage("错误商品类型,点击确定后退出");
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
					builder.show();
				}
			}
			break;
		}
	}

	@OnActivityResult(10002)
	void ICan(int resultCode,Intent data){
		if(resultCode ==RESULT_OK){
			if(data!=null){
				String type = item.getType();
				if(type.equals("G")){
					Intent intent = new Intent(this,Tab3MyJCApply01Activity_.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putSerializable("item", item);
					intent.putExtras(bundle);
					startActivity(intent);
				}else if(type.equals("P")){
					Intent intent = new Intent(this,Tab3MyJCApply02Activity_.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putSerializable("item", item);
					intent.putExtras(bundle);
					startActivity(intent);
				}else if(type.equals("C")){
					Intent intent = new Intent(this,Tab3MyJCApply03Activity_.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putSerializable("item", item);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示");
					builder.setMessage("错误商品类型,点击确定后退出");
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
					builder.show();
				}
			}
		}
	}
	
	@AfterViews
	void onCreateView(){
		loading_layout.setVisibility(View.VISIBLE);
		//图片参数
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.mr_spxq) // resource or drawable
		.showImageForEmptyUri(R.drawable.mr_spxq) // resource or drawable
		.showImageOnFail(R.drawable.mr_spxq) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		item = (GiftListQuery.GiftListQueryData) getIntent().getSerializableExtra("item");
		String type = item.getType();
		// Only G items show the gift goods type; P and C hide it, and other types keep the layout
		// default.
		if(type.equals("G")){
			giftType.setVisibility(View.VISIBLE);
			giftType.setText("礼品类型："+item.getGiftGoodsType());
		}else if(type.equals("P")){
			giftType.setVisibility(View.GONE);
		}else if(type.equals("C")){
			giftType.setVisibility(View.GONE);
		}
		int status = item.getStatus();
		// Status 1 enables the button; 2 and 3 disable it with a grey background and their own
		// label; any other status keeps the button as laid out.
		switch (status) {
		case 1:
			apply.setEnabled(true);
			apply.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_orange));
			apply.setText(getResources().getString(R.string.myjc_integralexchange_webview));
			break;
		case 2:
			apply.setBackgroundColor(getResources().getColor(R.color.back_color2));
			apply.setEnabled(false);
			apply.setText(getResources().getString(R.string.myjc_integralexchange_webview02));
			break;
		case 3:
			apply.setBackgroundColor(getResources().getColor(R.color.back_color2));
			apply.setEnabled(false);
			apply.setText(getResources().getString(R.string.myjc_integralexchange_webview03));
			break;
		}
		lp_adVIP = new LinearLayout.LayoutParams(Utils.widthPixels(this),Utils.widthPixels(this));
		adVIP.setLayoutParams(lp_adVIP);
		listShowView.clear();
		if(!item.getListpic().isEmpty()){
			// Each picture URL gets one page image and one 25x25 dot with 5 px side margins, added
			// to pointLay in page order.
			for (int i = 0; i < item.getListpic().size(); i++) {//display the pic
				ImageView image = new ImageView(this);
				image.setLayoutParams(lp_adVIP);
				ImageView point = new ImageView(this);
				LinearLayout.LayoutParams pointLP = new LinearLayout.LayoutParams(25,25);
				pointLP.leftMargin=5;
				pointLP.rightMargin=5;
				point.setLayoutParams(pointLP);
				pointLay.addView(point);
				listPoint.add(point);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoader.getInstance().displayImage(item.getListpic().get(i), image,options);
				listShowView.add(image);
			}
			for (int i = 0; i < listPoint.size(); i++) {//display the point
				listPoint.get(i).setBackgroundResource(R.drawable.quan);
			}
			// Highlights the first dot to match page 0, which is selected below.
			listPoint.get(0).setBackgroundResource(R.drawable.quan_sel);
		}else{
			// With no pictures, one page shows the empty-URI placeholder and no dots are made, so
			// onPageSelected changes nothing.
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			ImageLoader.getInstance().displayImage("", image,options);
			listShowView.add(image);
		}
		adapter = new FirstPageAdapter(listShowView);
		adv_pager.setAdapter(adapter);
		adv_pager.setOnPageChangeListener(this);
		adv_pager.setCurrentItem(0);
		title.setText(item.getName());
		name.setText(item.getName());
		costscore.setText("所需积分："+item.getCostScore());
		realValue.setText(item.getRealValue()+"");
		// Shows the real value struck through.
		realValue.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		webV.loadUrl(item.getRichUrl());
		
		webV.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//对href跳转用本机默认浏览器打开
				Uri uri = Uri.parse(url);  
				// Every link followed from the page opens in an outside app via ACTION_VIEW;
				// returning true keeps the WebView from loading it itself.
				Intent intent =new Intent(Intent.ACTION_VIEW,uri);  
				startActivity(intent);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the loading layout, which was made visible at the start of onCreateView,
				// once a page finishes.
				loading_layout.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
	}
	//图片适配器
	public class FirstPageAdapter extends PagerAdapter {
		
		/**
		 * Holds the pre-built page views; the adapter never creates views, it only attaches and
		 * detaches these.
		 */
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

		/**
		 * Adds the pre-built view for position to the pager and returns that same view as the page
		 * key, which is why isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) { 
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {	
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {	
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Resets every dot, then highlights the one at the selected index.
		for (int i = 0; i < listPoint.size(); i++) {
			listPoint.get(i).setBackgroundResource(R.drawable.quan);  
			if(position == i){
				listPoint.get(i).setBackgroundResource(R.drawable.quan_sel);
			}
		}
	}
}
