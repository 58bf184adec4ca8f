/*
 * Shows a paged list of states and opens a detail screen for the tapped one, passing its id and
 * name. The first page is requested when the view is built with an empty list, and later pages
 * when the user pulls the footer; both use paging params from getDatalist. Network callbacks wrap
 * each response in a Message, and the handler parses it on the thread that created the fragment,
 * appending states to listValue, which the adapter shares. pageindex is stepped back whenever a
 * page fails to load, so the next pull requests it again.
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
import com.evbemex.jctrans.model.StateListQuery;
import com.evbemex.jctrans.model.StateListQuery.StateListQueryData;
import com.evbemex.jctrans.ui.activity.Btn6InternationalActivity02_;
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

@EFragment(R.layout.internationnal)
public class InternationalFragment extends BaseFragment implements DataReceiveListener, OnFooterRefreshListener {
	@ViewById
	PullToRefreshView listParent;
	@ViewById
	ListView list;
	Myadapter myadapter;
	Map<String, Object> params;
	ProgressDialog waiting;
	int pageindex = 1;
	private List<StateListQueryData> listValue = new ArrayList<StateListQueryData>();
	static final int notifyList = -1;
	static final int footRefresh = -2;

	/**
	 * btn and pull are request types and also the Message codes for their successful responses, so
	 * btnErr and pullErr must use other values.
	 */
	final int btn = 1;
	final int pull = 2;
	final int btnErr = 3;
	final int pullErr = 4;

	/**
	 * Requests the first page only when nothing is loaded; a returning fragment shows the states
	 * it already holds without a request. pageindex goes from 1 to 2 after the params are built.
	 */
	@AfterViews
	void onCreateView() {
		listParent.setEnablePullTorefresh(false);
		listParent.setOnFooterRefreshListener(this);
		myadapter = new Myadapter(listValue);
		list.setAdapter(myadapter);
		if (listValue.isEmpty()) {
			createWait();
			getDatalist();
			HttpHelper.sendHttp(btn, params, "http://app.cargo.example:8888/Global/StateListQuery", this);
			pageindex++;
		}
	}

	@ItemClick
	void list(int position) {
		// Positions match listValue indices directly, as this adapter has no header row.
		Intent intent = new Intent(getActivity(), Btn6InternationalActivity02_.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("stateId", listValue.get(position).getStateId());
		intent.putExtra("str", listValue.get(position).getNameChn());
		startActivity(intent);
	}

	/**
	 * Adapter over the fragment's listValue; the callers pass that same list, so addAll in the
	 * handler shows up after notifyDataSetChanged.
	 */
	private class Myadapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<StateListQueryData> listValue = new ArrayList<StateListQueryData>();

		public Myadapter(List<StateListQueryData> listValue) {
			this.listValue = listValue;
			inflater = LayoutInflater.from(getActivity());
		}

		public void setListValue(List<StateListQueryData> listValue) {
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
			// Inflates a new row on each call without reusing convertView and hides the separator
			// line image.
			View view = inflater.inflate(R.layout.globa_item, null);
			RelativeLayout layout = ((RelativeLayout) view.findViewById(R.id.layout));
			TextView title = ((TextView) view.findViewById(R.id.title));
			layout.setBackgroundColor(Color.WHITE);
			title.setText(listValue.get(position).getNameChn());
			((ImageView) view.findViewById(R.id.line)).setVisibility(View.GONE);
			return view;
		}

	}

	// builds paging params; verifyCode is the MD5 of the sorted param values
	private void getDatalist() {
		params = new HashMap<String, Object>();
		params.put("pageIndex", pageindex);
		params.put("pageSize", 10);
		List<String> listStr = new ArrayList<String>();
		listStr.add(pageindex + "");
		listStr.add(10 + "");
		// Sorting is by string: page 3 gives "3","10", which sorts to "10","3", so the hash input
		// is "103".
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

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Uses the current pageindex for the request and then advances it, so each pull asks for
		// the next page of 10.
		getDatalist();
		HttpHelper.sendHttp(pull, params, "http://app.cargo.example:8888/Global/StateListQuery", this);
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
		switch (type) {
		case btn:
			pageindex--;
			handler.sendEmptyMessage(btnErr);
			break;
		case pull:
			pageindex--;
			handler.sendEmptyMessage(pullErr);
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (list == null) return; // the screen is gone: its views are unbound
			String data = "";
			if (null != msg.obj)
				data = msg.obj.toString();
			switch (msg.what) {
			case btn:
				dismissWait();
				try {
					StateListQuery stateListQuery = JsonUtils.paraseSLQ(data);
					// A result other than the exact "True" rolls pageindex back, and so does a
					// parse failure, so a rejected page is requested again on the next pull.
					if (stateListQuery.getResult().equals("True")) {
						listValue.addAll(stateListQuery.getList());
						myadapter.setListValue(listValue);
						myadapter.notifyDataSetChanged();
					} else {
						pageindex--;
						Utils.showDialogReceive("", stateListQuery.getErrDate(), getActivity(), null);
					}
				} catch (JSONException e) {
					pageindex--;
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", getActivity(), null);
				}
				break;
			case pull:
				// The footer spinner is stopped first, so it ends whatever the parsing outcome.
				listParent.onFooterRefreshComplete();
				try {
					StateListQuery stateListQuery = JsonUtils.paraseSLQ(data);
					if (stateListQuery.getResult().equals("True")) {
						listValue.addAll(stateListQuery.getList());
						myadapter.setListValue(listValue);
						myadapter.notifyDataSetChanged();
					} else {
						pageindex--;
						Utils.showDialogReceive("", stateListQuery.getErrDate(), getActivity(), null);
					}
				} catch (JSONException e) {
					pageindex--;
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
			}
		}
	};

}
