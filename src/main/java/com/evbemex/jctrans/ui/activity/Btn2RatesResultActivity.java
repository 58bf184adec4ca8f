/*
 * Shows a paged list of freight rates between two stations for one of three rate types, read from
 * the launching intent. The first page loads when the views are ready, and each footer pull asks
 * for the next page. Each request carries the station ids, the page number, a page size of 10 and
 * a verifyCode hash built by getDatalist. HttpHelper replies through receiveSucceed or
 * receiveError, which pass message codes to the handler. The handler parses the reply in
 * createlist, appends the rows to the shared listValue and stops load-more once a page comes back
 * short.
 */
package com.evbemex.jctrans.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.RateResult01;
import com.evbemex.jctrans.model.RateResult02;
import com.evbemex.jctrans.model.RateResult03;
import com.evbemex.jctrans.ui.adatper.RateResultAdapter;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@SuppressLint("HandlerLeak")
@EActivity(R.layout.btn2_rates_result_a)
public class Btn2RatesResultActivity extends BaseActivity implements DataReceiveListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Message code that only ends the footer refresh animation; receiveError sends it so a failed
	 * page load doesn't leave the footer spinning.
	 */
	static final int footRefresh = -2;
	static final int notifyList = -1;

	@ViewById LinearLayout listresult;
	@ViewById PullToRefreshView listParent;
	@ViewById ListView list;
	@ViewById NoResultView noResult;
	@ViewById TextView title, textStart, textEnd;
	
	ProgressDialog waiting;
	
	/**
	 * Number of the next page to request: it starts at 1, goes up after every send and goes back
	 * down in receiveError so the failed page is asked for again.
	 */
	int pageIndex = 1;
	/**
	 * Rows from every page loaded so far; the adapter is built over this list and createlist
	 * appends to it.
	 */
	List<Object> listValue = new ArrayList<Object>();	
	RateResultAdapter adapter;
	int startId, endId;
	String url;
	String rateType;	
	String startStr, endStr;
	private ImageView footimg;
	/**
	 * Rebuilt by getDatalist before each send so it carries the current pageIndex and a matching
	 * verifyCode.
	 */
	Map<String, Object> params;
	
	@Click({R.id.back,R.id.phone})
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
	

	@AfterViews
	void onCreateView() {
		
		// End-of-list marker, added as a non-selectable footer once a page returns fewer than 10
		// rows.
		footimg = new ImageView(this);
		footimg.setImageResource(R.drawable.ic_foot_lv);
		
		// Only footer loading is used; pulling down to refresh is switched off.
		listParent.setEnablePullTorefresh(false);
		listParent.setOnFooterRefreshListener(this);
		
		// Ids fall back to -1 when the extra is missing, and that value is sent to the server as
		// is.
		startId = getIntent().getIntExtra("startId", -1);
		endId = getIntent().getIntExtra("endId", -1);
		
		rateType = getIntent().getStringExtra("ratetype");
		startStr = getIntent().getStringExtra("start");
		endStr = getIntent().getStringExtra("end");
		
		textStart.setText(startStr);
		textEnd.setText(endStr);
		
		title.setText("Airline".equals(rateType)?R.string.rate_result_air:R.string.rate_result);
		
		adapter = new RateResultAdapter(listValue, this, rateType);
		list.setAdapter(adapter);
		
	    // The endpoint depends on the rate type; the same three values pick the parser in
	    // createlist.
	    if (rateType.equals("ShippingFull")) {
	    	url = "http://app.freight-rates.example:8888/PriceTrans/OceanFPriceTransQuery";
	    } else if (rateType.equals("ShippingPart")) {
	    	url = "http://app.freight-rates.example:8888/PriceTrans/OceanPPriceTransQuery";
	    } else if (rateType.equals("Airline")) {
	    	url = "http://app.freight-rates.example:8888/PriceTrans/FlightPriceTransQuery";
	    }
	    
	    showProgressDialog();
	    // Params must be built before pageIndex is raised, so this first request asks for page 1
	    // with code 101.
	    getDatalist();
	    HttpHelper.sendHttp(101, params, url, this);
	    pageIndex ++;
	    
	}
	
	/**
	 * Fills params for page pageIndex with a fixed page size of 10, the same size createlist
	 * compares against to detect the last page.
	 */
	private void getDatalist() {
		params = new HashMap<String, Object>();
		params.put("startStationId", startId);
		params.put("endStationId", endId);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		
		List<String> listStr = new ArrayList<String>();
		
		listStr.add(startId+"");
		listStr.add(endId+"");
		listStr.add(pageIndex+"");
		listStr.add("10");
		
		// The values are sorted as strings before hashing, so startId 12, endId 5 and page 1 give
		// "1","10","12","5", concatenated to "110125".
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
	
	/**
	 * Runs on the thread that created the activity, so list and view updates from network
	 * callbacks happen there; msg.obj is the reply text or an error code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String data = "";
			if (msg.obj != null) {
				data = msg.obj.toString();
			}
			switch (msg.what) {
            // First page: the progress dialog shown in onCreateView is closed before parsing.
            case 101:
            	dismissProgressDialog();
            	try {
            		createlist(data, msg.what);
				} catch (JSONException e) {
					showMsg(jsonErrStr);
					e.printStackTrace();
				}
            	break;
			case footRefresh:
				listParent.onFooterRefreshComplete();
				break;
            // Later page from the footer: the footer animation stops before the new rows are
            // added.
            case 102:
            	try {
            		listParent.onFooterRefreshComplete();
			        createlist(data, msg.what);
				} catch (JSONException e) {
					showMsg(jsonErrStr);
					e.printStackTrace();
				}
            	break;
            // Shows the error code text from showMsg in a dialog.
            case error:
            	Utils.showDialogReceive("",msg.obj.toString(), Btn2RatesResultActivity.this, null);
            	break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Must be a compile-time constant because the handler uses it as a switch case label.
	 */
	final int error = 1000;
	String jsonErrStr = "jsonError";
	String netErrStr = "NetError";
	/**
	 * Sends an error code through the handler, so even a parse failure inside handleMessage is
	 * shown as a separate message.
	 */
	void showMsg(String msgCode) {
		Message msg = new Message();
		msg.what = error;
		msg.obj = msgCode;
		handler.sendMessage(msg);
	}

	/**
	 * Passes the reply to the handler with the request code (101 or 102) as msg.what, so the
	 * handler knows whether this is the first page.
	 */
	@Override
	public void receiveSucceed(String data, int type) {
		Message msg = new Message();
		msg.what = type;
		msg.obj = data;
		handler.sendMessage(msg);
	}
	
	
	/**
	 * Parses the reply with the parser for the current rate type and adds its rows to listValue. A
	 * page with fewer than 10 rows turns off load-more.
	 */
	private void createlist(String data, int type) throws JSONException {
		if (rateType.equals("ShippingFull")) {
			RateResult01 rateResult01 = JsonUtils.parseRateResult01(data);
			// Only an empty first page (code 101) switches to the no-result view; an empty later
			// page falls through to the short-page check.
			if (rateResult01.getList().isEmpty() && type == 101) {
				listParent.setEnablePullLoadMoreDataStatus(false);
				list.addFooterView(footimg, null, false);
				noResult.setVisibility(View.VISIBLE);
				listresult.setVisibility(View.GONE);
				listParent.setVisibility(View.GONE);
				return;
			}
			// A short page is taken as the last: for example 7 rows disables load-more and adds
			// the end marker.
			if (rateResult01.getList().size() < 10) {
				listParent.setEnablePullLoadMoreDataStatus(false);
				list.addFooterView(footimg, null, false);
			}
			// Rows are appended, not replaced, so footer loads extend the list.
			listValue.addAll(rateResult01.getList());
			adapter.setList(listValue);
			adapter.setRateType(rateType);
		} else if (rateType.equals("ShippingPart")) {
			RateResult02 rateResult02 = JsonUtils.parseRateResult02(data);
			if (rateResult02.getList().isEmpty() && type == 101) {
				listParent.setEnablePullLoadMoreDataStatus(false);
				list.addFooterView(footimg, null, false);
				noResult.setVisibility(View.VISIBLE);
				listresult.setVisibility(View.GONE);
				listParent.setVisibility(View.GONE);
				return;
			}
			if (rateResult02.getList().size() < 10) {
				listParent.setEnablePullLoadMoreDataStatus(false);
				list.addFooterView(footimg, null, false);
			}
			listValue.addAll(rateResult02.getList());
			adapter.setList(listValue);
			adapter.setRateType(rateType);
		} else if (rateType.equals("Airline")) {
			RateResult03 rateResult03 = JsonUtils.parseRateResult03(data);
			if (rateResult03.getList().isEmpty() && type == 101) {
				listParent.setEnablePullLoadMoreDataStatus(false);
				list.addFooterView(footimg, null, false);
				noResult.setVisibility(View.VISIBLE);
				listresult.setVisibility(View.GONE);
				listParent.setVisibility(View.GONE);
				return;
			}
			if (rateResult03.getList().size() < 10) {
				listParent.setEnablePullLoadMoreDataStatus(false);
				list.addFooterView(footimg, null, false);
			}
			listValue.addAll(rateResult03.getList());
			adapter.setList(listValue);
			adapter.setRateType(rateType);
		}		
		// Reached after any non-empty parse or an empty later page; it hides the no-result view
		// and redraws the list.
		noResult.setVisibility(View.GONE);
		listParent.setVisibility(View.VISIBLE);
		listParent.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}


	/**
	 * Undoes the pageIndex increment made after the send. It also closes the dialog, stops the
	 * footer and shows a network error.
	 */
	@Override
	public void receiveError(String data, int errCode, int type) {
		pageIndex--;
		dismissProgressDialog();
		handler.sendEmptyMessage(footRefresh);
		showMsg(netErrStr);
	}


	/**
	 * Requests the page in pageIndex with code 102, then moves pageIndex on; receiveError moves it
	 * back if the request fails.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getDatalist();
		HttpHelper.sendHttp(102, params, url, this);
		pageIndex ++;
	}
}
