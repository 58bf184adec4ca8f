/*
 * Shows the member's jobs page by page, with keyword search. It applies the coupon passed in the
 * launching Intent (couponCode, position) to a job the user taps. getListDate rebuilds the shared
 * params map from str and pageIndex and signs it. Each caller sends params and then increments
 * pageIndex; receiveError undoes that increment when a list request fails. Responses pass from
 * receiveSucceed to the Handler, where the type code selects first page, load-more or checkout
 * handling. After a confirmed checkout, the screen returns result code 200 with position and
 * isSucceed, then finishes.
 */
package com.evbemex.jctrans.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.Constant;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.Tab3Order;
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
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;

/**
 * 我的 - 优惠券使用
 * 
 */
@SuppressLint("DefaultLocale")
@EActivity(R.layout.tab3_myjc_usercoupon_a)
public class Tab3MyJCUserCouponActivity extends BaseActivity implements
		TextView.OnEditorActionListener, DataReceiveListener, PullToRefreshView.OnFooterRefreshListener {

	/******************************************************************** 获取控件 */
	@ViewById
	EditText search;
	@ViewById
	LinearLayout noResult;
	@ViewById
	ListView list;
	@ViewById
	PullToRefreshView listParent;
	@Pref
	Pref_ pref_;

	/******************************************************************** 常量定义 */
	static final int LOGINTYPE = 1;

	/**
	 * Holds the next page to request: it is 1 when getListDate builds params, then becomes 2 right
	 * after the send.
	 */
	int pageIndex;

	/**
	 * Replaced by every getListDate call and then handed to sendHttp by the caller.
	 */
	Map<String, Object> params;

	MyAdapter adapter;
	/**
	 * Tags the coupon request and its Handler case; its value must differ from the list tags and
	 * the error codes 1 and 2.
	 */
	final int checkOutCoupon = 103;
	/**
	 * Search text, sent as "str" and part of the signature; empty until the user submits a search.
	 */
	String str = "";
	/**
	 * Coupon to apply, taken from the Intent; set to "" if absent.
	 */
	String couponCode = "";
	/**
	 * The adapter holds this same list object, so addAll followed by notifyDataSetChanged updates
	 * the rows.
	 */
	List<Tab3Order.OrderDate> listValue = new ArrayList<Tab3Order.OrderDate>();

	/******************************************************************** ViewById、Click */
	@Click({ R.id.back, R.id.phone})
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			Utils.softInput(this, view);
			finish();
			break;
		case R.id.phone:
			Utils.softInput(this, view);
			Utils.showPhoneDialog(Tab3MyJCUserCouponActivity.this);
			break;
		default:
			break;
		}
	}

	/******************************************************************** 消息机制 */
	int position = -1;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String data = "";
			if (msg.obj != null)
				data = msg.obj.toString();
			switch (msg.what) {
			// Code 1 serves first-page and checkout failures; code 2 serves load-more failures and
			// also ends the footer refresh.
			case 1:
				dismissProgressDialog();
				Utils.showDialogReceive("", "NetError", Tab3MyJCUserCouponActivity.this, null);
				break;
			case 2:
				listParent.onFooterRefreshComplete();
				Utils.showDialogReceive("", "NetError", Tab3MyJCUserCouponActivity.this, null);
				break;
			// 分页
			case Constant.searchTagBtn:
				dismissProgressDialog();
				try {
					Tab3Order model = JsonUtils.paraseTab3OD(data);
					if (model.getResult().equals("True")) {
						// Re-enables loading and removes the footer before the new page is judged,
						// so a later search does not stack a second footer.
						listParent.setEnablePullLoadMoreDataStatus(true);
						list.removeFooterView(footimg);
						// An empty first page swaps the list for the noResult view.
						if (model.getList().isEmpty()) {
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);
							listParent.setVisibility(View.GONE);
							list.setVisibility(View.GONE);
							noResult.setVisibility(View.VISIBLE);
						} else {
							// A page shorter than pageSize 10 is taken as the last page, e.g. 7
							// rows stop further pulls and show the footer image.
							if (model.getList().size() < 10) {
								listParent.setEnablePullLoadMoreDataStatus(false);
								list.addFooterView(footimg, null, false);
							}
							listParent.setVisibility(View.VISIBLE);
							list.setVisibility(View.VISIBLE);
							noResult.setVisibility(View.GONE);

							// Rows are appended; a new search empties listValue before its request
							// so old rows do not remain.
							listValue.addAll(model.getList());
							adapter.setList(listValue);
							adapter.notifyDataSetChanged();
						}
					} else {
						Utils.showDialogReceive("", model.getErrDate(), Tab3MyJCUserCouponActivity.this, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", Tab3MyJCUserCouponActivity.this, null);
				}
				break;
			// 上拉加载更多
			case Constant.searchTagPull:
				try {
					// Ends the footer spinner before parsing, so it stops even if the JSON is bad.
					listParent.onFooterRefreshComplete();

					Tab3Order model = JsonUtils.paraseTab3OD(data);
					if (model.getResult().equals("True")) {
						if (model.getList().size() < 10) {
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);
						}
						listValue.addAll(model.getList());
						adapter.setList(listValue);
						adapter.notifyDataSetChanged();
					} else {
						Utils.showDialogReceive("", model.getErrDate(), Tab3MyJCUserCouponActivity.this, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", Tab3MyJCUserCouponActivity.this, null);
				}
				break;
			// 提交使用
			case checkOutCoupon:
				dismissProgressDialog();
				try {
					// The parsed code is shown as the dialog message. The dismiss callback
					// finishes the screen only when it gets back that same code.
					final String code = JsonUtils.paraseTab3CheckOut(data);
					Utils.showDialogReceive("提交成功", code, Tab3MyJCUserCouponActivity.this,
							new Utils.showDialogInterface() {
								@Override
								public void onDismissOnClick(String msgCode) {
									if (msgCode.equals(code)) {
										// Reports success with result code 200 plus the caller's
										// position so the caller can update that entry.
										isSucceed = true;
										Intent resultIntent=new Intent();
										resultIntent.putExtra("position", position);
										resultIntent.putExtra("isSucceed", isSucceed);
										setResult(200, resultIntent);
										finish();
									}
								}
							});
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", Tab3MyJCUserCouponActivity.this, null);
				}
				break;
			default:
				break;
			}
		}
	};

	/******************************************************************** AfterViews */
	private ImageView footimg;

	@AfterViews
	void onCreateView() {
		search.setOnEditorActionListener(this);

		// Built once and used as a non-selectable footer that marks the end of the list.
		footimg = new ImageView(this);
		footimg.setImageResource(R.drawable.ic_foot_lv);

		couponCode = getIntent().getStringExtra("couponCode");
		position = getIntent().getIntExtra("position", -1);

		// Normalized so the coupon param and its signature entry are never null.
		if(couponCode == null) {
			couponCode = "";
		}
		listValue.clear();
		adapter = new MyAdapter(listValue);
		list.setAdapter(adapter);

		// Only footer load-more is enabled; pull-down refresh is off.
		listParent.setEnablePullTorefresh(false);
		listParent.setOnFooterRefreshListener(this);

		pageIndex = 1;
		showProgressDialog();
		// Params must be rebuilt with pageIndex 1 before the send; the increment follows the send.
		getListDate();
		HttpHelper.sendHttp(Constant.searchTagBtn, params,
				"http://app.logistics.example:8888/Member/JobListQuery", this);
		pageIndex++;

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (v.getId()) {
		case R.id.search:
			// Accepts Send, Search, or Enter (IME_NULL) on key down or with no event. Since &&
			// binds tighter than ||, the event check applies only to IME_NULL.
			if (actionId == EditorInfo.IME_ACTION_SEND
					|| actionId == EditorInfo.IME_ACTION_SEARCH
					|| actionId == EditorInfo.IME_NULL && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
				Utils.softInput(this, v);
				
				// Clears rows and restarts at page 1 so results of the new search are not appended
				// to the old ones.
				listValue.clear();
				adapter.notifyDataSetChanged();
				str = search.getText().toString();
				pageIndex = 1;
				showProgressDialog();
				getListDate();
				HttpHelper.sendHttp(Constant.searchTagBtn, params,
						"http://app.logistics.example:8888/Member/JobListQuery", this);
				pageIndex++;
				return true;
			}
			// Other actions on the search field are consumed as well.
			return true;
		default:
			break;
		}
		return false;
	}

	/******************************************************************** 请求参数 */
	private void getListDate() {
		try {
			String mId = pref_.getLogin().get();
			params = new HashMap<String, Object>();;
			params.put("mId", mId);
			params.put("str", str);
			params.put("pageIndex", pageIndex);
			params.put("pageSize", 10);

			// The signature is MD5 of the four values as strings, sorted and joined. For example
			// mId "abc", str "", page 2 and size 10 sort to "", "10", "2", "abc", giving "102abc".
			List<String> listStr = new ArrayList<String>();
			listStr.add(mId + "");
			listStr.add(str);
			listStr.add(pageIndex + "");
			listStr.add(10 + "");
			Collections.sort(listStr);
			StringBuffer sbuf = new StringBuffer();
			for (int i = 0; i < listStr.size(); i++) {
				sbuf.append(listStr.get(i));
			}
			params.put("verifyCode", Utils.MD5(sbuf.toString()));
			System.out.println(Utils.MD5(sbuf.toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/******************************************************************** 多选属性 itemClick */
	@ItemClick
	void list(final int position) {
		Utils.softInput(this, list);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否使用优惠券");
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String mid = pref_.getLogin().get();
						// This position is the tapped row, and it shadows the caller's position
						// field.
						String jobNOStr = listValue.get(position).getJobNO();
						// The upper-cased job number goes into both the param and the signature so
						// the two agree.
						jobNOStr = jobNOStr.toUpperCase();
						
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("mId", mid);
						params.put("couponCode", couponCode);
						params.put("jobNo", jobNOStr);

						// Same signing scheme as getListDate, over mId, couponCode and jobNo.
						List<String> listStr = new ArrayList<String>();
						listStr.add(mid);
						listStr.add(couponCode);
						listStr.add(jobNOStr);
						Collections.sort(listStr);//排序
						StringBuffer sbuf = new StringBuffer();
						for (int i = 0; i < listStr.size(); i++) {
							sbuf.append(listStr.get(i));
						}
						try {
							params.put("verifyCode",
									Utils.MD5(sbuf.toString()));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						showProgressDialog();
						// 提交
						HttpHelper
								.sendHttp(
										checkOutCoupon,
										params,
										"http://app.logistics.example:8888/Member/CheckOutCoupon",
										Tab3MyJCUserCouponActivity.this);
					}
				});
		// The confirm label sits on the negative button, so the checkout is wired there and this
		// button only closes the dialog.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the page pageIndex already points to, then moves it one further.
		getListDate();
		HttpHelper.sendHttp(Constant.searchTagPull, params,
				"http://app.logistics.example:8888/Member/JobListQuery", this);
		pageIndex++;
	}

	/******************************************************************** 重写 HttpInterface */
	@Override
	public void receiveSucceed(String data, int type) {
		// 子线程
		Message msg = new Message();
		msg.obj = data;
		msg.what = type; // message 标识
		handler.sendMessage(msg);
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		// 错误处理
		switch (type) {
		case Constant.searchTagBtn:
			// Undoes the increment made after the send, so a retry asks for the same page.
			pageIndex--;
			handler.sendEmptyMessage(1);
			break;
		case Constant.searchTagPull:
			pageIndex--;
			handler.sendEmptyMessage(2);
			break;
		case checkOutCoupon:
			// Shares code 1 with the first-page failure, which dismisses the progress dialog and
			// shows the error.
			handler.sendEmptyMessage(1);
			break;
		default:
			break;
		}

	}

	/**
	 * Becomes true only when the checkout dialog is dismissed with the matching code.
	 */
	boolean isSucceed=false;
	
	private class MyAdapter extends BaseAdapter {
		List<Tab3Order.OrderDate> list = new ArrayList<Tab3Order.OrderDate>();
		LayoutInflater inflater;

		public MyAdapter(List<Tab3Order.OrderDate> list) {
			super();
			// Keeps a reference to the caller's list rather than a copy, so changes to listValue
			// show after notifyDataSetChanged.
			this.list = list;
			inflater = LayoutInflater.from(Tab3MyJCUserCouponActivity.this);
		}

		public void setList(List<Tab3Order.OrderDate> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and fills it with the fields of the order at that
			// position.
			View view = inflater.inflate(R.layout.tab3_myjc_order_a_item2, null);
			TextView jobNO = (TextView) view
					.findViewById(R.id.jobNO);
			TextView jobType = (TextView) view.findViewById(R.id.jobType);
			TextView startStation = (TextView) view
					.findViewById(R.id.startStation);
			TextView endStation = (TextView) view.findViewById(R.id.endStation);
			TextView jobDate = (TextView) view.findViewById(R.id.jobDate);
			TextView status = (TextView) view.findViewById(R.id.status);
			TextView user = (TextView) view.findViewById(R.id.user);
			
			jobNO.setText(list.get(position).getJobNO());
			jobType.setText(list.get(position).getJobType());
			startStation.setText(list.get(position).getStartStation());
			endStation.setText(list.get(position).getEndStation());
			jobDate.setText(list.get(position).getJobDate());
			status.setText(list.get(position).getStatus());
			return view;
		}
	}

}
