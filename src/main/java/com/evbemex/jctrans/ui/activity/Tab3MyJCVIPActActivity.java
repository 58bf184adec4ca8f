/*
 * Shows a paged list of activity entries fetched over HTTP and opens a web view for the tapped
 * entry. onCreateView and onFooterRefresh each rebuild params through getListData for the current
 * pageIndex, send the request tagged btn or pull, then advance pageIndex. HttpHelper reports back
 * through receiveSucceed or receiveError, which forward a message to handler keyed by that tag.
 * The handler parses the page, appends it to listValue, which the adapter shares, and steps
 * pageIndex back on failure so the next request repeats the same page.
 */
package com.evbemex.jctrans.ui.activity;

import android.content.DialogInterface;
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
import com.evbemex.jctrans.constant.Constant;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.ActivityListQuery;
import com.evbemex.jctrans.model.ActivityListQuery.ActivityListQueryData;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Pref_;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;

@EActivity(R.layout.tab3_myjc_vipactivity_a)
public class Tab3MyJCVIPActActivity extends BaseActivity implements
		DataReceiveListener, OnFooterRefreshListener {
	/**
	 * The login value stored here is checked in onActivityResult.
	 */
	@Pref
	Pref_ pref_;

	@ViewById
	PullToRefreshView listParent;
	@ViewById
	ListView list;
	ViewAdapter adapter;
	List<ActivityListQueryData> listValue = new ArrayList<ActivityListQueryData>();
	/**
	 * Next page to request; incremented right after each send and decremented by the error cases
	 * in handler.
	 */
	int pageIndex = 1;
	Map<String, Object> params;
	static final int LOGINTYPE = 1;
	/**
	 * Request tags passed to sendHttp and returned as type, so handler knows whether to close the
	 * progress dialog (btn) or the footer indicator (pull); the two negative error codes mirror
	 * them.
	 */
	final int btn = -1;
	final int pull = -2;
	final int btnErr = -3;
	final int pullErr = -4;
	@Click(R.id.back)
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@ItemClick
	void list(int position) {
		Intent webview = new Intent();
		webview.setClass(this, WebViewActivity_.class);
		webview.putExtra("url",listValue.get(position).getRichUrl()
				+ listValue.get(position).getActId());
		webview.putExtra("title", listValue.get(position).getName());
		webview.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(webview);
	}

	private ImageView footimg;

	@AfterViews
	void onCreateView() {
		// Created once and attached as the list footer when a short page shows the end of the
		// data.
		footimg = new ImageView(this);
		footimg.setImageResource(R.drawable.ic_foot_lv);
		listValue.clear();
		// Top pull is turned off, so more data loads only through the footer refresh.
		listParent.setEnablePullTorefresh(false);
		listParent.setOnFooterRefreshListener(this);
		adapter = new ViewAdapter(listValue);
		list.setAdapter(adapter);

		// loading data
		showProgressDialog();
		// http request to get list data
		getListData();
		HttpHelper.sendHttp(btn, params,
				"http://app.logistics.example:8888/Member/ActivityListQuery", this);
		// Advancing here means the first footer refresh asks for page 2.
		pageIndex++;
	}

	/**
	 * Builds the query plus verifyCode, an MD5 of the parameter values sorted as strings and
	 * joined. With page 2 and a page size of 10, "10" sorts before "2", giving "102".
	 */
	private void getListData() {
		params = new HashMap<String, Object>();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", Constant.PAGESIZE);
		// verifyCode is the MD5 of the sorted parameter values
		List<String> listStr = new ArrayList<String>();
		listStr.add(pageIndex + "");
		listStr.add(Constant.PAGESIZE + "");
		Collections.sort(listStr);
		StringBuffer sbuf = new StringBuffer();
		for (int i = 0; i < listStr.size(); i++) {
			sbuf.append(listStr.get(i));
		}
		try {
			// If hashing throws, params lacks verifyCode but is still sent by the caller.
			params.put("verifyCode", Utils.MD5(sbuf.toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LOGINTYPE:
			// After returning from the LOGINTYPE request with an empty login value, a prompt is
			// shown whose button closes this screen.
			if (pref_.getLogin().get().equals("")) {
				HttpHelper.showDialog("请登录后在修改密码", "提示",
						Tab3MyJCVIPActActivity.this,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// http request to get list data
		getListData();
		HttpHelper.sendHttp(pull, params,
				"http://app.logistics.example:8888/Member/ActivityListQuery", this);
		pageIndex++;
	}

	// get data from HTTP
	@Override
	public void receiveSucceed(String data, int type) {
		// Forwards the body to handler, so parsing and view changes run on the thread whose looper
		// created handler, the one that built the activity.
		Message msg = new Message();
		msg.what = type;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		// Only the two known tags are mapped to error messages; any other type is dropped.
		switch (type) {
		case btn:
			handler.sendEmptyMessage(btnErr);
			break;
		case pull:
			handler.sendEmptyMessage(pullErr);
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String data = "";
			if (msg.obj != null) {
				data = msg.obj.toString();
			}
			switch (msg.what) {
			case btn:
				dismissProgressDialog();
				try {
					ActivityListQuery model = JsonUtils
							.paraseActivityListQuery(data);
					// A page shorter than PAGESIZE is treated as the last one, so load-more is
					// turned off and the end image is shown.
					if (model.getList().size() < Constant.PAGESIZE) {
						listParent.setEnablePullLoadMoreDataStatus(false);
						Tab3MyJCVIPActActivity.this.list.addFooterView(footimg,
								null, false);
					}
					listValue.addAll(model.getList());
					// The same list instance is passed back, so this mainly keeps the adapter
					// pointing at listValue before the redraw.
					adapter.setListValue(listValue);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError",
							Tab3MyJCVIPActActivity.this, null);
				}

				break;
			case pull:
				// The footer indicator is stopped before parsing, so it ends even when the JSON
				// fails.
				listParent.onFooterRefreshComplete();
				try {
					ActivityListQuery model = JsonUtils
							.paraseActivityListQuery(data);
					if (model.getList().size() < Constant.PAGESIZE) {
						listParent.setEnablePullLoadMoreDataStatus(false);
						list.addFooterView(footimg, null, false);
					}
					listValue.addAll(model.getList());
					adapter.setListValue(listValue);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError",
							Tab3MyJCVIPActActivity.this, null);
				}
				break;
			case btnErr:
				dismissProgressDialog();
				// Undoes the increment made after sending, so the failed page is requested again.
				pageIndex--;
				Utils.showDialogReceive("", "NetError",
						Tab3MyJCVIPActActivity.this, null);
				break;
			case pullErr:
				listParent.onFooterRefreshComplete();
				pageIndex--;
				Utils.showDialogReceive("", "NetError",
						Tab3MyJCVIPActActivity.this, null);
				break;
			default:
				break;
			}
		}
	};

	public class ViewAdapter extends BaseAdapter {
		/**
		 * The constructor replaces this with the activity's list, so both refer to one list.
		 */
		List<ActivityListQueryData> listValue = new ArrayList<ActivityListQueryData>();

		public ViewAdapter(List<ActivityListQueryData> listValue) {
			setListValue(listValue);
			init();
		}

		public void setListValue(List<ActivityListQueryData> listValue) {
			this.listValue = listValue;
		}

		private LayoutInflater inflater;

		private void init() {
			// Rows are inflated with the application context, not the activity.
			inflater = LayoutInflater
					.from(Tab3MyJCVIPActActivity.this.getApplicationContext());
		}

		@Override
		public int getCount() {
			return listValue.size();
		}

		@Override
		public Object getItem(int position) {
			return listValue.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, which stay valid because items are only appended.
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			// Each call inflates a new row and fills it with the entry's name and input date.
			View view = inflater.inflate(
					R.layout.tab3_myjc_vipactivity_a_item, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(listValue.get(position).getName());
			TextView datatime = (TextView) view.findViewById(R.id.datatime);
			datatime.setText(listValue.get(position).getInputDate());
			return view;
		}

	}

}
