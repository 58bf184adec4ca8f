/*
 * Searches start or end stations for one rate type, pages results in tens into a list, and hands
 * the chosen station back to the hosting activity. Setup after view binding builds the first
 * request; the footer-pull listener builds each later one, each time through getDatalist, then
 * bumps pageindex. Network callbacks parse on arrival and post message codes to the handler, which
 * alone touches views and appends to listValue, the list the adapter shows. Failed page loads roll
 * pageindex back so the next pull asks again for the same page.
 */
package com.evbemex.jctrans.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.SqlHelper;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.Station;
import com.evbemex.jctrans.model.Station.StationData;
import com.evbemex.jctrans.ui.adatper.RateSearchStationAdapter;
import com.evbemex.jctrans.ui.interfaces.CallStationStr;
import com.evbemex.jctrans.util.JsonUtils;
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
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@SuppressLint({"HandlerLeak", "DefaultLocale"})
@EFragment(R.layout.btn2ratessearchbady)
public class RatesSearchFragment extends BaseFragment implements
		DataReceiveListener, OnFooterRefreshListener {

	@ViewById
	ListView list;
	@ViewById
	PullToRefreshView listParent;
	@ViewById
	NoResultView noResult;
	
	// Shares listValue with this fragment; the handler appends pages to it and re-sets it before
	// notifying.
	RateSearchStationAdapter adapter;
	
	String searchStr;
	String rateType;
	
	String url;
	
	// Argument "station": 1 selects the start-station query, 2 the end-station query; any other
	// value leaves url unset.
	int staticon;
	
	List<StationData> listValue = new ArrayList<StationData>();
	
	Map<String, Object> params;
	
	// Page number the next request will send; it starts at 1 and is one ahead of the last page
	// asked for.
	int pageindex = 1;
	
	// Message codes for the handler; notifyList also serves as the request type of port-count
	// calls, which receiveError tests for.
	final int error = 1000;
	final int visible = 2;
	final int notifyList = -1;
	final int footRefresh = -2;
	
	private ImageView footimg;
	
	String jsonErrStr = "jsonError";
	String netErrStr = "NetError";
	
	CallStationStr callStationStr;

	@AfterViews
	void onCreateView() {
		footimg = new ImageView(getActivity());
		footimg.setImageResource(R.drawable.ic_foot_lv);
		
		callStationStr = getRatesSearchActivity();
		
		// Only pull-up paging is used; pull-down refresh stays off.
		listParent.setEnablePullTorefresh(false);
		listParent.setOnFooterRefreshListener(this);
		noResult.setVisibility(View.GONE);
		noResult.hideBtn();
		
		adapter = new RateSearchStationAdapter(getRatesSearchActivity(),
				listValue);
		list.setAdapter(adapter);
		searchStr = getArguments().getString("str");
		rateType = getArguments().getString("ratetype");
		staticon = getArguments().getInt("station");
		
		switch (staticon) {
		// start station
		case 1:
			url = "http://app.freight.example:8888/PriceTrans/StartStationQuery";
			break;
		// end station
		case 2:
			url = "http://app.freight.example:8888/PriceTrans/EndStationQuery";
			break;
		default:
			break;
		}
		
		// getDatalist must run first so params carries the current pageindex; the increment after
		// sending makes the next pull ask for page 2.
		getDatalist();
		HttpHelper.sendHttp(101, params, url, this);
		pageindex++;
	}

	@ItemClick
	void list(int position) {
		// Utils.softInput is called with the list before the selection is handled.
		Utils.softInput(getActivity(), list);
		if(callStationStr != null){
			switch (staticon) {
			// start station
			case 1:
				// Airline picks go to their own saved history; every other rate type uses the
				// station history.
				if(rateType.equals("Airline")){
					SqlHelper.getInstance(getRatesSearchActivity()).svaeAirStart(adapter.getList().get(position));
				} else {
					SqlHelper.getInstance(getRatesSearchActivity()).saveStationStart(adapter.getList().get(position));
				}
				sendPortCount(position);
				// Returns the Chinese name, id and English name of the tapped row to the activity.
				callStationStr.
				setStartStation(
						adapter.getList().get(position).getCityNameChn(),
						adapter.getList().get(position).getId(),
						adapter.getList().get(position).getCityNameEng());
				break;
			// end station
			case 2:
				if(rateType.equals("Airline")){
					SqlHelper.getInstance(getRatesSearchActivity()).saveAirEnd(adapter.getList().get(position));
				} else {
					SqlHelper.getInstance(getRatesSearchActivity()).saveStationEnd(adapter.getList().get(position));
				}
				sendPortCount(position);
				callStationStr.
				setEndStation(
						adapter.getList().get(position).getCityNameChn(),
						adapter.getList().get(position).getId(),
						adapter.getList().get(position).getCityNameEng());
				break;
			default:
				break;
			}
		}
	}
	
	// Reports the chosen port, signed with the MD5 of its two names sorted and joined; sent as
	// type notifyList, which receiveSucceed has no case for, so the reply is ignored.
	private void sendPortCount(int position){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("portCN", adapter.getList().get(position).getCityNameChn());
		map.put("portENG", adapter.getList().get(position).getCityNameEng());
		List<String> list_temp = new ArrayList<String>();
		list_temp.add(adapter.getList().get(position).getCityNameChn());
		list_temp.add(adapter.getList().get(position).getCityNameEng());
		Collections.sort(list_temp);
		StringBuffer sbuf = new StringBuffer();
		for (int i = 0; i < list_temp.size(); i++) {
			sbuf.append(list_temp.get(i));
		}
		try {
			map.put("verifyCode", Utils.MD5(sbuf.toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpHelper.sendHttp(notifyList, map, "http://app.freight.example:8888/PriceTrans/AddPortCount", this);
	}

	private void getDatalist() {
		// Stored back uppercased, so later page requests send the same string.
		searchStr = searchStr.toUpperCase();
		
		System.out.println(searchStr);
		params = new HashMap<String, Object>();
		params.put("type", rateType);
		params.put("searchStr", searchStr);
		params.put("pageIndex", pageindex);
		params.put("pageSize", 10);
		
		// verify code: MD5 of the sorted parameter values joined together
		List<String> listStr = new ArrayList<String>();
		listStr.add(rateType);
		listStr.add(searchStr);
		listStr.add(pageindex + "");
		listStr.add(10 + "");
		
		// Example: type "Airline", search "SHA", page 1, size 10 sort to "1", "10", "Airline",
		// "SHA" and join to "110AirlineSHA" before hashing.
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
	public void receiveSucceed(String data, int type) {
		switch (type) {
		case 101:
			createlist(data, type);
			break;
		// A footer-pull reply first ends the footer spinner, then adds its rows.
		case 102:
			handler.sendEmptyMessage(footRefresh);
			createlist(data, type);
			break;
		default:
			break;
		}
	}

	private void createlist(String data, int type) {
		try {
			Station station = JsonUtils.parseRateStation(data);
			if (station.getResult().equals("True")) {
				// Only an empty first page shows the no-result view; an empty later page goes on
				// as a list update so the handler ends paging.
				if (station.getList().isEmpty() && type == 101) {
					handler.sendEmptyMessage(visible);
				} else {
					Message msg = new Message();
					msg.obj = station;
					msg.what = notifyList;
					handler.sendMessage(msg);
				}
			} else {
				// When the result is not "True", the server's error text is shown in a dialog.
				showMes(station.getErrDate());
			}
		} catch (JSONException e) {
			showMes(jsonErrStr);
		}
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		// Port-count failures leave paging alone; a failed page load undoes the increment made
		// when it was sent.
		if (type != notifyList) {
			pageindex--;
		}
		handler.sendEmptyMessage(footRefresh);
		showMes(netErrStr);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (list == null) return; // replaced by a newer search: its views are unbound
			switch (msg.what) {
			case error:
				Utils.showDialogReceive("", msg.obj.toString(),
						getActivity(), null);
				break;
			case footRefresh:
				listParent.onFooterRefreshComplete();
				break;
			case visible:
				noResult.setVisibility(View.VISIBLE);
				listParent.setVisibility(View.GONE);
				break;
			case notifyList:
				Station station = (Station) msg.obj;
				// Fewer than 10 rows means the last page: load-more is switched off and the footer
				// image is added as a non-selectable row.
				if (station.getList().size() < 10) {
					listParent.setEnablePullLoadMoreDataStatus(false);
					list.addFooterView(footimg, null, false);
				}
				// Rows are appended, so pages build up in order of arrival.
				listValue.addAll(station.getList());
				adapter.setList(listValue);
				adapter.notifyDataSetChanged();
				noResult.setVisibility(View.GONE);
				listParent.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Same order as the first request: build params, send as type 102, then advance the page.
		getDatalist();
		HttpHelper.sendHttp(102, params, url, this);
		pageindex++;
	}

	// Errors go through the handler so the dialog opens on the handler's thread.
	void showMes(String msgCode) {
		Message msg = new Message();
		msg.obj = msgCode;
		msg.what = error;
		handler.sendMessage(msg);
	}
}
