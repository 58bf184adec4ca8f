/*
 * Shows the member's score records as a list that loads ten records per page and adds more when
 * the user pulls the footer. The first load and each footer pull both rebuild the request
 * parameters from the stored member id and the current `pageindex`, send them through `HttpHelper`
 * with a type tag, and then advance `pageindex`. The success and error callbacks post that tag to
 * `handler`, which parses the reply and appends it to the shared `listValue`. When a page brings
 * fewer than ten records, further loading is disabled and a footer image is shown. An error steps
 * `pageindex` back, so the same page is asked for again on the next pull.
 */
package com.evbemex.jctrans.ui.activity;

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
import com.evbemex.jctrans.model.ScoreListQuery;
import com.evbemex.jctrans.model.ScoreListQuery.ScoreListQueryData;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Pref_;
import com.evbemex.jctrans.util.Utils;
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
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;

@EActivity(R.layout.tab3_myjc_integralrecord_a)
public class Tab3MyJCIntegralRecordActivity extends BaseActivity implements DataReceiveListener, PullToRefreshView.OnFooterRefreshListener
{
	@ViewById
	TextView myorder;
	@ViewById
	ListView list;
	@ViewById
	PullToRefreshView listParent;

	private ImageView footimg;

	@Pref
	Pref_ pref_;
	Map<String, Object> params;
	
	/**
	 * Request tags passed to `HttpHelper` and echoed back in the callbacks: `btn` is the first
	 * load and `pull` a footer load, while `btnErr` and `pullErr` mark their failures; `handler`
	 * switches on all four.
	 */
	final int btn = 1;
	final int pull = 2;
	final int btnErr = 3;
	final int pullErr = 4;

	ViewAdapter adapter;
	/**
	 * One-based number of the next page to request: raised after every send and lowered again on
	 * error.
	 */
	int pageindex = 1;
	/**
	 * Holds every page loaded so far; the adapter holds this same list, so `addAll` followed by
	 * `notifyDataSetChanged` shows the new rows.
	 */
	List<ScoreListQuery.ScoreListQueryData> listValue = new ArrayList<ScoreListQueryData>();

	@AfterViews
	void onCreateView()
	{
		footimg = new ImageView(this);
		footimg.setImageResource(R.drawable.ic_foot_lv);
		// The header shows the score saved in preferences at login, not a value from this screen's
		// requests.
		myorder.setText(pref_.getScore().get());
		// Only footer loading is enabled; pulling down to refresh the list is turned off.
		listParent.setEnablePullTorefresh(false);
		listParent.setOnFooterRefreshListener(this);
		adapter = new ViewAdapter(listValue);
		list.setAdapter(adapter);
		pageindex = 1;
		showProgressDialog();
		// Must run before the send, since it fills the `params` field that the send reads.
		getListData();
		HttpHelper.sendHttp(btn, params, "http://api.shipping.example:8888/Member/ScoreListQuery", this);
		// After page 1 is sent, `pageindex` becomes 2, so the first footer pull asks for page 2.
		pageindex++;
	}

