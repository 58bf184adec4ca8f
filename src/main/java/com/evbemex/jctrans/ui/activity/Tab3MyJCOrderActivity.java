/*
 * Shows the signed-in member's job orders as a paged list, with keyword search and a slide-up
 * filter panel for inner type, status and end station. Each query goes through getListDate, which
 * packs the current search text, filters and pageIndex into params with a signature, and then
 * through HttpHelper.sendHttp. Results arrive in receiveSucceed or receiveError and are posted to
 * the handler, which appends rows to listValue and manages the load-more footer. A new query (on
 * start, on a search key or on filter confirm) resets pageIndex to 1 and empties listValue first,
 * while pulling the footer asks for the next page with the same filters. The two filter adapters
 * own their option arrays and selection flags, and the activity copies the chosen values into
 * innertype and statusid only on confirm.
 */
package com.evbemex.jctrans.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.Constant;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.Tab3Order;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Pref_;
import com.evbemex.jctrans.util.Utils;
import com.evbemex.jctrans.view.NoResultView;
import com.evbemex.jctrans.view.PullToRefreshView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;

@SuppressLint("HandlerLeak")
@EActivity(R.layout.tab3_myjc_order_a)
public class Tab3MyJCOrderActivity extends BaseActivity implements
		TextView.OnEditorActionListener ,DataReceiveListener,PullToRefreshView.OnFooterRefreshListener{

	static final int LOGINTYPE = 1;

	@Pref
	Pref_ pref_ ;

	@ViewById
	EditText search;

	@ViewById
	RelativeLayout filtrate;

	@ViewById
	FrameLayout layer;

	@ViewById
	LinearLayout hiddenlayout;

	@ViewById
	ListView innerType_list, statusId_list;

	@ViewById
	TextView innerType, statusId, innerType_isSelected, statusId_isSelected,
			endstationStr, confirm, cancel, filtrate_btn,isScreened;

	InnerTypeAdatpter iAdatpter;
	StatuAdapter sAdapter;
	/**
	 * Which filter tab is showing; after any tab click exactly one of innerTypeFlag and
	 * statusIDFlag is true, starting with the inner-type tab.
	 */
	boolean innerTypeFlag = true;
	boolean statusIDFlag;
	/**
	 * True when a non-default inner type or status is picked in the panel; on confirm either one
	 * shows the isScreened marker.
	 */
	boolean isShowdotInner;
	boolean isShowdotStatu;
	/**
	 * Applied filter values sent with every request; they change only when the filter panel is
	 * confirmed, and an empty value means no restriction.
	 */
	String innertype = "";
	String statusid = "";
	String endstation = "";

	/**
	 * Rows last tapped in each filter list; they survive cancel, so a later confirm still applies
	 * them.
	 */
	int selectPosiInner, selectPosiStatu;

	PopupWindow popupWindow;

	@ViewById
	RelativeLayout titleLayout;

	@ViewById
	PullToRefreshView listParent;
	@ViewById
	ListView list;
	@ViewById
	NoResultView noResult;	

	MyAdapter adapter;
	
	private ImageView footimg;
	final int notifyList = -1;
	final int footRefresh = -2;
	String searchText = "";
	/**
	 * Rebuilt by getListDate before each sendHttp, so each request carries the state at the moment
	 * of that call.
	 */
	Map<String, Object> params;
	/**
	 * The page the next footer pull will ask for: each send uses it and then increments it, and
	 * receiveError steps it back so a failed page is asked for again.
	 */
	int pageIndex;
	/**
	 * Backs MyAdapter directly; it grows with each successful page and is emptied before each new
	 * query.
	 */
	List<Tab3Order.OrderDate> listValue = new ArrayList<Tab3Order.OrderDate>();

	/**
	 * Runs once views are bound: sets the panel to match the default inner-type tab, attaches the
	 * adapters and fetches page 1.
	 */
	@AfterViews
	void onCreateView() {
		search.setOnEditorActionListener(this);
		footimg = new ImageView(Tab3MyJCOrderActivity.this); 
		footimg.setImageResource(R.drawable.ic_foot_lv);
		
		listValue.clear();
	
		noResult .setVisibility(View.GONE);
		adapter = new MyAdapter(listValue);
		list.setAdapter(adapter);
		
		// Only the footer pull (load more) is used; pulling down from the top is turned off.
		listParent.setEnablePullTorefresh(false);
		listParent.setOnFooterRefreshListener(this);

		isScreened.setVisibility(View.GONE);
		layer.setVisibility(View.GONE);
		hiddenlayout.setVisibility(View.GONE);
		innerType_list.setVisibility(View.VISIBLE);
		statusId_list.setVisibility(View.GONE);

		innerType.setBackgroundColor(getResources().getColor(R.color.color_d));
		statusId.setBackgroundColor(getResources().getColor(R.color.white));

		innerType_isSelected.setVisibility(View.GONE);
		statusId_isSelected.setVisibility(View.GONE);

		innerType.setTextColor(getResources().getColor(R.color.cyan2));
		statusId.setTextColor(getResources().getColor(R.color.black));

		iAdatpter = new InnerTypeAdatpter();
		innerType_list.setAdapter(iAdatpter);

		sAdapter = new StatuAdapter();
		statusId_list.setAdapter(sAdapter);
		
		/*
		 * 加载数据
		 */
		pageIndex = 1;
		// getListDate must run before sendHttp so params carries pageIndex 1; the increment after
		// the send leaves pageIndex at 2 for the first footer pull.
		showProgressDialog();
		getListDate();
		HttpHelper.sendHttp(Constant.searchTagBtn, params, "http://app.logistics.example:8888/Member/JobListQuery",
				this);
		pageIndex ++;

	}

	/**
	 * Makes the tapped row the single checked inner type; row 0 is the unrestricted entry with an
	 * empty value, so it hides the dot.
	 */
	@ItemClick
	void innerType_list(int position) {
		boolean[] flags = iAdatpter.getInnerTypeFlag();
		for (int i = 0; i < flags.length; i++) {
			flags[i] = false;
		}
		flags[position] = true;

		// The adapter's own array is edited in place, set back and then redrawn.
		iAdatpter.setInnerTypeFlag(flags);

		iAdatpter.notifyDataSetChanged();
		
		if (position != 0) {
			innerType_isSelected.setVisibility(View.VISIBLE);
			isShowdotInner = true;
		} else {
			innerType_isSelected.setVisibility(View.GONE);
			isShowdotInner = false;
		}
		selectPosiInner = position;
	}

	@ItemClick
	void statusId_list(int position) {

		boolean[] flags = sAdapter.getStatusIdFlag();
		for (int i = 0; i < flags.length; i++) {
			flags[i] = false;
		}
		selectPosiStatu = position;
		flags[position] = true;

		sAdapter.setStatusIdFlag(flags);

		sAdapter.notifyDataSetChanged();

		if (position != 0) {
			statusId_isSelected.setVisibility(View.VISIBLE);
			isShowdotStatu = true;
		} else {
			statusId_isSelected.setVisibility(View.GONE);
			isShowdotStatu = false;
		}
	}

	@Click({ R.id.back, R.id.phone,
			R.id.filtrate_btn, R.id.cancel, R.id.confirm, R.id.endstationStr,
			R.id.innerType, R.id.statusId })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			Utils.softInput(Tab3MyJCOrderActivity.this, view);
			Tab3MyJCOrderActivity.this.finish();
			break;
		case R.id.phone:
			Utils.softInput(Tab3MyJCOrderActivity.this, view);
			Utils.showPhoneDialog(Tab3MyJCOrderActivity.this);
			break;

		case R.id.filtrate_btn:
			layer.setVisibility(View.VISIBLE);
			Utils.softInput(Tab3MyJCOrderActivity.this, view);
			hiddenlayout.setVisibility(View.VISIBLE);
			// A clickable overlay takes the taps, so the list underneath cannot be used while the
			// panel is open.
			layer.setClickable(true);
			hiddenlayout.startAnimation(AnimationUtils.loadAnimation(
					Tab3MyJCOrderActivity.this, R.anim.in_from_buttom));
			break;
		case R.id.cancel:
			// Closes the panel without touching innertype, statusid or endstation, so the current
			// results stay valid.
			layer.setVisibility(View.GONE);
			hiddenlayout.setVisibility(View.GONE);
			hiddenlayout.startAnimation(AnimationUtils.loadAnimation(
					Tab3MyJCOrderActivity.this, R.anim.out_to_buttom));
			break;
		case R.id.confirm:
			
			// Rows are cleared at once, but the new query waits until the close animation ends.
			listValue.clear();
			adapter.notifyDataSetChanged();

			// Turns the picked rows into request values; for statuses, position 3 gives "19" and
			// position 0 gives the empty string.
			innertype = iAdatpter.getInnerTypeValue()[selectPosiInner];
			statusid = sAdapter.getStatusIdValue()[selectPosiStatu];
			// The end station is read from the label text, which only the popup's confirm updates.
			endstation = endstationStr.getText().toString().trim();
			layer.setVisibility(View.GONE);
			hiddenlayout.setVisibility(View.GONE);
			Animation anim = AnimationUtils.loadAnimation(
					Tab3MyJCOrderActivity.this, R.anim.out_to_buttom);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					/*
					 * 加载数据
					 */
					pageIndex = 1;
					// Same restart as in onCreateView: page 1 with the new filters, then pageIndex
					// moves on to 2.
					showProgressDialog();
					getListDate();
					HttpHelper.sendHttp(Constant.searchTagBtn, params, "http://app.logistics.example:8888/Member/JobListQuery",
							Tab3MyJCOrderActivity.this);
					pageIndex ++;
				}
			});

			hiddenlayout.startAnimation(anim);
			
			// The marker reflects only the two list filters, not the end station.
			if(isShowdotInner||isShowdotStatu){
				isScreened.setVisibility(View.VISIBLE);
			}else{
				isScreened.setVisibility(View.GONE);
			}

			break;

		case R.id.endstationStr:
			createPop();
			break;

		case R.id.innerType:

			// Nothing happens when this tab is already active; otherwise both lists and both tab
			// styles are swapped.
			if (innerTypeFlag == false) {
				innerTypeFlag = true;
				statusIDFlag = false;

				innerType_list.setVisibility(View.VISIBLE);
				statusId_list.setVisibility(View.GONE);
				innerType.setBackgroundColor(getResources().getColor(
						R.color.color_d));
				statusId.setBackgroundColor(getResources().getColor(
						R.color.white));

				innerType.setTextColor(getResources()
						.getColor(R.color.cyan2));
				statusId.setTextColor(getResources().getColor(
						R.color.black));
			}
			break;

		case R.id.statusId:

			// Mirror of the inner-type case, switching to the status list.
			if (statusIDFlag == false) {
				statusIDFlag = true;
				innerTypeFlag = false;

				innerType_list.setVisibility(View.GONE);
				statusId_list.setVisibility(View.VISIBLE);

				innerType.setBackgroundColor(getResources().getColor(
						R.color.white));
				statusId.setBackgroundColor(getResources().getColor(
						R.color.color_d));

				innerType.setTextColor(getResources()
						.getColor(R.color.black));
				statusId.setTextColor(getResources().getColor(
						R.color.cyan2));
			}
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		switch (v.getId()) {
		case R.id.search:

			// Because && binds tighter than ||, SEND and SEARCH always trigger, while IME_NULL
			// triggers only with no event or on key down, so the key-up half of an Enter press
			// does not query twice.
			if (actionId == EditorInfo.IME_ACTION_SEND
					|| actionId == EditorInfo.IME_ACTION_SEARCH
					|| actionId == EditorInfo.IME_NULL && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
				Utils.softInput(Tab3MyJCOrderActivity.this, v);
				
				listValue.clear();
				adapter.notifyDataSetChanged();

				// The search text is captured here and reused for all later pages and filter
				// queries until the next search.
				searchText = search.getText().toString();
				/*
				 * 加载数据
				 */
				pageIndex = 1;
				showProgressDialog();
				getListDate();
				HttpHelper.sendHttp(Constant.searchTagBtn, params, "http://app.logistics.example:8888/Member/JobListQuery",
						this);
				pageIndex ++;

			}
			break;
		default:
			return false;
		}
		// Returns true for the search field even when the action was not one of the triggers, so
		// that action is consumed.
		return true;
	}

	/**
	 * Opens a focusable popup to edit the end station; its confirm writes only the endstationStr
	 * label, and the filter confirm later copies that text into endstation.
	 */
	private void createPop() {
		View view = getLayoutInflater().inflate(
				R.layout.tab3_myjc_order_a_pop, null);

		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		final EditText endStation = (EditText) view.findViewById(R.id.endStation);
		// Prefilled from the last applied endstation, not from the label, and fully selected so
		// typing replaces it.
		endStation.setText(endstation);
		Spannable content = endStation.getText();
		Selection.selectAll(content);
	

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.softInput(Tab3MyJCOrderActivity.this, v);
				popupWindow.dismiss();
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.softInput(Tab3MyJCOrderActivity.this, v);
				endstationStr.setText(endStation.getText().toString().trim());
				popupWindow.dismiss();
			}
		});

		popupWindow = new PopupWindow(view);

		// Sized to 3/10 of the screen height and 7/8 of its width; an x offset of 1/16 of the
		// width centres it, since 1/16 + 7/8 + 1/16 = 1.
		popupWindow.setHeight(Utils
				.heightPixels(Tab3MyJCOrderActivity.this) * 3 / 10);
		popupWindow
				.setWidth(Utils.widthPixels(Tab3MyJCOrderActivity.this) * 7 / 8);
		popupWindow.setFocusable(true);

		// The y offset is half the screen, minus half the popup height (3/20), minus half of 50
		// scaled by DensityDpi/160, minus 50; for a height of 1920 and DensityDpi 480 that is 960
		// - 288 - 75 - 50 = 547 below titleLayout.
		popupWindow
				.showAsDropDown(
						titleLayout,
						Utils.widthPixels(Tab3MyJCOrderActivity.this) / 16,
						(Utils.heightPixels(Tab3MyJCOrderActivity.this) / 2)
								- (Utils.heightPixels(Tab3MyJCOrderActivity.this) * 3 / 20)
								- ((Utils
										.DensityDpi(Tab3MyJCOrderActivity.this) * 50 / 160) / 2) - 50);
	}

	/**
	 * Rebuilds params from the login id, searchText, pageIndex, the fixed page size 10 and the
	 * three filters, then adds the signature.
	 */
	private void getListDate() {
		try {
			String mId = pref_.getLogin().get();
			params = new HashMap<String, Object>();
			params.put("mId", mId);
			params.put("str", searchText);
			params.put("pageIndex", pageIndex);
			params.put("pageSize", 10);
			params.put("endStation", endstation);
			params.put("innerType", innertype);
			params.put("statusId", statusid);
			List<String> listStr = new ArrayList<String>();
			// The signature list holds the same seven values as params, as strings.
			listStr.add(mId + "");
			listStr.add(searchText);
			listStr.add(pageIndex+"");
			listStr.add("10");
			listStr.add(endstation);
			listStr.add(innertype);
			listStr.add(statusid);

			// verifyCode is the MD5 of all parameter values, sorted and concatenated
			Collections.sort(listStr);

			// Sorting is by string order, so on page 2 the page size "10" sorts before "2"; the
			// values are joined with no separator.
			StringBuffer sbuf = new StringBuffer();
			for (int i = 0; i < listStr.size(); i++) {
				sbuf.append(listStr.get(i));

			}

			params.put("verifyCode", Utils.MD5(sbuf.toString()));
		} catch (UnsupportedEncodingException e) {
			// If MD5 throws, params is left without verifyCode, and the caller still sends it.
			e.printStackTrace();
		}
	}

	/**
	 * Asks for the page pageIndex already points to, with the current filters, tagged
	 * searchTagPull so the handler appends instead of resetting.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		/*
		 * 加载更多
		 */
		getListDate();
		HttpHelper.sendHttp(Constant.searchTagPull, params, "http://app.logistics.example:8888/Member/JobListQuery",
				this);
		pageIndex ++;
	}

	@Override
	public void receiveSucceed(String data, int type) {
		// Network callbacks are forwarded as messages so list and dialog updates run on the
		// handler's thread, the one that built the activity.
		Message msg = new Message();
		msg.obj = data;
		msg.what = type;
		handler.sendMessage(msg);
	}
	
	/**
	 * Failure codes share handleMessage's switch with the Constant tags, so the compiler requires
	 * all four case values to differ.
	 */
	final int btnErr = 1;
	final int pullErr = 2;
	
	@Override
	public void receiveError(String data, int errCode, int type) {
		// Undoes the increment made after the failed send, so a retry asks for the same page.
		pageIndex -- ;
		switch(type){
		case Constant.searchTagBtn:
			handler.sendEmptyMessage(btnErr);
			break;
		case Constant.searchTagPull:
			handler.sendEmptyMessage(pullErr);
			break;
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String data = "";
			if (msg.obj != null) {
				data = msg.obj.toString();
			}
			switch (msg.what) {

			// A failed first-page query only closes the progress dialog, while a failed pull also
			// ends the footer spinner.
			case btnErr:
				dismissProgressDialog();
				Utils.showDialogReceive("", "NetError", Tab3MyJCOrderActivity.this, null);
				break;
			case pullErr:
				listParent.onFooterRefreshComplete();
				Utils.showDialogReceive("", "NetError", Tab3MyJCOrderActivity.this, null);
				break;
				
			case Constant.searchTagBtn:
				dismissProgressDialog();
				try {
					Tab3Order model = JsonUtils.paraseTab3OD(data);

					// The result must equal the exact text True.
					if (model.getResult().equals("True")) {
						listParent.setEnablePullLoadMoreDataStatus(true);
						// The footer is removed first so it is never added twice when a new query
						// follows a finished one.
						list.removeFooterView(footimg);
						// Empty first page: load-more stops, the list hides and noResult shows;
						// the return skips the adapter update.
						if(model.getList().isEmpty()){
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);
							listParent.setVisibility(View.GONE);
							list.setVisibility(View.GONE);
							noResult.setVisibility(View.VISIBLE);
							return;
						}else if(model.getList() .size() < 10){
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);
						}
						listParent.setVisibility(View.VISIBLE);
						list.setVisibility(View.VISIBLE);
						noResult.setVisibility(View.GONE);
						listValue.addAll(model.getList());;
						// setList hands over the same listValue the adapter already holds;
						// notifyDataSetChanged is what redraws.
						adapter.setList(listValue);
						adapter.notifyDataSetChanged();
					} else {
						Utils.showDialogReceive("", model.getErrDate(), Tab3MyJCOrderActivity.this, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", Tab3MyJCOrderActivity.this, null);
				}
				break;
			case Constant.searchTagPull:
				try {
					// The footer spinner is stopped before parsing, so it ends even when parsing
					// throws.
					listParent.onFooterRefreshComplete();
					
					Tab3Order model = JsonUtils.paraseTab3OD(data);

					if (model.getResult().equals("True")) {
						// Same last-page rule as the first query; an empty page counts too, since
						// 0 is below 10.
						if(model.getList() .size() < 10){
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);
						}
						listValue.addAll(model.getList());;
						adapter.setList(listValue);
						adapter.notifyDataSetChanged();
					} else {
						Utils.showDialogReceive("", model.getErrDate(), Tab3MyJCOrderActivity.this, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", Tab3MyJCOrderActivity.this, null);
				}
				break;
			}
		}

	};

	/**
	 * Shows one order per row from the list it was given, which is listValue itself.
	 */
	private class MyAdapter extends BaseAdapter {
		
		List<Tab3Order.OrderDate> list = new ArrayList<Tab3Order.OrderDate>();
		LayoutInflater inflater;
		
		public MyAdapter(List<Tab3Order.OrderDate> list) {
			this.list = list;
			inflater = LayoutInflater.from(Tab3MyJCOrderActivity.this);
		}
		public void setList(List<Tab3Order.OrderDate> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

	

		@Override
		public Object getItem(int position) {
			
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(final int position, View convertView, 
				ViewGroup parent) {
			// A new row view is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.tab3_myjc_order_a_item, null);
			TextView jobNO = (TextView) view.findViewById(R.id.jobNO);
			TextView jobType = (TextView) view.findViewById(R.id.jobType);
			TextView startStation = (TextView) view
					.findViewById(R.id.startStation);
			TextView endStation = (TextView) view.findViewById(R.id.endStation);
			TextView jobDate = (TextView) view.findViewById(R.id.jobDate);
			TextView status = (TextView) view.findViewById(R.id.status);
			TextView user = (TextView) view.findViewById(R.id.user);
			
			
			jobNO.setText(list.get(position).getJobNO());
			jobType.setText(list.get(position).getJobType());
			startStation.setText(list.get(position).getStartStation());
			endStation.setText(list.get(position).getEndStation());
			jobDate.setText(list.get(position).getJobDate());
			status.setText(list.get(position).getStatus());
			// Only the user view opens the details: the tapped order goes serialized under the key
			// item to Tab3MyJCOrderDetailsActivity_, with FLAG_ACTIVITY_CLEAR_TOP.
			user.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(Tab3MyJCOrderActivity.this,
							Tab3MyJCOrderDetailsActivity_.class);
					Bundle extras = new Bundle();
					extras.putSerializable("item", list.get(position));
					intent.putExtras(extras);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Tab3MyJCOrderActivity.this.startActivity(intent);
				}
			});
			
			
			return view;
		}

	}

	/**
	 * Inner-type filter options: innerTypeStr gives the labels, innerTypeValue the request values
	 * at the same positions, and innerTypeFlag marks the checked row.
	 */
	private class InnerTypeAdatpter extends BaseAdapter {

		String[] innerTypeStr = { "不限", "空运进口", "空运出口", "多式联运", "海运出口",
				"海运进口", "陆运零拼", "内贸海运", "国内空运", "报关 、拖车运输", "国际快递", "国内快递",
				"国际铁路", "国内铁路", "空运", "海运" };
		/**
		 * Same entries as the labels except row 0, whose empty value means no inner-type filter.
		 */
		String[] innerTypeValue = { "", "空运进口", "空运出口", "多式联运", "海运出口",
				"海运进口", "陆运零拼", "内贸海运", "国内空运", "报关 、拖车运输", "国际快递", "国内快递",
				"国际铁路", "国内铁路", "空运", "海运" };
		boolean[] innerTypeFlag = { true, false, false, false, false, false,
				false, false, false, false, false, false, false, false, false,
				false, false };		
		LayoutInflater inflater;

		public InnerTypeAdatpter() {
			inflater = LayoutInflater.from(Tab3MyJCOrderActivity.this);
		}

		public String[] getInnerTypeStr() {
			return innerTypeStr;
		}

		public void setInnerTypeStr(String[] innerTypeStr) {
			this.innerTypeStr = innerTypeStr;
		}

		public String[] getInnerTypeValue() {
			return innerTypeValue;
		}

		public void setInnerTypeValue(String[] innerTypeValue) {
			this.innerTypeValue = innerTypeValue;
		}


		public boolean[] getInnerTypeFlag() {
			return innerTypeFlag;
		}

		public void setInnerTypeFlag(boolean[] innerTypeFlag) {
			this.innerTypeFlag = innerTypeFlag;
		}

		@Override
		public int getCount() {
			// The row count comes from the label array.
			return innerTypeStr.length;
		}

		@Override
		public Object getItem(int position) {
			return innerTypeValue[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(
					R.layout.tab3_myjc_integralexchange_a_item2, null);

			TextView msg = (TextView) view.findViewById(R.id.msg);
			TextView isChecked = (TextView) view.findViewById(R.id.isChecked);
			msg.setText(innerTypeStr[position]);

			// The checked row shows in cyan2 with its mark; other rows are black with the mark
			// INVISIBLE, so every row keeps the same layout.
			if (innerTypeFlag[position] == true) {
				msg.setTextColor(getResources().getColor(
						R.color.cyan2));
				isChecked.setVisibility(View.VISIBLE);
			} else {
				msg.setTextColor(getResources()
						.getColor(R.color.black));
				isChecked.setVisibility(View.INVISIBLE);
			}
			return view;
		}

	}

	/**
	 * Status filter options: labels in statusIdStr and the codes sent as statusId in statusIdValue
	 * at matching positions; row 0 sends the empty string.
	 */
	private class StatuAdapter extends BaseAdapter {

		String[] statusIdStr = { "不限", "新工作号", "舱位确认", "已到货", "操作完成", "提交结算",
				"提交内审", "内审通过", "关闭" };
		String[] statusIdValue = { "", "00", "10", "19", "40", "50", "55", "60",
				"70" };
		boolean[] statusIdFlag = { true, false, false, false, false, false,
				false, false, false };
		
		LayoutInflater inflater;

		public StatuAdapter() {
			inflater = LayoutInflater.from(Tab3MyJCOrderActivity.this);
		}

		public String[] getStatusIdStr() {
			return statusIdStr;
		}

		public void setStatusIdStr(String[] statusIdStr) {
			this.statusIdStr = statusIdStr;
		}

		public String[] getStatusIdValue() {
			return statusIdValue;
		}

		public void setStatusIdValue(String[] statusIdValue) {
			this.statusIdValue = statusIdValue;
		}

		public boolean[] getStatusIdFlag() {
			return statusIdFlag;
		}

		public void setStatusIdFlag(boolean[] statusIdFlag) {
			this.statusIdFlag = statusIdFlag;
		}

		@Override
		public int getCount() {
			// The row count comes from the value array here, unlike in the inner-type adapter.
			return statusIdValue.length;
		}

		@Override
		public Object getItem(int position) {
			return statusIdValue[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = inflater.inflate(
					R.layout.tab3_myjc_integralexchange_a_item2, null);

			TextView msg = (TextView) view.findViewById(R.id.msg);
			TextView isChecked = (TextView) view.findViewById(R.id.isChecked);
			msg.setText(statusIdStr[position]);
			// Same checked styling as in the inner-type list.
			if (statusIdFlag[position] == true) {
				msg.setTextColor(getResources()
						.getColor(R.color.cyan2));
				isChecked.setVisibility(View.VISIBLE);
			} else {
				msg.setTextColor(getResources()
						.getColor(R.color.black));
				isChecked.setVisibility(View.INVISIBLE);
			}
			return view;
		}
	}

}
