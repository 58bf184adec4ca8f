/*
 * Shows a paged list of countries for the stateId passed in the intent, titled with the "str"
 * extra, and opens a country's detail page in WebViewActivity_ when a row is tapped. The first
 * page is requested with type 101 once the views are ready. Each footer pull requests the next
 * page with type 102. Both requests go through getDatalist, which rebuilds params from the current
 * pageindex and signs them. HttpHelper reports back through receiveSucceed and receiveError, which
 * forward results as Messages to the handler: 101 replaces the adapter's data and 102 appends to
 * it.
 */
package com.evbemex.jctrans.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.CountryListQuery;
import com.evbemex.jctrans.model.CountryListQuery.CountryListQueryData;
import com.evbemex.jctrans.ui.adatper.Btn6GlobaNet_InternationalAdapter;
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
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EActivity(R.layout.btn6_globalnet_internationna02_a)
public class Btn6InternationalActivity02 extends BaseActivity implements DataReceiveListener, PullToRefreshView.OnFooterRefreshListener{

	/**
	 * Message codes for failures, kept apart from the request types 101 and 102 that success
	 * messages carry as their what.
	 */
	final int btnErr = 1;
	final int pullErr = 2;
	static final int notifyList = -1;
	static final int footRefresh = -2;
	@ViewById
	ListView list;
	@ViewById
	PullToRefreshView listParent;
	@ViewById
	TextView title;
	private ImageView footimg;
	/**
	 * Names the next page to request. It starts at 1, and onCreateView sends page 1 and moves it
	 * to 2. The first footer pull sends page 2 and moves it to 3. If that request fails,
	 * receiveError returns it to 2, so the next pull asks for page 2 again.
	 */
	int pageindex = 1;
	int stateId = -1;
	Map<String, Object> params;
	@Click({ R.id.back, R.id.phone })
	void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.back:
			
			finish();
			break;
		case R.id.phone:
			Utils.showPhoneDialog(Btn6InternationalActivity02.this);
			
			break;
		

