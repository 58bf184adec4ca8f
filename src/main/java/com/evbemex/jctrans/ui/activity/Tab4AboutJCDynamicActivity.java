/*
 * Shows a paged list of news items from a news-list endpoint, loading the first page once views
 * are bound and later pages when the user pulls at the list footer. Before each request,
 * getDatalist fills the shared params map for the current pageindex. The request is then sent with
 * a type code, 101 for the first load and 102 for footer loads, and pageindex is advanced. The
 * network callbacks pass results to a Handler, which parses the JSON, appends the rows to
 * listValue and refreshes the adapter. On error, pageindex is stepped back so the same page is
 * asked for again.
 */
package com.evbemex.jctrans.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.NewsListQuery;
import com.evbemex.jctrans.model.NewsListQuery.NewsListQueryData;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Utils;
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
import org.json.JSONException;

@EActivity(R.layout.tab4_aboutjc_jcdynamic_a)
public class Tab4AboutJCDynamicActivity extends BaseActivity implements DataReceiveListener, PullToRefreshView.OnFooterRefreshListener {
	
	@ViewById ListView list;
	@ViewById PullToRefreshView listParent;
	
	MyAdapter adapter;
	/**
	 * Rebuilt by getDatalist before every request; holds pageIndex, pageSize and verifyCode.
	 */
	Map<String, Object> params;
	/**当前页*/
	int pageindex = 1;
	/**
	 * Footer image added to the list once a page shorter than the page size arrives, marking the
	 * end of the data.
	 */
	private ImageView footimg;
	/**
	 * Grows with every loaded page; the adapter holds this same list, and item clicks use a row
	 * position to index it.
	 */
	List<NewsListQueryData> listValue = new ArrayList<NewsListQueryData>();
	
	@AfterViews void onCreateView() {
		footimg = new ImageView(this);
		footimg.setImageResource(R.drawable.ic_foot_lv);
		// Pull-down refresh is turned off, so new data only comes in through footer loads.
		listParent.setEnablePullTorefresh(false); 
		listParent.setOnFooterRefreshListener(this);
		pageindex = 1;
		adapter = new MyAdapter(listValue);
		list.setAdapter(adapter);
		// Params must be built for page 1 before the send below, and pageindex is advanced only
		// after it.
		getDatalist();
		showProgressDialog();
		HttpHelper.sendHttp(101, params, "http://api.example:8888/AboutJc/NewsListQuery", this);
		// pageindex now names the next page to fetch; receiveError undoes this step if the request
		// fails.
		pageindex++;
	}
	
	@ItemClick void list(int position) {
		Intent intent = new Intent(this, WebViewActivity_.class);
		intent.putExtra("url", 
				"http://api.example:8888/AboutJc/NewsDetailPage?newsId=" + listValue.get(position).getNewId());
		intent.putExtra("title", listValue.get(position).getNewTitle());
		// If a WebViewActivity_ is already in the task, the activities above it are closed and
		// this intent goes to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Click({R.id.back, R.id.phone})
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.phone:
			Utils.showPhoneDialog(this);
			break;
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Same order as the first load: build params for the current page, send, then advance
		// pageindex.
		getDatalist();
		HttpHelper.sendHttp(102, params, "http://api.example:8888/AboutJc/NewsListQuery", this);
		pageindex++;
	}


	@Override
	public void receiveSucceed(String data, int type) {
		// Hands the raw response and its request type to the handler, so parsing and view updates
		// happen there.
		Message msg = new Message();
		msg.what = type;
		msg.obj = data;
		handler.sendMessage(msg);
	}


