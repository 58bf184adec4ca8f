/*
 * Shows a domestic city list headed by an intro text row, loaded by two chained requests: the
 * intro page first, then page 1 of the city list, with later pages fetched when the user pulls the
 * list footer. Network callbacks only wrap each response in a Message. The handler parses it on
 * the thread that created the fragment, appends cities to the shared listValue and refreshes the
 * adapter. The request type (0, 101, 102) travels as the Message code, while codes 1 to 3 mark
 * network failures. pageindex is the next page to request and is stepped back when a city-list
 * request fails.
 */
package com.evbemex.jctrans.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.DomeCityListQuery;
import com.evbemex.jctrans.model.DomeCityListQuery.DomeCityListQueryData;
import com.evbemex.jctrans.model.DomesticIntroPage;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Utils;
import com.evbemex.jctrans.view.PullToRefreshView;
import com.evbemex.jctrans.view.PullToRefreshView.OnFooterRefreshListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EFragment(R.layout.inload)
public class InLoadFragment extends BaseFragment implements DataReceiveListener, OnFooterRefreshListener {
	@ViewById
	PullToRefreshView listParent;
	@ViewById
	ListView list;
	Myadapter myadapter;
	/**
	 * Next page number to request; it starts at 1 and is advanced right after each city-list
	 * request is sent.
	 */
	int pageindex = 1;
	Map<String, Object> params;
	static final int notifyList = -1;
	static final int footRefresh = -2;
	private List<DomeCityListQueryData> listValue = new ArrayList<DomeCityListQueryData>();
	ProgressDialog waiting;
    /**
     * Last intro text received, kept so that a rebuilt adapter can restore the header without
     * fetching the intro again.
     */
    String intrc="";
	/**
	 * Failure codes for the handler; they must differ from the request types 0, 101 and 102, which
	 * are used as success codes.
	 */
	final int btnErr = 1;
	final int pullErr = 2;
	final int zeroErr = 3;
	/**
	 * Runs after the annotated views are bound. Pull-down refresh is turned off, so only the
	 * footer pull loads more. If the fragment returns with cities already loaded, no request is
	 * sent and the saved intrc refills the header.
	 */
	@AfterViews
	void onCreateView() {	
		listParent.setEnablePullTorefresh(false);
		listParent.setOnFooterRefreshListener(this);
		myadapter = new Myadapter(listValue,intrc);
		list.setAdapter(myadapter);
		if (listValue.isEmpty()) {
			createWait();
			// Type 0 fetches only the intro text; its success branch starts the first city-list
			// request, so the two requests always run in that order.
			HttpHelper.sendHttp(0, "http://app.cargo.example:8888/Global/DomesticIntroPage", this);
		}
	}