		default:
			break;
		}
	}
	String titleStr = "";
	DisplayImageOptions options;
	@Bean
	Btn6GlobaNet_InternationalAdapter myadapter;
	@AfterViews
	void onCreateView() {
		footimg = new ImageView(Btn6InternationalActivity02.this);
		footimg.setImageResource(R.drawable.ic_foot_lv);
		// 显示图片的配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.gq_mr)
				.showImageForEmptyUri(R.drawable.gq_mr)
				.showImageOnFail(R.drawable.gq_mr).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Loading, empty-URI and failed images all show the same gq_mr placeholder, cached in
		// memory and on disc.
		myadapter.setOptions(options);
		titleStr = getIntent().getStringExtra("str");
		title.setText(titleStr);
		// -1 is sent as the stateId when the extra is missing.
		stateId = getIntent().getIntExtra("stateId", -1);
		// Only loading more from the footer is used; pull-down refresh is turned off.
		listParent.setEnablePullTorefresh(false);
		listParent.setOnFooterRefreshListener(this);
		list.setAdapter(myadapter);
		showProgressDialog();
		// Must run before the send so that params carries this page's index and verify code.
		getDatalist();
		HttpHelper.sendHttp(101, params,
				"http://app.freight.example:8888/Global/CountryListQuery", this);
		pageindex++;

	}
	@ItemClick
	void list(int position) {
		Intent intent = new Intent(this, WebViewActivity_.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The footer image is added as not selectable, so the position here indexes the adapter's
		// own rows.
		intent.putExtra("url", "http://app.freight.example:8888/Global/CountryDetailQuery?countryId="+ myadapter.getdata().get(position).getCountryId());
		intent.putExtra("title", myadapter.getdata().get(position)
				.getNameChn());
		startActivity(intent);
	}

	private void getDatalist() {
		// Each call builds a new map, so a later request does not alter the params handed over for
		// an earlier one.
		params = new HashMap<String, Object>();
		params.put("stateId", stateId);
		params.put("pageIndex", pageindex);
		params.put("pageSize", 10);

		List<String> listStr = new ArrayList<String>();
		listStr.add(String.valueOf(stateId));
		listStr.add(String.valueOf(pageindex));
		listStr.add("10");
		// The verify code is the MD5 of the three values as strings, sorted as text and then
		// joined. With stateId 5 and page 1 the order is "1", "10", "5", giving "1105". With
		// stateId 12 and page 2 it is "10", "12", "2", giving "10122".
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

	private class Myadapter extends BaseAdapter {
		private List<CountryListQueryData> listValue = new ArrayList<CountryListQueryData>();
		private LayoutInflater inflater;

		public Myadapter(List<CountryListQueryData> list) {
			this.listValue = list;
			inflater = LayoutInflater.from(Btn6InternationalActivity02.this);
		}

		public void setListValue(List<CountryListQueryData> listValue) {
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
			// Inflates a new globa_item row on every call instead of reusing convertView, and
			// shows the country's Chinese name on a white background.
			convertView = inflater.inflate(R.layout.globa_item,
					null);
			RelativeLayout layout = (RelativeLayout) convertView
					.findViewById(R.id.layout);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			layout.setBackgroundColor(Color.WHITE);
			title.setText(listValue.get(position).getNameChn());
			return convertView;

		}
	}
	ProgressDialog waiting;

	
	/**
	 * Created while the activity is being built, so handleMessage runs on that thread's looper and
	 * may update views whatever thread HttpHelper calls back on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// A null payload becomes an empty string before parsing.
			String data = "";
			if (msg.obj != null) {
				data = msg.obj.toString();
			}
			
			switch (msg.what) {
			case 101:
				dismissProgressDialog();
				try {
					CountryListQuery countryListQuery = JsonUtils
							.paraseCLQ(data);
					if (countryListQuery.getResult().equals("True")) {
						// A page shorter than the page size of 10 is the last one, so footer
						// loading is switched off and the end-of-list image is appended.
						if (countryListQuery.getList().size() <10) {
							
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);
						}
						// The first page replaces whatever the adapter holds; case 102 appends
						// instead.
						myadapter.setData(countryListQuery
								.getList());// 获取数据
					} else {
						Utils.showDialogReceive("",
								countryListQuery.getErrDate(),
								Btn6InternationalActivity02.this, null);
					}
					

				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("",
							"jsonError", Btn6InternationalActivity02.this, null);
				}

				break;
			case 102:
				// Ends the footer's loading state before parsing, so it stops on the success,
				// server-error and JSON-error paths alike.
				listParent.onFooterRefreshComplete();
				try {
					CountryListQuery countryListQuery = JsonUtils
							.paraseCLQ(data);
					if (countryListQuery.getResult().equals("True")) {
						if (countryListQuery.getList().size() <10) {
					
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);
						}
						myadapter.addData(countryListQuery.getList());
					} else {
						Utils.showDialogReceive("",
								countryListQuery.getErrDate(),
								Btn6InternationalActivity02.this, null);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("",
							"jsonError", Btn6InternationalActivity02.this, null);
				}
				break;
			case pullErr://上拉错误处理
				listParent.onFooterRefreshComplete();
				Utils.showDialogReceive("",
						"NetError", Btn6InternationalActivity02.this, null);
				break;
			case btnErr: //点击按钮错误处理
				dismissProgressDialog();
				Utils.showDialogReceive("",
						"NetError", Btn6InternationalActivity02.this, null);
				break;

			default:
				break;
			}
		}

	};
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getDatalist();
		HttpHelper.sendHttp(102, params,
				"http://app.freight.example:8888/Global/CountryListQuery", this);
		pageindex++;
	}

	@Override
	public void receiveSucceed(String data, int type) {
		Message msg = new Message();
		msg.what = type;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		// Dismissed here directly as well as in the btnErr case of the handler.
		dismissProgressDialog();
		// Any other type posts no message but still lowers pageindex.
		switch (type) {
		case 102:
			handler.sendEmptyMessage(pullErr);
			break;
		case 101:
			handler.sendEmptyMessage(btnErr);
			break;
		}
		// Undoes the increment made right after the send, so the page that failed is requested
		// again.
		pageindex--;
	}
}
