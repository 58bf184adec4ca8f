/*
 * Runs a paged logistics search for the searchStr argument and loads further pages of 10 rows when
 * the user pulls up at the list's foot. getDatalist builds each request from searchStr and
 * pageindex. HttpHelper sends it tagged 101 for the first page or 102 for later ones. Replies go
 * through receiveSucceed or receiveError to handler, which updates listValue and the adapter. An
 * empty first page swaps the list for noResult. A page under 10 rows disables load-more and adds
 * footimg. Tapping a row opens Btn5Logistic2_2Activity_ with that row.
 */
package com.evbemex.jctrans.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.ServiceSearchListQuery;
import com.evbemex.jctrans.model.ServiceSearchListQuery.ServiceSearchListQueryData;
import com.evbemex.jctrans.ui.activity.Btn5Logistic2_2Activity_;
import com.evbemex.jctrans.ui.adatper.LogisticSearchResultAdapter;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@SuppressLint("HandlerLeak")
@EFragment(R.layout.btn5logisticsearchbady)
public class LogisticSearchFragment extends BaseFragment implements DataReceiveListener, PullToRefreshView.OnFooterRefreshListener {
	static final int footRefresh = -2;
	static final int notifyList = -1;

	@ViewById NoResultView noResult;
	@ViewById PullToRefreshView listParent;
	@ViewById ListView list;

	LogisticSearchResultAdapter adapter;
	ProgressDialog waiting;
	private ImageView footimg;

	Map<String, Object> params;
	String searchStr = "";
	/**
	 * Reset to 1 on each view creation, raised after every send and lowered on any failure.
	 */
	int pageindex = 1;
	List<ServiceSearchListQueryData> listValue = new ArrayList<ServiceSearchListQueryData>();

	@AfterViews void onCreateView() {
		footimg = new ImageView(getActivity());
		footimg.setImageResource(R.drawable.ic_foot_lv);
		// Hidden until a first page comes back empty.
		noResult.setVisibility(View.GONE);

		pageindex = 1;
		listParent.setEnablePullTorefresh(false);
		listParent.setOnFooterRefreshListener(this);

		searchStr = getArguments().getString("searchStr");

		adapter = new LogisticSearchResultAdapter(getActivity(), listValue);
		list.setAdapter(adapter);

		// Page 1 is requested on every view creation, whatever listValue already holds.
		getDatalist();
		createWait();
		HttpHelper.sendHttp(101,
				params,
				"http://app.service-portal.example:8888/Logistic/ServiceSearchListQuery",
				this);
		pageindex++;
	}

	@ItemClick void list(int position) {
		Utils.softInput(getActivity(), list);
		Intent intent = new Intent(getActivity(), Btn5Logistic2_2Activity_.class);
		Bundle bundle = new Bundle();
		// The row object goes into the bundle as the "item" extra, so ServiceSearchListQueryData
		// has to stay Serializable.
		bundle.putSerializable("item", adapter.getListValue().get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	//初始化http参数
	private void getDatalist() {
		params = new HashMap<String, Object>();

		params.put("searchStr", searchStr);
		params.put("pageIndex", pageindex);
		params.put("pageSize", 10);

		List<String> listStr = new ArrayList<String>();
		listStr.add(searchStr);
		listStr.add(pageindex+"");
		listStr.add(10+"");
		//参数值排序后拼接,取MD5作为校验码
		Collections.sort(listStr);
		StringBuffer sbuf = new StringBuffer();
		for (int i = 0; i < listStr.size(); i++) {
			sbuf.append(listStr.get(i));
		}
		try {
			// If MD5 throws, verifyCode is left out and the request is still sent.
			params.put("verifyCode", Utils.MD5(sbuf.toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getDatalist();
		HttpHelper.sendHttp(102,
				params,
				"http://app.service-portal.example:8888/Logistic/ServiceSearchListQuery",
				this);
		pageindex++;
	}

	private void noResult() {
		noResult.setVisibility(View.VISIBLE);
		listParent.setVisibility(View.GONE);
	}

	@Override
	public void receiveSucceed(String data, int type) {
		Message msg = new Message();
		msg.obj = data;
		msg.what = type;
		handler.sendMessage(msg);
	}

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
		// Undoes the increment made after the send for any error code, so the same page is asked
		// for again.
		pageindex--;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String data = "";
			if (msg.obj != null) {
				data = msg.obj.toString();
			}
			ServiceSearchListQuery listQuery;
			switch (msg.what) {
			case 101: //首次加载成功,并且数目不足10项,加上footview
				dismissWait();
				try {
					listQuery = JsonUtils.parseSSLQ(data);
					if (listQuery.getResult().equals("True")) {
						// The empty check has to come before the size check: an empty list is also
						// under 10 and would otherwise show as a bare list with a footer instead
						// of noResult.
						if (listQuery.getList().isEmpty()) {
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);
							noResult();
						} else {
							if (listQuery.getList().size() < 10) {
								listParent.setEnablePullLoadMoreDataStatus(false);
								list.addFooterView(footimg, null, false);
							}
							// Makes the list the visible view again and keeps noResult hidden
							// whenever rows arrive.
							listParent.setVisibility(View.VISIBLE);
							noResult.setVisibility(View.GONE);

							listValue.addAll(listQuery.getList());
							adapter.notifyDataSetChanged();
						}
					} else {
						Utils.showDialogReceive("", listQuery.getErrDate(), getActivity(), null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", getActivity(), null);
				}
				break;
			case 102: //上拉加载成功,并且数目不足10项,加上footview
				// The footer refresh is completed before parsing, so it ends even when the reply
				// fails or the JSON is bad.
				listParent.onFooterRefreshComplete();
				try {
					listQuery = JsonUtils.parseSSLQ(data);
					if (listQuery.getResult().equals("True")) {
						// Later pages have no empty-result case; zero rows here just ends paging
						// with the footer.
						if (listQuery.getList().size() < 10) {
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);
						}

						listValue.addAll(listQuery.getList());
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
}
