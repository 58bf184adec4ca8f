/*
 * Runs a paged search over one of three tool lists, chosen by tag 0, 1 or 2, seeded with the
 * search text from the arguments. Before every send, getDateList rebuilds and signs params from
 * searchStr and page. page holds the next page to request, is raised right after each send and is
 * lowered by receiveError. First-page loads, at startup or from the keyboard search action, use
 * type 101 and start from an empty list; footer pull-ups use type 102 and append. A Handler
 * receives the results, and createList parses them per tag and toggles between the list and the
 * no-result view.
 */
package com.evbemex.jctrans.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.ConstantUrl;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.AirLineQuery;
import com.evbemex.jctrans.model.AirPortC3Query;
import com.evbemex.jctrans.model.ShippingLineQuery;
import com.evbemex.jctrans.model.ShippingLineQuery.ShippingLineQueryDate;
import com.evbemex.jctrans.ui.activity.Btn8UtilChildActivity;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;
import com.evbemex.jctrans.ui.adatper.Btn8UtilSearchAdapter;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.LogUtil;
import com.evbemex.jctrans.util.Utils;
import com.evbemex.jctrans.view.NoResultView;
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
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

/**
 * 业务工具箱带搜索框Fragment
 */
@SuppressLint("HandlerLeak")
@EFragment(R.layout.btn8_util_child_search)
public class UtilSearchFragment extends BaseFragment implements OnEditorActionListener, DataReceiveListener, OnFooterRefreshListener {

	@ViewById
	ListView list;
	@ViewById
	EditText search;
	@ViewById
	PullToRefreshView listParent;
	@ViewById
	NoResultView noResult;
	
	final static int notifyList = -1;
	final static int footRefresh = -2;
	ProgressDialog waiting;
	Btn8UtilSearchAdapter adapter;
	int tag;
	/**
	 * Search text used for requests. It is re-read from the field only before first-page loads, so
	 * a footer load keeps the text of the last search.
	 */
	String searchStr = "";
	/**
	 * Next page to request, starting at 1; after the first load it is 2.
	 */
	int page = 1;
	String url = "";
	/**
	 * Rebuilt by getDateList before every send; it holds searchStr, pageIndex, pageSize and
	 * verifyCode.
	 */
	Map<String, Object> params;
	/**
	 * Rows from all pages loaded so far for the current search; the adapter is built on this list.
	 */
	List<Object> listvalue = new ArrayList<Object>();
	private FragmentManager fm;
	private FragmentTransaction ft;
	private BaseFragment fnoresult;

