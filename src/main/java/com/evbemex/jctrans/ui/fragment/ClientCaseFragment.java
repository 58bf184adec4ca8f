/*
 * Pages through the client cases for one service id, ten at a time, and appends each page to a
 * list whose rows open a case page in WebViewActivity_. newInstance stores the service id in the
 * arguments. onCreateView inflates the layout, wires the pull-up footer listener and sends the
 * first page as request 101, and each footer pull sends the next page as request 102. Both
 * callbacks forward to the Handler, which parses replies and updates the views. pageIndex is
 * shared state: it is advanced after each send and stepped back on each failure.
 */
package com.evbemex.jctrans.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.ConstantUrl;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.ClientCase;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;
import com.evbemex.jctrans.ui.adatper.ClientCaseAdapter;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Utils;
import com.evbemex.jctrans.view.NoResultView;
import com.evbemex.jctrans.view.PullToRefreshView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ClientCaseFragment extends BaseFragment implements DataReceiveListener,
        PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener {

	private ListView list;
	private ClientCaseAdapter adapter;
	private PullToRefreshView listParent;
	private ImageView footimg;
	private int serviceId = 0;
	/**
	 * Always the next page to ask for. getDateList uses it, it is incremented right after
	 * sendHttp, and it is decremented when a request fails so the same page is requested again.
	 * For example, the first load sends page 1 and leaves 2; a footer pull sends page 2 and leaves
	 * 3; if that pull fails, it drops back to 2.
	 */
	int pageIndex = 1;
	private Map<String, Object> params = new HashMap<String, Object>();
	/**
	 * The same list object is given to the adapter and read by onItemClick, so row positions and
	 * listValue indexes line up.
	 */
	private List<ClientCase.ClientCaseDate> listValue = new ArrayList<ClientCase.ClientCaseDate>();
	NoResultView noResult;

	public static ClientCaseFragment newInstance(int serviceId) {
		ClientCaseFragment caseFragment = new ClientCaseFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("serviceId", serviceId);
		caseFragment.setArguments(bundle);
		return caseFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		footimg = new ImageView(getActivity());
		footimg.setImageResource(R.drawable.ic_foot_lv);
		View view = inflater.inflate(R.layout.clientcase, null);
		noResult = (NoResultView) view.findViewById(R.id.noResult);
		noResult.setVisibility(View.GONE);
		noResult.setTitleText(getString(R.string.noresult_03));
		listParent = (PullToRefreshView) view.findViewById(R.id.listParent);

		// Only pull-up loading is used; pull-down refresh is switched off.
		listParent.setEnablePullTorefresh(false);
		listParent.setOnFooterRefreshListener(this);
		list = (ListView) view.findViewById(R.id.list);
		adapter = new ClientCaseAdapter(listValue, getActivity());
		list.setAdapter(adapter);
		serviceId = getArguments().getInt("serviceId");
		getDateList();
		HttpHelper.sendHttp(101, params, "http://app.freight.example:8888/Logistic/CaseListQuery",
				this);
		pageIndex += 1;
		list.setOnItemClickListener(this);
		return view;
	}

	/**
	 * Signs serviceId, pageIndex and the page size. The values are compared as strings, so for
	 * serviceId 5 on page 2 the sorted order is "10", "2", "5" and Utils.MD5 hashes "1025".
	 */
	private void getDateList() {
		params = new HashMap<String, Object>();
		params.put("serviceId", serviceId);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);

		List<String> listStr = new ArrayList<String>();
		listStr.add(serviceId + "");
		listStr.add(pageIndex + "");
		listStr.add("10");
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
		public void handleMessage(android.os.Message msg) {
			String data = "";
			if (msg.obj!=null){
				data = msg.obj.toString();
			}
			switch (msg.what) {
			case 101:
				try {
					ClientCase clientCase = JsonUtils.parseClientCase(data);
					if (clientCase.getResult().equals("True")) {
						// A successful but empty first page means there are no cases at all, so
						// load-more is disabled and the no-result view replaces the list.
						if (clientCase.getList().isEmpty()) {
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);
							noResult.setVisibility(View.VISIBLE);
							listParent.setVisibility(View.GONE);
						} else {
							// Fewer than 10 rows means this is the last page, so further pull-ups
							// are disabled and the end-of-list footer is added.
							if (clientCase.getList().size()<10){
								listParent.setEnablePullLoadMoreDataStatus(false);
								list.addFooterView(footimg, null, false);								
							}
							noResult.setVisibility(View.GONE);
							listParent.setVisibility(View.VISIBLE);
							listValue.addAll(clientCase.getList());
							adapter.setListValue(listValue);
							adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Steps pageIndex back so the page that failed to parse is requested again on
					// the next pull.
					pageIndex -= 1;
					Utils.showDialogReceive("", "jsonError", getActivity(), null);
				}
				break;
			case 102:
				// The footer spinner is stopped before parsing, so it ends even when the reply is
				// not valid JSON.
				listParent.onFooterRefreshComplete();
				try {
					ClientCase clientCase = JsonUtils.parseClientCase(data);
					if (clientCase.getResult().equals("True")) {
						if (clientCase.getList().size()<10){
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);								
						}
						listValue.addAll(clientCase.getList());
						adapter.setListValue(listValue);
						adapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					pageIndex -= 1;
					Utils.showDialogReceive("", "jsonError", getActivity(), null);
				}
				break;
			case btnErr:// 首次加载出错，提示网络异常
				Utils.showDialogReceive("", "NetError", getActivity(), null);
				break;
			case pulltErr:// 上拉加载出错，结束刷新状态
				listParent.onFooterRefreshComplete();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * These handler codes mark failures. They differ from the request codes 101 and 102, so both
	 * kinds can share one switch.
	 */
	final int btnErr = 1;
	final int pulltErr = 2;

	@Override
	public void receiveSucceed(String data, int type) {
		android.os.Message msg = new android.os.Message();
		msg.obj = data;
		msg.what = type;
		handler.sendMessage(msg);
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		// Runs for every failed request before dispatch, and undoes the increment made after the
		// send.
		pageIndex -= 1;
		switch (type) {
		case 101:
			handler.sendEmptyMessage(btnErr);
			break;
		case 102:
			handler.sendEmptyMessage(pulltErr);
			break;

		default:
			break;
		}

	}

	/**
	 * Runs when the user pulls past the end of the list. The map is rebuilt first so it carries
	 * the current pageIndex.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getDateList();
		HttpHelper.sendHttp(102, params, "http://app.freight.example:8888/Logistic/CaseListQuery",
				this);
		pageIndex += 1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), WebViewActivity_.class);
		// The tapped row's case id is appended to the base URL. The footer is added as
		// non-selectable, so position always indexes a real row.
		intent.putExtra("url", ConstantUrl.baseUrl + "Logistic/CasePage"+"?caseId="+listValue.get(position).getCaseId());
		intent.putExtra("title", listValue.get(position).getCaseTitle());
		startActivity(intent);
	}



}
