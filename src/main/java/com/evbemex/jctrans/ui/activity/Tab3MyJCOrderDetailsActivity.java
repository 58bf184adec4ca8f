/*
 * Shows one job's header fields from the order passed in the launching Intent under "item", then
 * fetches that job's detail rows over HTTP and lists them. onCreateView fills the header, builds
 * params through getListDate and sends the request with type send. The HTTP layer answers through
 * receiveSucceed or receiveError, which post a Message to handler so that parsing and view updates
 * happen in handleMessage. On a "True" result the rows are added to listValue, the same list
 * MyAdapter reads, and the adapter is told to redraw. Any other outcome shows a dialog instead.
 */
package com.evbemex.jctrans.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.Tab3Order;
import com.evbemex.jctrans.model.Tab3OrderDetails;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Utils;
import com.evbemex.jctrans.view.MyListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@SuppressLint("HandlerLeak")
@EActivity(R.layout.tab3_myjc_orderdetails_a)
public class Tab3MyJCOrderDetailsActivity extends BaseActivity implements DataReceiveListener {
	@ViewById
	TextView jobNO, jobID, jobType, startStation, endStation, pkgNum, measurement, grossWeight, jobDate;
	@ViewById
	MyListView list;
	Tab3Order.OrderDate item;
	Map<String, Object> params;
	/**
	 * Shared by reference with MyAdapter, so rows added here are the rows the list shows.
	 */
	List<Tab3OrderDetails.Tab3OrderDetailsDate> listValue = new ArrayList<Tab3OrderDetails.Tab3OrderDetailsDate>();
	MyAdapter adapter;
	/**
	 * send is both the request type given to sendHttp and the Message.what that handler switches
	 * on. sendErr marks failures.
	 */
	final int send = 1;
	final int sendErr = 2;
	
	@AfterViews
	void onCreateView() {
		// Starts from an empty list, so the adapter shows no rows until the detail response
		// arrives.
		listValue.clear();
		adapter = new MyAdapter(listValue);
		list.setAdapter(adapter);
		item = (Tab3Order.OrderDate) this.getIntent().getSerializableExtra("item");
		// Without an "item" extra, no field is set and no request is sent, so the screen stays
		// blank.
		if(item != null){
			jobNO.setText(item.getJobNO());
			jobID.setText(item.getMasterNO());
			jobType.setText(item.getJobType());
			startStation.setText(item.getStartStation());
			endStation.setText(item.getEndStation());
			pkgNum.setText(item.getPkgNum() + " 件");
			measurement.setText(item.getMeasurement() + " CBM");
			grossWeight.setText(item.getGrossweight() + " KGS");
			jobDate.setText(item.getJobDate());
			showProgressDialog();
			// Must run before sendHttp because it is what assigns params, which the next line
			// sends.
			getListDate();
			HttpHelper.sendHttp(send, params, "http://app.freight-portal.example:8888/Member/JobDetailQuery", this);
		}
	}

	private void getListDate() {
		try {
			params = new HashMap<String, Object>();
			params.put("jobId", item.getJobId());
			// verifyCode is the MD5 of the sorted, concatenated parameter values
			List<String> listStr = new ArrayList<String>();
			// With jobId as the only value, sorting and concatenating leave just its text form.
			// For example, jobId 42 gives verifyCode = MD5("42").
			listStr.add(item.getJobId() + "");
			Collections.sort(listStr);
			StringBuffer sbuf = new StringBuffer();
			for (int i = 0; i < listStr.size(); i++) {
				sbuf.append(listStr.get(i));
			}
			params.put("verifyCode", Utils.MD5(sbuf.toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Click({ R.id.back, R.id.phone })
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

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is closed for every message, so failures also clear it.
			dismissProgressDialog();
			String data = "";
			if (msg.obj != null) {
				data = msg.obj.toString();
			}
			switch (msg.what) {
			case send:
				try {
					Tab3OrderDetails model =  JsonUtils.paraseTab3ODD(data);
					// Rows are appended to the shared list. setListValue hands back that same
					// list, so the adapter's reference does not change.
					if (model.getResult().equals("True")) {
						listValue.addAll(model.getList());
						adapter.setListValue(listValue);
						adapter.notifyDataSetChanged();
					} else {
						// For a non-"True" result, the server's error text from getErrDate is
						// shown.
						Utils.showDialogReceive("", model.getErrDate(), 
								Tab3MyJCOrderDetailsActivity.this, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", 
							"jsonError", Tab3MyJCOrderDetailsActivity.this, null);
				}
				break;
			case sendErr:
				Utils.showDialogReceive("", 
						"NetError", Tab3MyJCOrderDetailsActivity.this, null);
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void receiveSucceed(String data, int type) {
		// Packs the response body and request type into a Message, so handler does the work in
		// handleMessage.
		Message msg = new Message();
		msg.what = type;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		// Every failure becomes sendErr whatever the type or errCode, and the response body is
		// dropped.
		handler.sendEmptyMessage(sendErr);
	}
	
	/**
	 * Reads from the list it was given, without copying it. Changes to the activity's listValue
	 * show up after notifyDataSetChanged.
	 */
	private class MyAdapter extends BaseAdapter {
		List<Tab3OrderDetails.Tab3OrderDetailsDate> listValue = new ArrayList<Tab3OrderDetails.Tab3OrderDetailsDate>();
		LayoutInflater inflater;

		public MyAdapter(List<Tab3OrderDetails.Tab3OrderDetailsDate> listValue) {
			this.listValue = listValue;
			inflater = LayoutInflater.from(Tab3MyJCOrderDetailsActivity.this);
		}

		public void setListValue(
				List<Tab3OrderDetails.Tab3OrderDetailsDate> listValue) {
			this.listValue = listValue;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row view on each call; convertView is not reused.
			View view = inflater.inflate(
					R.layout.tab3_myjc_orderdetails_a_item, null);
			TextView opDate = (TextView)view.findViewById(R.id.opDate);
			TextView pointName = (TextView)view.findViewById(R.id.pointName);
			opDate.setText(listValue.get(position).getOpDate());
			pointName.setText(listValue.get(position).getPointName());
			return view;
		}
	}
}