	/**
	 * Rebuilds `params` for the current page and signs it. Example: member id "abc" on page 3
	 * gives the values "abc", "3" and "10"; sorted as strings they become "10", "3", "abc"; joined
	 * they give "103abc", which is then hashed.
	 */
	private void getListData()
	{
		String mid = pref_.getLogin().get();
		params = new HashMap<String, Object>();
		params.put("mId", mid);
		params.put("pageIndex", pageindex);
		params.put("pageSize", 10);
		// verifyCode is the MD5 of the sorted parameter values joined together
		List<String> listStr = new ArrayList<String>();
		listStr.add(mid);
		listStr.add(pageindex + "");
		listStr.add("10");
		Collections.sort(listStr);
		StringBuffer sbuf = new StringBuffer();
		for (int i = 0; i < listStr.size(); i++)
		{
			sbuf.append(listStr.get(i));
		}
		try
		{
			// If `MD5` throws, the exception is only printed and `params` is sent without a
			// `verifyCode` entry.
			params.put("verifyCode", Utils.MD5(sbuf.toString()));
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}

	@Click(R.id.back)
	void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.back:
			finish();
			break;
		}
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		getListData();
		HttpHelper.sendHttp(pull, params, "http://api.shipping.example:8888/Member/ScoreListQuery", this);
		pageindex++;
	}
	@Override
	public void receiveSucceed(String data, int type)
	{
		Message msg = new Message();
		msg.what = type;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	@Override
	public void receiveError(String data, int errCode, int type)
	{
		// Undoes the increment made after the send. Example: page 2 is sent, `pageindex` becomes
		// 3, the request fails, `pageindex` drops back to 2, and the next pull asks for page 2
		// again.
		pageindex--;
		switch (type)
		{
		case btn:
			handler.sendEmptyMessage(btnErr);
			break;

		case pull:
			handler.sendEmptyMessage(pullErr);
			break;
		}
	}
	/**
	 * Created on the activity's thread, so the list, adapter and dialog updates below run on that
	 * thread whatever thread delivered the callback.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			String data = "";
			if (msg.obj != null)
			{
				data = msg.obj.toString();
			}
			switch (msg.what)
			{
			case btn:
				dismissProgressDialog();
				try
				{
					ScoreListQuery model = JsonUtils.paraseScoreListQuery(data);
					// A short page is treated as the last one. For example, 7 records turn off
					// load-more and attach a footer image that cannot be selected.
					if(model.getList().size()<10)
					{
						listParent.setEnablePullLoadMoreDataStatus(false);
						list.addFooterView(footimg, null, false);
					}
					listValue.addAll(model.getList());
					// Passes the same list the adapter already holds, so this call only keeps the
					// two references equal.
					adapter.setListValue(listValue);
					adapter.notifyDataSetChanged();
				} catch (JSONException e)
				{
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", Tab3MyJCIntegralRecordActivity.this, null);
				}
				break;

			case btnErr:
				dismissProgressDialog();
				Utils.showDialogReceive("", "NetError", Tab3MyJCIntegralRecordActivity.this, null);
				break;

			case pull:
				// The footer spinner is stopped before parsing, so it ends even when the JSON
				// cannot be read.
				listParent.onFooterRefreshComplete();
				try
				{
					ScoreListQuery model = JsonUtils.paraseScoreListQuery(data);
					if(model.getList().size()<10)
					{
						listParent.setEnablePullLoadMoreDataStatus(false);
						list.addFooterView(footimg, null, false);
					}
					listValue.addAll(model.getList());
					adapter.setListValue(listValue);
					adapter.notifyDataSetChanged();
				} catch (JSONException e)
				{
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", Tab3MyJCIntegralRecordActivity.this, null);
				}
				break;
				
			case pullErr:
				listParent.onFooterRefreshComplete();
				Utils.showDialogReceive("", "NetError", Tab3MyJCIntegralRecordActivity.this, null);
				break;

			}
		
		};
	};

	/**
	 * Builds one row per score record from the list it is given, showing start date, type name,
	 * score, end date and memo.
	 */
	public class ViewAdapter extends BaseAdapter
	{

		public List<ScoreListQueryData> getListValue()
		{
			return listValue;
		}

		public void setListValue(List<ScoreListQueryData> listValue)
		{
			this.listValue = listValue;
		}

		List<ScoreListQueryData> listValue = new ArrayList<ScoreListQuery.ScoreListQueryData>();
		private LayoutInflater inflater;

		public ViewAdapter(List<ScoreListQueryData> listValue)
		{
			// Replaces the empty list from the field initializer with the caller's list, which is
			// the activity's `listValue`.
			this.listValue = listValue;
			init();
		}

		private void init()
		{
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount()
		{
			return listValue.size();
		}

		@Override
		public Object getItem(int position)
		{
			return listValue.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call and `convertView` is never reused.
			View view = inflater.inflate(R.layout.tab3_myjc_integralrecord_a_item, null);
			TextView datatime = (TextView) view.findViewById(R.id.datatime);
			datatime.setText(listValue.get(position).getStartDate());
			TextView type = (TextView) view.findViewById(R.id.type);
			type.setText(listValue.get(position).getTypeName());
			TextView integral = (TextView) view.findViewById(R.id.integral);
			// The score is joined with an empty string so that it is set as text, not passed as a
			// resource id.
			integral.setText(listValue.get(position).getScore() + "");
			TextView integral_useful_life = (TextView) view.findViewById(R.id.integral_useful_life);
			integral_useful_life.setText(listValue.get(position).getEndDate());
			TextView remark = (TextView) view.findViewById(R.id.remark);
			remark.setText(listValue.get(position).getMemo());
			return view;
		}

	}
}