	@ItemClick
	void list(int position) {
		// position 0 is the intro header row
		if (position != 0) {
			Intent intent = new Intent(getActivity(), WebViewActivity_.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Rows are shifted by the header: tapping position 3 opens listValue index 2, with its
			// city id in the page URL and its name as the screen title.
			intent.putExtra("url",
					"http://app.cargo.example:8888/Global/DomesticCityPage?cityId=" + listValue.get(position - 1).getCityId());
			intent.putExtra("title", listValue.get(position - 1).getNameChn());
			startActivity(intent);
		}
	}
   
	/**
	 * Adapter with one extra top row for titleStr. Its listValue field shadows the fragment's, but
	 * every caller passes the fragment's list, so both fields point to the same object.
	 */
	private class Myadapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<DomeCityListQueryData> listValue = new ArrayList<DomeCityListQueryData>();
	    private String titleStr="";
		public Myadapter(List<DomeCityListQueryData> listValue,String titleStr) {
			this.listValue=listValue;
			this.titleStr=titleStr;
			inflater = LayoutInflater.from(getActivity());
		}
		public void setTitleStr(String titleStr) {
			this.titleStr=titleStr;
		}
		public void setListValue(List<DomeCityListQueryData> listValue) {
			this.listValue = listValue;
		}

		@Override
		public int getCount() {
			// Adds one row for the header, so with no cities loaded the count is 1 and only the
			// header is shown.
			return listValue.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return position==0?titleStr:listValue.get(position-1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on each call without reusing convertView; both kinds of row use
			// globa_item and differ only in which views are shown.
			View view = inflater.inflate(R.layout.globa_item, null);
			if(position==0) {
				TextView title=((TextView)view.findViewById(R.id.title));
				title.setBackgroundColor(Color.WHITE);
				title.setText(titleStr);
				TextView tv=((TextView)view.findViewById(R.id.tv));
				RelativeLayout layout=((RelativeLayout)view.findViewById(R.id.layout));
				// An empty title hides the header's contents, which is the state before the intro
				// page arrives.
				if(titleStr.equals("")){
					 layout.setVisibility(View.GONE);
					 title.setVisibility(View.GONE);
					 tv.setVisibility(View.GONE);
				}else {
					 layout.setVisibility(View.VISIBLE);
					 title.setVisibility(View.VISIBLE);
					 tv.setVisibility(View.VISIBLE);
				}
				((TextView)view.findViewById(R.id.arrow)).setVisibility(View.GONE);
				((ImageView)view.findViewById(R.id.line)).setVisibility(View.GONE);
				
			}else {
				RelativeLayout layout=((RelativeLayout)view.findViewById(R.id.layout));
				TextView title=((TextView)view.findViewById(R.id.title));
				layout.setBackgroundColor(Color.WHITE);
				title.setText(listValue.get(position-1).getNameChn());
			}
			return view;
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {    
		getDatalist();
		HttpHelper.sendHttp(102, params, "http://app.cargo.example:8888/Global/DomeCityListQuery", this);
		pageindex++;
	}

	@Override
	public void receiveSucceed(String data, int type) {
		// Passes the raw response to the handler so that parsing and view updates run on the
		// handler's thread, not the caller's.
		Message msg = new Message();
		msg.what = type;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		switch (type) {
		case 0:
			handler.sendEmptyMessage(zeroErr);
			break;
		case 101:
			handler.sendEmptyMessage(btnErr);
			pageindex--;
			break;
		case 102:
			handler.sendEmptyMessage(pullErr);
			pageindex--;
			break;
		}
	}

	/**
	 * Created without a Looper, so it runs on the thread that constructs the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String data = "";
			if (null != msg.obj)
				data = msg.obj.toString();
			switch (msg.what) {
			case 0:
				dismissWait();
				try {
					DomesticIntroPage domesticIntroPage = JsonUtils.paraseDIP(data);
					// Only the exact string "True" counts as success; anything else puts
					// placeholder text in the header. In both cases the city list is still
					// requested.
					if (domesticIntroPage.getResult().equals("True")) {
						intrc=domesticIntroPage.getData();
						myadapter.setTitleStr(domesticIntroPage.getData());
						myadapter.setListValue(listValue);
					} else {
						intrc="暂无简介";
						myadapter.setListValue(listValue);	
						myadapter.setTitleStr("暂无简介");
					
					}
					myadapter.notifyDataSetChanged();
					// The first city-list request is built here with pageindex 1; pageindex then
					// moves to 2 for the footer.
					getDatalist();
					HttpHelper.sendHttp(101, params, "http://app.cargo.example:8888/Global/DomeCityListQuery",
							InLoadFragment.this);
					pageindex++;
				} catch (JSONException e) {
				 
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", getActivity(), null);
				}
				break;
			case 101:
				dismissWait();
				try {
					DomeCityListQuery cityListQuery = JsonUtils.paraseDLQ(data);
					if (cityListQuery.getResult().equals("True")) {
						listValue.addAll(cityListQuery.getList());
						myadapter.setListValue(listValue);
						myadapter.notifyDataSetChanged();
					} else {
						Utils.showDialogReceive("", cityListQuery.getErrDate(), getActivity(), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", getActivity(), null);
				}
				break;
			case 102:
				// The footer spinner is stopped before parsing, so it stops even when the response
				// is rejected or is not valid JSON.
				listParent.onFooterRefreshComplete();
				try {
					DomeCityListQuery cityListQuery = JsonUtils.paraseDLQ(data);
					if (cityListQuery.getResult().equals("True")) {
						listValue.addAll(cityListQuery.getList());
						myadapter.setListValue(listValue);
						myadapter.notifyDataSetChanged();

						handler.sendEmptyMessage(notifyList);
					} else {
						Utils.showDialogReceive("", cityListQuery.getErrDate(), getActivity(), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", getActivity(), null);
				}
				break;
			case btnErr:
				dismissWait();
				Utils.showDialogReceive("", "NetError", getActivity(), null);
				break;
			case pullErr:
				listParent.onFooterRefreshComplete();
				Utils.showDialogReceive("", "NetError", getActivity(), null);
				break;
			case zeroErr:
				dismissWait();
				Utils.showDialogReceive("", "NetError", getActivity(), null);
				break;
			}
		}
	};

	// builds paging params; verifyCode is the MD5 of the sorted param values
	private void getDatalist() {
		params = new HashMap<String, Object>();
		params.put("pageIndex", pageindex);
		// pageSize 10 is also added to the hash input below, so both places must change together
		// or verifyCode will not match the values sent.
		params.put("pageSize", 10);
		List<String> listStr = new ArrayList<String>();
		listStr.add(pageindex + "");
		listStr.add(10 + "");
		// Values are sorted as strings, not numbers: page 1 gives "1","10" and hash input "110",
		// but page 2 gives "10","2" and input "102".
		Collections.sort(listStr);
		StringBuffer sbuf = new StringBuffer();
		for (int i = 0; i < listStr.size(); i++) {
			sbuf.append(listStr.get(i));
		}
		try {
			// If the encoding fails, params is sent without verifyCode.
			params.put("verifyCode", Utils.MD5(sbuf.toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
