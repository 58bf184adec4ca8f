/*
 * Shows one unpaged list for tool tag 6 or 7. After the views are bound, it picks a fixed
 * endpoint, shows a wait dialog and sends a single request with type 101. The network callbacks
 * only post messages to a Handler. The Handler dismisses the dialog, parses the response with the
 * tag's parser, and appends the rows to listValue, the list handed to the adapter.
 */
package com.evbemex.jctrans.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.AssFeeQuery;
import com.evbemex.jctrans.model.TermTradeQuery;
import com.evbemex.jctrans.ui.activity.Btn8UtilChildActivity;
import com.evbemex.jctrans.ui.adatper.Btn8UtilNoSearchAdapter;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Utils;
import com.evbemex.jctrans.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

/**
 * 业务工具箱不带搜索框Fragment
 */
@SuppressLint("HandlerLeak")
@EFragment(R.layout.btn8_util_child_nosearch)
public class UtilNoSearchFragment extends BaseFragment implements DataReceiveListener {

	@ViewById
	ListView list;
	@ViewById
	PullToRefreshView listParent;
	
	final static int notifyList = -1;
	ProgressDialog waiting;
	Btn8UtilNoSearchAdapter adapter;
	/**
	 * Read from the "util" argument and used to pick both the endpoint and the parser; any value
	 * other than 6 or 7 leaves url empty.
	 */
	int tag;

	String url = "";
	List<Object> listValue = new ArrayList<Object>();


	@AfterViews
	void onCreateView() {	
		// Both pull gestures are off, so the single request sent below is the only load.
		listParent.setEnablePullTorefresh(false);
		listParent.setEnablePullLoadMoreDataStatus(false);
		tag = getArguments().getInt("util");
		switch (tag) {
		case 6:
			url = "http://app.logistics.example:8888/Tools/TermTradeQuery";
			break;
		case 7:
			url = "http://app.logistics.example:8888/Tools/AssFeeQuery";
			break;

		default:
			break;
		}
		// Emptied so a rebuilt view does not show rows from an earlier load.
		listValue.clear();
		adapter = new Btn8UtilNoSearchAdapter(listValue, getChildActivity(), tag);
		list.setAdapter(adapter);
		createWait();
		// Type 101 comes back unchanged in receiveSucceed and becomes the message code matched in
		// the handler.
		HttpHelper.sendHttp(101,url, this);
	}

	@Override
	public void receiveSucceed(String data, int type) {
		// Network results are re-posted so that parsing and view changes run on the thread that
		// created the handler.
		Message msg = new Message();
		msg.obj = data;
		msg.what = type;
		handler.sendMessage(msg);
		
	}

	/**
	 * Handler code for a failed request; it must differ from the request type 101.
	 */
	final int error = 1;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The error message carries no object, so the text stays empty in that case.
			String msgData = "";
			if (msg.obj != null) {
				msgData = msg.obj.toString();
			}
			switch (msg.what) {
			case error:
				dismissWait();
				Utils.showDialogReceive("","NetError",getActivity(), null);
				break;
			case 101:
				dismissWait();
				switch (tag) {
				case 6:
					TermTradeQuery query = null;
					try {
						// A parse failure shows the json error dialog and returns before any rows
						// are touched; the wait dialog has already been dismissed above.
						query = JsonUtils.parseUtil07(msgData);
					} catch (JSONException e) {
						e.printStackTrace();
						Utils.showDialogReceive("", "jsonError", getActivity(), null);
						return;
					}
					if (query.getResult().equals("True")) {
						// Fewer than 10 rows marks the end of the data: load-more stays off, and a
						// non-selectable footer image from the hosting Btn8UtilChildActivity is
						// appended.
						if (query.getList().size() < 10) {
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(((Btn8UtilChildActivity) getActivity()).footimg, null, false);
						}
						listValue.addAll(query.getList());
						adapter.notifyDataSetChanged();
					} else {
						// Any result other than "True" shows the server's error text and leaves
						// the list as it is.
						Utils.showDialogReceive("", query.getErrDate(), getActivity(), null);
					}
					break;
				case 7:
					AssFeeQuery assFeeQuery = null;
					try {
						assFeeQuery = JsonUtils.parseUtil08(msgData);
					} catch (JSONException e) {
						e.printStackTrace();
						Utils.showDialogReceive("", "jsonError", getActivity(), null);
						return;
					}
					if (assFeeQuery.getResult().equals("True")) {
						if (assFeeQuery.getList().size() < 10) {
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(((Btn8UtilChildActivity) getActivity()).footimg, null, false);
						}
						listValue.addAll(assFeeQuery.getList());
						adapter.notifyDataSetChanged();
					} else {
						Utils.showDialogReceive("", assFeeQuery.getErrDate(), getActivity(), null);
					}
					break;
				}
				break;
			}

		}
	};

	@Override
	public void receiveError(String data, int errCode, int type) {
		// No object is attached; the handler reacts only to the code.
		handler.sendEmptyMessage(error);
		
	}

}