	@AfterViews
	void onCreateView() {
		noResult.hideBtn();
		listParent.setEnablePullTorefresh(false);
		// Only loading more at the footer is enabled; pull-down refresh is off.
		listParent.setOnFooterRefreshListener(this);//刷新
		tag = getArguments().getInt("util");
		// The argument text seeds the search field, and the first request reads it back from the
		// field, trimmed.
		searchStr = getArguments().getString("searchStr");
		search.setText(searchStr);
		LogUtil.e("TagValue", tag + "");
		switch (tag) {
		case 0:
			url = "http://app.logistics.example:8888/Tools/ShippingLineQuery";
			// Only tag 0 rows open a detail page when tapped.
			list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ShippingLineQueryDate data = (ShippingLineQueryDate) adapter.getItem(position);
					Intent intent1 = new Intent();
					intent1.setClass(getActivity(),WebViewActivity_.class);
					// The page address is built from ConstantUrl.baseUrl and the row's ID; the
					// title comes from the row, and phone is passed as "1".
					intent1.putExtra("url", ConstantUrl.baseUrl + "Tools/ShippingLinePage?shippinglineId=" + data.getID());
					intent1.putExtra("title", data.getChnName());
					intent1.putExtra("phone", "1");
					startActivity(intent1);
				}
			});
			break;
		case 1:
			url = "http://app.logistics.example:8888/Tools/AirLineQuery";
			break;
		case 2:
			url = "http://app.logistics.example:8888/Tools/AirPortC3Query";
			break;
		}
		adapter = new Btn8UtilSearchAdapter(tag, getChildActivity(), listvalue);
		list.setAdapter(adapter);
		listvalue.clear();
		page = 1;
		searchStr = search.getText().toString().trim();
		search.setOnEditorActionListener(this);
		// Order matters: getDateList reads page and searchStr to build params, sendHttp sends
		// them, and only then is page raised, so page 1 is requested and page becomes 2.
		getDateList();
		createWait();
		HttpHelper.sendHttp(101,params,url,this);
		page++;
	}
	
	/**搜索*/
	private void btn_search(View view) {
		Utils.softInput(getActivity(), view);
		listvalue.clear();
		// A new search turns load-more back on and removes the end-of-data footer that a short
		// last page may have added.
		listParent.setEnablePullLoadMoreDataStatus(true);
		list.removeFooterView(getChildActivity().footimg);
		page = 1;
		searchStr = search.getText().toString().trim();
		getDateList();
		createWait();
		HttpHelper.sendHttp(101,params,url,this);
		page++;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (v.getId()) {
		case R.id.search:
			// Accepts the send or search action, or an unspecified action from Enter. When a key
			// event is present only key-down counts, so one Enter press runs one search rather
			// than two.
			if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))) {
				btn_search(v);
				
				InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(search.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// Returning true consumes every editor action on the search field, whether or not it
			// matched.
			return true;
		}
		return false;
	}

	private void getDateList() {
		// A fresh map is built each time, so a request never carries values from an earlier page.
		params = new HashMap<String, Object>();
		params.put("searchStr", searchStr);
		params.put("pageIndex", page);
		params.put("pageSize", 10);

		List<String> listStr = new ArrayList<String>();
		listStr.add(searchStr);
		listStr.add(page + "");
		listStr.add("10");
		// The three values are sorted as strings, concatenated and hashed into verifyCode.
		// Example: search "abc" on page 2 gives "abc", "2", "10", which sort to "10", "2", "abc",
		// so the hash input is "102abc".
		Collections.sort(listStr);
		StringBuffer sbuf = new StringBuffer();

		for (int i = 0; i < listStr.size(); i++) {
			sbuf.append(listStr.get(i));
		}
		try {
			// If the encoding is unsupported, the stack trace is printed and params go out without
			// verifyCode.
			params.put("verifyCode", Utils.MD5(sbuf.toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void receiveSucceed(String data, int type) {
		// Re-posted so parsing and view updates run on the handler's thread; the type, 101 or 102,
		// becomes the message code.
		Message msg = new Message();
		msg.obj = data;
		msg.what = type;
		handler.sendMessage(msg);
		
	}

	/**
	 * Codes kept apart from 101 and 102: btnErr ends a failed first-page load and pullErr ends a
	 * failed footer load.
	 */
	final int btnErr = 1;
	final int pullErr = 2;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String data = "";
			if (msg.obj != null) {
				data = msg.obj.toString();
			}
			switch (msg.what) {
			case btnErr:
				dismissWait();
				Utils.showDialogReceive("", "NetError", getActivity(), null);
				break;
			case pullErr:
				// A footer load shows no wait dialog, so only the footer refresh is ended.
				listParent.onFooterRefreshComplete();
				Utils.showDialogReceive("", "NetError", getActivity(), null);
				break;
			case 101:
				dismissWait();
				// A fresh adapter over listvalue is set for each first-page result, before
				// createList appends the rows.
				adapter = new Btn8UtilSearchAdapter(tag,getChildActivity(), listvalue);
				list.setAdapter(adapter);
				createList(data,101);
				break;
			case 102:
				listParent.onFooterRefreshComplete();
				createList(data,102);
				break;
			}

		}
	};

	private void createList(String data,int type) {
		switch (tag) {
		case 0:
				LogUtil.e("TagValue---", tag + "");
				ShippingLineQuery lineQuery = null;
				try {
					lineQuery = JsonUtils.parseUtil01(data);
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", getActivity(), null);
					return;
				}
				if (lineQuery.getResult().equals("True")) {
					// An empty first page shows the no-result view. An empty footer page falls
					// through to the else branch, where its size of 0 is below 10 and adds the
					// end-of-data footer.
					if (type == 101 && lineQuery.getList().isEmpty()) {
						listParent.setEnablePullLoadMoreDataStatus(false);
						list.addFooterView(((Btn8UtilChildActivity) getActivity()).footimg,null,false);
						noResult();
					} else {
						// A page shorter than pageSize 10 is the last one: load-more is switched
						// off, and a non-selectable footer image from the hosting
						// Btn8UtilChildActivity is appended.
						if (lineQuery.getList().size() < 10) {
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(((Btn8UtilChildActivity) getActivity()).footimg, null, false);
						}
						// The list is shown again in case an earlier search left the no-result
						// view up.
						listParent.setVisibility(View.VISIBLE);
						noResult.setVisibility(View.GONE);
						listvalue.addAll(lineQuery.getList());
						// listvalue and tag are handed to the adapter again before it is told to
						// redraw.
						adapter.setList(listvalue);
						adapter.setTag(tag);
						adapter.notifyDataSetChanged();
					}
				} else {
					// A result other than "True" shows the server's error text and leaves the
					// loaded rows as they were.
					Utils.showDialogReceive("", lineQuery.getErrDate(), getActivity(), null);
				}
				break;

		case 1:
				LogUtil.e("TagValue", tag + "");
				AirLineQuery airLineQuery = null;
				try {
					airLineQuery = JsonUtils.parseUitl02(data);
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", getActivity(), null);
					return;
				}
				if (airLineQuery.getResult().equals("True")) {
					if (type == 101 && airLineQuery.getList().isEmpty()) {
						listParent.setEnablePullLoadMoreDataStatus(false);
						list.addFooterView(((Btn8UtilChildActivity) getActivity()).footimg, null, false);
						noResult();
					} else {
						if (airLineQuery.getList().size() < 10) {
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(((Btn8UtilChildActivity) getActivity()).footimg, null, false);
						}
						listParent.setVisibility(View.VISIBLE);
						noResult.setVisibility(View.GONE);
						listvalue.addAll(airLineQuery.getList());
						adapter.setList(listvalue);
						adapter.setTag(tag);
						adapter.notifyDataSetChanged();
					}
				} else {
					Utils.showDialogReceive("", airLineQuery.getErrDate(), getActivity(), null);
				}
				break;
		case 2:
				AirPortC3Query airPortC3Query = null;
				try {
					airPortC3Query = JsonUtils.parseUitl03(data);
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", getActivity(), null);
					return;
				}
				if (airPortC3Query.getResult()
						.equals("True")) {
					if (type == 101 && airPortC3Query.getList().isEmpty()) {
						listParent.setEnablePullLoadMoreDataStatus(false);
						list.addFooterView(((Btn8UtilChildActivity) getActivity()).footimg, null, false);
						noResult();
					} else {
						if (airPortC3Query.getList().size() < 10) {
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(((Btn8UtilChildActivity) getActivity()).footimg, null, false);
						}
						listParent.setVisibility(View.VISIBLE);
						noResult.setVisibility(View.GONE);
						listvalue.addAll(airPortC3Query.getList());
						adapter.setList(listvalue);
						adapter.setTag(tag);
						adapter.notifyDataSetChanged();
					}
				} else {
					Utils.showDialogReceive("", airPortC3Query.getErrDate(), getActivity(), null);
				}
				break;
		}
	}

	private void noResult() {
		noResult.setVisibility(View.VISIBLE);
		listParent.setVisibility(View.GONE);
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		// Undoes the raise made right after the send, so the next request asks for the same page
		// again: sending page 1 makes page 2, and a failure sets it back to 1.
		page--;
		// Types other than 101 and 102 only lower page and post nothing.
		switch (type) {
		case 101:
			handler.sendEmptyMessage(btnErr);
			break;
		case 102:
			handler.sendEmptyMessage(pullErr);
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Uses page as left by the last send and searchStr from the last first-page load, not the
		// field's current text.
		getDateList();
		HttpHelper.sendHttp(102,params,url,this);
		page++;
	}

}
