/*
 * Loads a paged list of titles for the category in the "type" argument and grows it as the user
 * pulls up at the list's foot. getDatalist builds each request from the current pageindex.
 * HttpHelper sends it tagged 101 for the first page or 102 for later pages, and pageindex is then
 * advanced. Replies reach receiveSucceed or receiveError and are forwarded as messages to handler,
 * which parses them, appends to listValue and refreshes the adapter. A page of fewer than 10 rows
 * ends paging.
 */
package com.evbemex.jctrans.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import com.evbemex.jctrans.model.QualityGloryListQuery;
import com.evbemex.jctrans.model.QualityGloryListQuery.QualityGloryListQueryData;
import com.evbemex.jctrans.ui.activity.Tab4AboutJCHonourActivity;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@SuppressLint("HandlerLeak")
@EFragment(R.layout.myhonour_frag)
public class JCHonourFragment extends BaseFragment implements DataReceiveListener, PullToRefreshView.OnFooterRefreshListener {
	static final int footRefresh = -2;
	static final int notifyList = -1;

	@ViewById PullToRefreshView listParent;

	@ViewById ListView list;

	MyAdapter adapter;
	ProgressDialog waiting;

	Map<String, Object> params;
	/**
	 * Next page to request; starts at 1, is raised after every send and lowered again on any
	 * error.
	 */
	int pageindex = 1;


	/**
	 * Handed to the adapter as the same object, so appending here and notifying the adapter is
	 * what updates the screen.
	 */
	private List<QualityGloryListQueryData> listValue = new ArrayList<QualityGloryListQueryData>();

	String type = "";
	ImageView footimg;

	@AfterViews
	void CreateView() {
		footimg = new ImageView(getActivity());
		footimg.setImageResource(R.drawable.ic_foot_lv);
		listParent.setEnablePullTorefresh(false);
		listParent.setOnFooterRefreshListener(this);
		adapter = new MyAdapter(listValue);
		list.setAdapter(adapter);

		type = getArguments().getString("type");
		// Loads only when nothing is held yet, so views recreated after data arrived show the
		// existing rows without a new request.
		if (listValue.isEmpty()) {
			createWait();
			// params must be built from the current pageindex before the send, so the increment
			// comes after it: the first call asks for page 1 and leaves pageindex at 2.
			getDatalist();
			HttpHelper.sendHttp(101,
					params,
					"http://app.service-portal.example:8888/AboutUs/QualityGloryListQuery",
					this);
			pageindex++;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getDatalist();
		HttpHelper.sendHttp(102,
				params,
				"http://app.service-portal.example:8888/AboutUs/QualityGloryListQuery",
				this);
		pageindex++;
	}

	@Override
	public void receiveSucceed(String data, int type) {
		// The request code becomes what, so handler can tell a first load (101) from a pull-up
		// load (102); the view work then happens in handleMessage on the handler's thread.
		Message msg = new Message();
		msg.obj = data;
		msg.what = type;
		handler.sendMessage(msg);
	}

	/**
	 * Failure codes 1 and 2 cannot clash with the request codes 101 and 102 that successful
	 * replies carry.
	 */
	final int btnErr = 1;
	final int pullErr = 2;
	@Override
	public void receiveError(String data, int errCode, int type) {
		switch (type) {
		case 101: //首次加载出错
			handler.sendEmptyMessage(btnErr);
			break;
		case 102: //上拉加载出错
			handler.sendEmptyMessage(pullErr);
			break;
		default:
			break;
		}
		// Runs for every error, whatever its code, undoing the increment made after the send so
		// the failed page is asked for again next time.
		pageindex--;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String data = "";
			if (msg.obj != null) {
				data = msg.obj.toString();
			}
			QualityGloryListQuery listQuery;
			switch (msg.what) {
			case 101: //首次加载成功,并且数目不足10项,加上footview
				dismissWait();
				try {
					listQuery = JsonUtils.paraseQGLQ(data);
					// Only the exact string "True" counts as success; anything else shows
					// getErrDate in a dialog and leaves the list as it was.
					if (listQuery.getResult().equals("True")) {
						if (listQuery.getList().size() < 10) {
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);
						}

						listValue.addAll(listQuery.getList());
						adapter.setListValue(listValue);
						adapter.notifyDataSetChanged();

					} else {
						Utils.showDialogReceive("", listQuery.getErrDate(), getActivity(), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", getActivity(), null);
				}
				break;
			case 102: //上拉加载成功,并且数目不足10项,加上footview
				// The footer refresh is marked complete before parsing, so it ends even on a
				// failed result or bad JSON.
				listParent.onFooterRefreshComplete();
				try {
					listQuery = JsonUtils.paraseQGLQ(data);
					if (listQuery.getResult().equals("True")) {
						if (listQuery.getList().size() < 10) {
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);
						}

						listValue.addAll(listQuery.getList());
						adapter.setListValue(listValue);
						adapter.notifyDataSetChanged();

					} else {
						Utils.showDialogReceive("", listQuery.getErrDate(), getActivity(), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", getActivity(), null);
				}
				break;
			case pullErr: //上拉加载出错
				listParent.onFooterRefreshComplete();
				Utils.showDialogReceive("", "NetError",
						getActivity(), null);
				break;
			case btnErr:
				dismissWait();
				Utils.showDialogReceive("", "NetError",
						getActivity(), null);
				break;

			default:
				break;
			}
		};
	};

	//初始化http参数
	private void getDatalist() {
		// A fresh map each call, so no earlier page's values carry over; pageSize 10 is the same
		// number the handler compares against to detect the last page.
		params = new HashMap<String, Object>();
		params.put("pageIndex", pageindex);
		params.put("pageSize", 10);

		List<String> listStr = new ArrayList<String>();
		listStr.add(type);

		params.put("catId", type);
		listStr.add(pageindex+"");
		listStr.add(10+"");
		//参数值排序后拼接,取MD5作为校验码
		Collections.sort(listStr);
		StringBuffer sbuf = new StringBuffer();
		for (int i = 0; i < listStr.size(); i++) {
			sbuf.append(listStr.get(i));
		}
		try {
			// If MD5 throws, verifyCode is left out of params and the request is still sent.
			params.put("verifyCode", Utils.MD5(sbuf.toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(getActivity());
		private List<QualityGloryListQueryData> listValue = new ArrayList<QualityGloryListQueryData>();

		public MyAdapter(List<QualityGloryListQueryData> listValue) {
			this.listValue = listValue;
		}

		/**
		 * Assigns a reference, not a copy; the fragment passes back its own listValue.
		 */
		public void setListValue(List<QualityGloryListQueryData> listValue) {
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
			// A new row is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.my_honour_item, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(listValue.get(position).getTitle());
			return view;
		}
	}
}