	@Override
	public void receiveError(String data, int errCode, int type) {
		// Turns the request type into an error code for the handler: btnErr closes the progress
		// dialog, and pullErr ends the footer spinner.
		switch (type) {
		case 101:
			handler.sendEmptyMessage(btnErr);
			break;
			
		case 102:
			handler.sendEmptyMessage(pullErr);
			break;
		}
		// For example, after the first load pageindex is 2, and a failed footer load returns it to
		// 2 so the retry asks for page 2.
		pageindex--;
	}
	
	
	static final int notifyList = -1;
	static final int footRefresh = -2;

	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Error messages carry no obj, so data stays empty for them.
			String data = "";
			if (msg.obj != null) {
				data = msg.obj.toString();
			}
			switch (msg.what) {
			case 101:
				dismissProgressDialog();
				try {
					NewsListQuery listQuery = JsonUtils.parseNLQ(data);
					if (listQuery.getResult().equals("True")) {
						// Fewer rows than the page size of 10 means this was the last page; for
						// example, 7 rows turn off further loading and add the end footer.
						if (listQuery.getList().size()<10) { 
							listParent.setEnablePullLoadMoreDataStatus(false); 
							list.addFooterView(footimg, null, false);
						} 
						
						listValue.addAll(listQuery.getList());
						adapter.setList(listValue); 
						adapter.notifyDataSetChanged();
					} else {
						Utils.showDialogReceive("", listQuery.getErrDate(), Tab4AboutJCDynamicActivity.this, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", Tab4AboutJCDynamicActivity.this, null);
				}
				break;
				
			case 102:
				// The footer spinner is stopped before parsing, so it also ends when the JSON
				// fails to parse.
				listParent.onFooterRefreshComplete(); 
				try {
					NewsListQuery listQuery = JsonUtils.parseNLQ(data);
					if (listQuery.getResult().equals("True")) {
						if (listQuery.getList().size()<10) { 
							listParent.setEnablePullLoadMoreDataStatus(false); 
							list.addFooterView(footimg, null, false);
						} 
						
						listValue.addAll(listQuery.getList());
						adapter.setList(listValue); 
						adapter.notifyDataSetChanged();  
					} else {
						Utils.showDialogReceive("", listQuery.getErrDate(), Tab4AboutJCDynamicActivity.this, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", Tab4AboutJCDynamicActivity.this, null);
				}
				break;
				
			case btnErr:
				dismissProgressDialog();
				Utils.showDialogReceive("", "NetError", Tab4AboutJCDynamicActivity.this, null);
				break;
				
			case pullErr:
				listParent.onFooterRefreshComplete();
				Utils.showDialogReceive("", "NetError", Tab4AboutJCDynamicActivity.this, null);
				break;
			}
		};
	};
	/**
	 * These are constant instance fields, so the handler switch can use them as case labels; their
	 * values do not clash with the request types 101 and 102.
	 */
	final int btnErr = 1;
	final int pullErr = 2;
	
	private class MyAdapter extends BaseAdapter {

		LayoutInflater inflater;
		/**
		 * Replaced in the constructor by the activity's listValue, so the adapter reads the same
		 * list the handler appends to.
		 */
		private List<NewsListQueryData> list = new ArrayList<NewsListQueryData>();

		public MyAdapter(List<NewsListQueryData> list) {
			inflater = LayoutInflater.from(Tab4AboutJCDynamicActivity.this);
			this.list = list;
		}
		
		public void setList(List<NewsListQueryData> list){  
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored.
			convertView = inflater.inflate(R.layout.my_jc2, null);
			ImageView picView = (ImageView) convertView.findViewById(R.id.pic);
			TextView childText = (TextView) convertView
					.findViewById(R.id.childText);
			childText.setText(list.get(position).getNewTitle());
			return convertView;
		}
	}
	
	private void getDatalist() {
		// Builds a new map each call, so no values carry over from the previous request.
		params = new HashMap<String, Object>();
		params.put("pageIndex", pageindex);
		params.put("pageSize", 10);
		List<String> listStr = new ArrayList<String>();
		listStr.add(pageindex+"");
		listStr.add("10");
		
		// The sort is by string, not by number: page 1 gives "1","10" and the signature input
		// "110"; page 2 gives "10","2" and the input "102".
		Collections.sort(listStr);   
		StringBuffer sbuf = new StringBuffer();
		for (int i = 0; i < listStr.size(); i++) {
			sbuf.append(listStr.get(i));
		}
		
		try {
			params.put("verifyCode", Utils.MD5(sbuf.toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
