/*
 * Shows a grid of domestic cities, and tapping one opens that city's web page. When the views are
 * ready, the grid margins and header image are sized from the screen width. The city list comes
 * from a process-wide cache when that cache is non-empty; otherwise it is fetched over HTTP with a
 * signed page request. Network callbacks become Messages to a Handler created with the fragment.
 * The handler hides the overlay, then either parses the JSON, fills the cache and binds the
 * adapter, or shows an error dialog.
 */
package com.evbemex.jctrans.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.Constant;
import com.evbemex.jctrans.constant.ConstantUrl;
import com.evbemex.jctrans.db.DataCacheInstance;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.DomeCityListQuery;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Utils;
import com.evbemex.jctrans.view.MyGridView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EFragment(R.layout.btn6_globanet_inload_f)
public class Btn6GlobaNet_InLoad_Fragment extends BaseFragment implements
		DataReceiveListener {
	/**
	 * Margins are screen width divided by this, with integer division; a width of 1080 px gives 19
	 * px.
	 */
	private static final int denominator = 56;
	@ViewById
	ImageView titleImg;
	@ViewById
	MyGridView stations;
	int pageindex = 1;
	Map<String, Object> params;
	MyAdapter adapter;
	private List<DomeCityListQuery.DomeCityListQueryData> listValue = new ArrayList<DomeCityListQuery.DomeCityListQueryData>();

	@AfterInject
	void onAfterInject() {
		// The adapter is built after injection but before the views exist; its constructor calls
		// getActivity, so the fragment must already be attached.
		adapter = new MyAdapter();
	}

	@ItemClick
	void stations(int position) {
		Intent intent = new Intent(getActivity(), WebViewActivity_.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("url",
				"http://app.freight-portal.example:8888/Global/DomesticCityPage?cityId="
						+ listValue.get(position).getCityId());
		intent.putExtra("title", listValue.get(position).getNameChn());
		startActivity(intent);
	}

	@AfterViews
	void onCreateView() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = Utils.widthPixels(getActivity())
				/ denominator;
		layoutParams.rightMargin = Utils.widthPixels(getActivity())
				/ denominator;
		layoutParams.topMargin = Utils.widthPixels(getActivity())
				/ denominator;
		layoutParams.bottomMargin = Utils.widthPixels(getActivity())
				/ denominator;
		stations.setLayoutParams(layoutParams);
		// The header keeps a 747:544 shape; a width of 1080 gives a height of 1080*544/747 = 786
		// px.
		LinearLayout.LayoutParams layoutParams_img = new LinearLayout.LayoutParams(
				Utils.widthPixels(getActivity()), Utils.widthPixels(getActivity())
						* 544 / 747);
		titleImg.setLayoutParams(layoutParams_img);
		// The cache may be null before the first successful load, hence the null check.
		listValue = DataCacheInstance.getInstance().btn6_globaNet_Inload_listValue;
		if (listValue != null && !listValue.isEmpty()) {
			adapter.setListValue(listValue);
			stations.setAdapter(adapter);
		} else {
			createWait();
			getDatalist();
			// params must be built first. Request type 1 comes back as the callback type and
			// becomes msg.what.
			HttpHelper.sendHttp(1, params, ConstantUrl.URL_DOMECITYLISTQUERY, this);
		}
	}

	private class MyAdapter extends BaseAdapter {
		private List<DomeCityListQuery.DomeCityListQueryData> listValue = new ArrayList<DomeCityListQuery.DomeCityListQueryData>();
		private LayoutInflater inflater;

		/**
		 * One params object is shared by every grid item. With a width of 1080: 1080/7*2 = 308 px
		 * wide and 308/5*2 = 122 px tall.
		 */
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				Utils.widthPixels(getActivity()) / 7 * 2,
				Utils.widthPixels(getActivity()) / 7 * 2 / 5 * 2);

		public MyAdapter() {
			inflater = LayoutInflater.from(getActivity());
		}

		public List<DomeCityListQuery.DomeCityListQueryData> getListValue() {
			return listValue;
		}

		public void setListValue(List<DomeCityListQuery.DomeCityListQueryData> listValue) {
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
			View v = inflater.inflate(R.layout.btn2_rates_new_a_item, null);
			TextView rate_btn = (TextView) v.findViewById(R.id.rate_btn);
			// -1 is RelativeLayout.TRUE. Rules and margins are set again on the shared object on
			// every call, so all items get the same values.
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			// Vertical margins are twice the horizontal ones; at a width of 1080 that is 38 px
			// against 19 px.
			layoutParams.topMargin = Utils.widthPixels(getActivity())
					/ denominator * 2;
			layoutParams.bottomMargin = Utils.widthPixels(getActivity())
					/ denominator * 2;
			layoutParams.leftMargin = Utils.widthPixels(getActivity())
					/ denominator;
			layoutParams.rightMargin = Utils.widthPixels(getActivity())
					/ denominator;
			rate_btn.setLayoutParams(layoutParams);
			rate_btn.setTextSize(14);
			rate_btn.setGravity(Gravity.CENTER);
			rate_btn.setText(listValue.get(position).getNameChn());
			rate_btn.setBackgroundResource(R.drawable.rate_item_bg);
			return v;
		}

	}

	@Override
	public void receiveSucceed(String data, int type) {
		Message msg = new Message();
		msg.obj = data;
		msg.what = type;
		handler.sendMessage(msg);
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		// Errors for types other than 1 send no message, so the overlay stays visible.
		switch (type) {
		case 1:
			handler.sendEmptyMessage(NetError);
			break;
		}
	}

	/**
	 * verifyCode is the MD5 of the two values' decimal strings, sorted as strings and joined. For
	 * example, page 1 and size 20 give "1" and "20", which join as "120". If MD5 throws, params is
	 * sent without verifyCode.
	 */
	private void getDatalist() {
		params = new HashMap<String, Object>();
		params.put("pageIndex", pageindex);
		params.put("pageSize", Constant.GLOBANET_SIZE);

		List<String> listStr = new ArrayList<String>();
		listStr.add(pageindex + "");
		listStr.add(Constant.GLOBANET_SIZE+"");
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

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// error messages are sent empty, so obj may be null
			String data = String.valueOf(msg.obj);
			switch (msg.what) {
			case 1:
				dismissWait();
				try {
					DomeCityListQuery model = JsonUtils.paraseDLQ(data);
					// The match is an exact, case-sensitive comparison with "True".
					if (model.getResult().equals("True")) {
						DataCacheInstance.getInstance().btn6_globaNet_Inload_listValue = model
								.getList();
						listValue = DataCacheInstance.getInstance().btn6_globaNet_Inload_listValue;
						// The cache and this fragment now share the same list instance.
						adapter.setListValue(listValue);
						stations.setAdapter(adapter);
					} else {
						Utils.showDialogReceive("", model.getErrDate(),
								getActivity(), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", getActivity(), null);
				}
				break;
			// Covers NetError (500) and any other message code.
			default:
				dismissWait();
				Utils.showDialogReceive("", "NetError", getActivity(), null);
				break;
			}
		}
	};

}
