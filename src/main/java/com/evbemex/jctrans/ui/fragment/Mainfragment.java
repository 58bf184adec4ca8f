/*
 * Runs the home screen: it sizes the layout from the screen size, shows an ad carousel with
 * indicator dots, and opens activities from a grid of buttons. Until ads arrive, createView shows
 * one placeholder page and requests the ad list over HTTP. receiveSucceed stores the parsed list
 * in listpic and posts upUI to the handler, which rebuilds the pages and dots through updataUI.
 * While the fragment is started, ScrollTask advances currentItem every five seconds and posts
 * message 0 so the pager moves on the handler's thread. Swipes by the user also update currentItem
 * through onPageSelected, so auto-scroll continues from wherever the user left the carousel.
 */
package com.evbemex.jctrans.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.Constant;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.Tab1ADPic;
import com.evbemex.jctrans.ui.activity.Btn2RatesNewActivity_;
import com.evbemex.jctrans.ui.activity.Btn5LogisticActivity_;
import com.evbemex.jctrans.ui.activity.Btn5LogisticClientCaseActivity_;
import com.evbemex.jctrans.ui.activity.Btn6GlobalNetActivity_;
import com.evbemex.jctrans.ui.activity.Btn8UtilActivity_;
import com.evbemex.jctrans.ui.activity.Btn9JoinActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCGoodActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCIntegralExchangeActivity_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;
import com.evbemex.jctrans.util.DensityUtil;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Pref_;
import com.evbemex.jctrans.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;

@EFragment(R.layout.fragment_main)
@SuppressLint("HandlerLeak")
public class Mainfragment extends BaseFragment implements ViewPager.OnPageChangeListener,DataReceiveListener{
	
	@ViewById ViewPager adv_pager;
	@ViewById LinearLayout pointLay;
	@ViewById Button btn1_online,btn2_rates,btn3_integral,btn4_track,btn5_logistic,btn6_net,btn7_clent,btn8_util,btn9_join,btn10_financial;
	@ViewById LinearLayout btn1,btn2,btn3;
	@ViewById LinearLayout btn_parent;
	@ViewById RelativeLayout adVIP;
	
	/**
	 * Layout params built in createView from the screen height, one set per sized block.
	 */
	LinearLayout.LayoutParams lp_btnparent,lp_btn1,lp_btn2,lp_btn3,lp_adVIP;
	
	/**
	 * Index of the page the carousel shows or will move to next. ScrollTask writes it and
	 * onPageSelected overwrites it on swipes.
	 */
	private int currentItem  = 0;
	private ScheduledExecutorService scheduledExecutorService;
	FirstPageAdapter adapter;
	/**
	 * Pages of the carousel, one ImageView per ad, or one placeholder before ads load. The adapter
	 * holds this same list object.
	 */
	List<ImageView> listShowView=new ArrayList<ImageView>();
	/**
	 * Indicator dots, kept parallel to the ad pages.
	 */
	List<ImageView> listPoint=new ArrayList<ImageView>();
	/**
	 * Parsed ads. Its indexes line up with listShowView once updataUI has run, which the page
	 * click handler relies on.
	 */
	List<Tab1ADPic> listpic=new ArrayList<Tab1ADPic>();
	DisplayImageOptions options;

	/**
	 * Request code compared against in onActivityResult.
	 */
	static final int LOGINTYPE = 1;
	/**
	 * Message code telling the handler to rebuild the carousel from listpic.
	 */
	final int upUI = 2;
	
	@Pref Pref_ pref_;
	
	@AfterViews
	void createView(){
		// One placeholder drawable is used while loading, for an empty URI and on failure. Images
		// are cached in memory and on disk, and RGB_565 halves the memory per pixel compared with
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.mr_gg)
		.showImageForEmptyUri(R.drawable.mr_gg)
		.showImageOnFail(R.drawable.mr_gg).cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// The ad area takes a quarter of the screen height minus 40dp.
		lp_adVIP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.heightPixels(getActivity())/4-DensityUtil.dip2px(40));
		adVIP.setLayoutParams(lp_adVIP);
		
		 // Narrow screens, under 800 pixels wide, get a 5-pixel gap under each button row and
		 // wider screens get 20. The other terms are the same in both branches.
		 if (Utils.widthPixels(getActivity()) < 800) {
			 // Each of the three rows gets a third of what is left after the top quarter and 40dp,
			 // with dpi*40/160 converting 40dp to pixels. For example, height 1280 and density 320
			 // give 1280-320-80 = 880, then 880/3 = 293, and 293-5 = 288 pixels.
			 lp_btn1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (Utils.heightPixels(getActivity())-Utils.heightPixels(getActivity())/4-(Utils.DensityDpi(getActivity())*40)/160)/3-5);
			 btn1.setLayoutParams(lp_btn1);
			 lp_btn2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (Utils.heightPixels(getActivity())-Utils.heightPixels(getActivity())/4-(Utils.DensityDpi(getActivity())*40)/160)/3-5);
			 btn2.setLayoutParams(lp_btn2);
			 lp_btn3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (Utils.heightPixels(getActivity())-Utils.heightPixels(getActivity())/4-(Utils.DensityDpi(getActivity())*40)/160)/3-5);
			 btn3.setLayoutParams(lp_btn3);
		} else {
			lp_btn1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (Utils.heightPixels(getActivity())-Utils.heightPixels(getActivity())/4-(Utils.DensityDpi(getActivity())*40)/160)/3-20);
			 btn1.setLayoutParams(lp_btn1);
			 lp_btn2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (Utils.heightPixels(getActivity())-Utils.heightPixels(getActivity())/4-(Utils.DensityDpi(getActivity())*40)/160)/3-20);
			 btn2.setLayoutParams(lp_btn2);
			 lp_btn3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (Utils.heightPixels(getActivity())-Utils.heightPixels(getActivity())/4-(Utils.DensityDpi(getActivity())*40)/160)/3-20);
			 btn3.setLayoutParams(lp_btn3);
		}

		// With no ads yet, the carousel shows a single local placeholder image and asks the server
		// for the list.
		if(listpic.isEmpty()){
			listShowView.clear();
			ImageView image =new ImageView(getActivity());
			LinearLayout.LayoutParams pointLP;
			if (Utils.widthPixels(getActivity()) < 800) {
				pointLP = new LinearLayout.LayoutParams(20, 20);
			} else {
				pointLP = new LinearLayout.LayoutParams(25, 25);
			}
			pointLP.leftMargin=5;
			pointLP.rightMargin=5;
			image.setImageResource(R.drawable.mainpage);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			listShowView.add(image);
			// Resets any dots left from an earlier build to the unselected drawable.
			for(int i=0;i<listPoint.size();i++){
				listPoint.get(i).setBackgroundResource(R.drawable.quan);
			}
			// The adapter is created here, and updataUI later reuses it through setList.
			adapter=new FirstPageAdapter(listShowView);
			adv_pager.setAdapter(adapter);
			adv_pager.setOnPageChangeListener(this);
			adv_pager.setCurrentItem(0);
			// The response comes back through this fragment's receiveSucceed or receiveError
			// callbacks. The 101 type is not checked by receiveSucceed.
			HttpHelper.sendHttp(101, "http://app.logistics.example:8888/Advertise/IndexAdvList",this);
			
		}else{
			// The ads are already held from an earlier load, so the pages are rebuilt without a
			// new request.
			updataUI(listpic);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LOGINTYPE:
			pref_.getLogin().equals("");
			break;
		}
	}
	
	/**
	 * Rebuilds the carousel with one CENTER_CROP image and one dot for each entry in the list.
	 * Each image loads asynchronously through ImageLoader with the options above. It does nothing
	 * when the fragment has no activity, because new views need one as their context.
	 */
	public void updataUI(List<Tab1ADPic> list){
		if(getActivity()!=null){
			// Clears first so repeated calls replace the pages and dots instead of appending to
			// them.
			listPoint.clear();
			pointLay.removeAllViews();
			listShowView.clear();
			for(int i=0;i<list.size();i++){
				ImageView image=new ImageView(getActivity());
				ImageView point=new ImageView(getActivity());
				
				LinearLayout.LayoutParams  pointLP;
				if (Utils.widthPixels(getActivity()) < 800) {
					pointLP = new LinearLayout.LayoutParams(20,20);
				} else {
					pointLP = new LinearLayout.LayoutParams(25,25);
				}
				pointLP.leftMargin=10;
				pointLP.rightMargin=10;
				point.setLayoutParams(pointLP);
				pointLay.addView(point);
				listPoint.add(point);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(list.get(i).getUrl(),image,options);
				 
				listShowView.add(image);
			}
			for(int i=0;i<listPoint.size();i++){
				listPoint.get(i).setBackgroundResource(R.drawable.quan);
			}
			// Marks the first dot selected to match setCurrentItem(0) below. An empty list leaves
			// no dots.
			if(!listPoint.isEmpty()){
				listPoint.get(0).setBackgroundResource(R.drawable.quan_sel);
			}
			adapter.setList(listShowView);
			// Setting the adapter again makes the pager drop its old pages and ask for the new
			// ones.
			adv_pager.setAdapter(adapter);
			adv_pager.setOnPageChangeListener(this);
			adv_pager.setCurrentItem(0);
		} 
	}
	
	@Override
	public void onStart() {
		// Creates a new executor on each start, since the one shut down in onStop cannot be
		// reused. The first tick comes five seconds after start, then one every five seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5,5, TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Stops the auto-scroll ticks while the fragment is not visible.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

    @Click({R.id.btn1_online,R.id.btn2_rates,R.id.btn3_integral,R.id.btn4_track,R.id.btn5_logistic,R.id.btn6_net
 	   ,R.id.btn7_clent,R.id.btn8_util,R.id.btn9_join,R.id.btn10_financial})
	void onBtnClick(View view){
		Intent intent;
 	   switch (view.getId()) {
 	   case R.id.btn1_online:
 		   intent = new Intent();
 		   intent.setClass(getActivity(), WebViewActivity_.class)
 		   .putExtra("url",Constant.WEB_URL_ONLINE)
 		   .putExtra("title","在线咨询")
 		   .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		   startActivity(intent);
 		   break;
 	   case R.id.btn2_rates:
 		   intent = new Intent();
 		   intent.setClass(getActivity(), Btn2RatesNewActivity_.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		   startActivity(intent);
 		   break;
 	   case R.id.btn3_integral:
 		   intent = new Intent(getActivity(),Tab3MyJCIntegralExchangeActivity_.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		   startActivity(intent);
 		   break;
 	   case R.id.btn4_track:
 		   intent = new Intent(getActivity(), Tab3MyJCGoodActivity_.class);
 		   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		   startActivity(intent);
 		   break;
 	   case R.id.btn5_logistic:
 		   intent = new Intent();
 		   intent.setClass(getActivity(),Btn5LogisticActivity_.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		   startActivity(intent);
 		   break;
 	   case R.id.btn6_net:
 		   intent = new Intent();
 		   intent.setClass(getActivity(),Btn6GlobalNetActivity_.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   startActivity(intent);
 		   break;
 	   case R.id.btn7_clent:
 		  intent = new Intent(getActivity(),Btn5LogisticClientCaseActivity_.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   startActivity(intent);
 		   break;
 	   case R.id.btn8_util:
 		   intent = new Intent();
 		   intent.setClass(getActivity(),Btn8UtilActivity_.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   startActivity(intent);
 		   break;
 	   case R.id.btn9_join:
		   intent = new Intent();
		   intent.setClass(getActivity(),Btn9JoinActivity_.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   startActivity(intent);
		   break;
	   case R.id.btn10_financial:
		   intent = new Intent();
		   intent.setClass(getActivity(),WebViewActivity_.class)
		   .putExtra("url","http://app.logistics.example:8888/Finance/FinancePage?financeId=1")
		   .putExtra("title","金融").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   startActivity(intent);
		   break;
	   default:
		   break;
		}
	}
	
	/**
	 * Uses the ImageViews themselves as page objects, so isViewFromObject can compare them by
	 * identity.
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
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override  
		public void restoreState(Parcelable state, ClassLoader loader) {}  
		      
		@Override  
		public Parcelable saveState() {return null;}  

		@Override  
		public void startUpdate(View container) {}  

		@Override  
		public void finishUpdate(View container) {}  

		@Override  
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View)object);  
		}

		@Override
		public Object instantiateItem( View container, final int position) {
			((ViewPager) container).addView(list.get(position));  
			View view=list.get(position);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(!listpic.isEmpty()){
						Intent intent = new Intent();
						intent.setClass(getActivity(), WebViewActivity_.class)
						.putExtra("url", listpic.get(position).getRichUrl())
						.putExtra("title", listpic.get(position).getName())
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
			});
			return list.get(position);
		}
		
	}
	
	/**
	 * Runs on the executor thread and only computes the next index. The page change itself is
	 * posted to the handler. With three ads, currentItem goes 0, 1, 2, 0.
	 */
	private class ScrollTask implements Runnable {  
	     public void run() {  
	 		// Takes a lock on the pager object while it reads listpic and updates currentItem.
	 		synchronized (adv_pager) {
	 			// nothing to scroll until the ad list has arrived
	 			if(listpic.isEmpty()){
	 				return;
	 			}
	 			currentItem=(currentItem+1)%listpic.size();
	 			handler.sendEmptyMessage(0);
	 		}  
	     }  

	}
	
	 /**
	  * Message 0 moves the pager to currentItem. upUI rebuilds the carousel from the current
	  * listpic.
	  */
	 private Handler handler = new Handler(){  
	        @Override  
	        public void handleMessage(Message msg) {  
	        	super.handleMessage(msg);
	           switch (msg.what) {  
	               case 0:  
	            	   adv_pager.setCurrentItem(currentItem);
	                   break;
	               case upUI:
	            	   updataUI(listpic);
	            	   break;
	             
	           }  
	        }  

	 };  

		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int position) {
			currentItem=position;
			for(int i=0;i<listPoint.size();i++){
				listPoint.get(i).setBackgroundResource(R.drawable.quan);
				if(position==i){
					listPoint.get(i).setBackgroundResource(R.drawable.quan_sel);
				}
			}
		}

	@Override
	public void receiveSucceed(String data, int type) {
		try {
			listpic=JsonUtils.paraseTab1AD(data);
			handler.sendEmptyMessage(upUI);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		
	}

}
