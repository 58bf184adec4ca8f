/*
 * Shows the signed-in member's coupons in a paged list, ten per request, and loads the next page
 * when the user pulls the footer. Each request is built by getListData from the stored login id
 * and pageIndex and sent through HttpHelper with a tag. The reply comes back through
 * receiveSucceed or receiveError, which post it to handler so the list is updated there. Each
 * successful page is appended to listValue, which the adapter shares, and a short page ends
 * paging. Tapping a row's use button opens the use screen for a result, and a reported success
 * marks that coupon as state 1.
 */
package com.evbemex.jctrans.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.Tab3Coupon;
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

@SuppressLint({ "DefaultLocale", "HandlerLeak" })
@EActivity(R.layout.tab3_myjc_lowcoupon_a)
public class Tab3MyJCLowCouponActivity extends BaseActivity implements
		DataReceiveListener, PullToRefreshView.OnFooterRefreshListener {

	// Request tags passed to HttpHelper and echoed back as the message what. They are kept apart
	// from the error codes 1 to 3, so the handler can tell a response from a failure.
	final int searchTagBtn = 101;
	final int searchTagPull = 102;
	final int checkOutCoupon = 103;
	static final int LOGINTYPE = 1;
	final int dialogCode = -3;
	@ViewById
	LinearLayout layer;
	@ViewById
	RelativeLayout titleLayout;
	@ViewById
	ListView list;
	@ViewById
	PullToRefreshView listParent;

	ViewAdapter adapter;
	@Pref
	Pref_ pref_;
	PopupWindow popupWindow;

	private List<Tab3Coupon.CouponData> listValue = new ArrayList<Tab3Coupon.CouponData>();
	Map<String, Object> params;
	// Page the next request asks for. It is bumped right after each send and stepped back in
	// receiveError, so a failed page is asked for again on the next pull.
	int pageIndex;
	int onclickPosition = -1;
	// Same code is used to start the use screen and to match its result in onActivityResult.
	int requestCode = 200;
	// Image added as the list footer once a page comes back short, marking the end of the data.
	private ImageView footimg; 
	@AfterViews
	void onCreateView() {	
		footimg = new ImageView(this);
		footimg.setImageResource(R.drawable.ic_foot_lv);
		// Only footer loading is used; pull-down refresh is switched off.
		listParent.setEnablePullTorefresh(false);
		listParent.setOnFooterRefreshListener(this);
		adapter = new ViewAdapter(listValue);
		list.setAdapter(adapter);
		// The handler closes this dialog on either the response or btnErr.
		showProgressDialog();
		pageIndex = 1;
		getListData();
		HttpHelper.sendHttp(searchTagBtn, params,
				"http://app.service.example:8888/Member/CouponListQuery", this);
		pageIndex++;
	}

	// Rebuilds params for the current pageIndex, so the caller must send before changing
	// pageIndex. verifyCode is the MD5 of mId, pageIndex and "10" as strings, sorted as text and
	// joined: for mId "5" on page 2 the sorted list is "10", "2", "5", giving "1025". If MD5
	// throws, params keeps mId, pageIndex and pageSize but has no verifyCode.
	private void getListData() {
		try {
			String mId = pref_.getLogin().get();
			params = new HashMap<String, Object>();
			params.put("mId", mId);
			params.put("pageIndex", pageIndex);
			params.put("pageSize", 10);
			List<String> listStr = new ArrayList<String>();
			listStr.add(mId + "");
			listStr.add(pageIndex + "");
			listStr.add("10");
			// Sorting compares strings, not numbers, so "10" comes before "2".
			Collections.sort(listStr);
			StringBuffer sbuf = new StringBuffer();
			for (int i = 0; i < listStr.size(); i++) {
				sbuf.append(listStr.get(i));
			}
			params.put("verifyCode", Utils.MD5(sbuf.toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Click({ R.id.back })
	void onMyClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the use screen that carry data are handled. position is the row index
		// the adapter put in the launching intent.
		if (requestCode == this.requestCode && data != null) {
			int position = data.getIntExtra("position", -1);
			boolean isSucceed = data.getBooleanExtra("isSucceed", false);
			if (isSucceed && position != -1) {
				// getView shows state 1 with the use button disabled.
				listValue.get(position).setCouponState(1);

				adapter.setListValue(listValue);
				adapter.notifyDataSetChanged();
			}
		}
	}

	// Adapter over the same list object the activity fills, so appending to listValue and calling
	// notifyDataSetChanged is enough to show new rows.
	public class ViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<Tab3Coupon.CouponData> listValue = new ArrayList<Tab3Coupon.CouponData>();

		public ViewAdapter(List<Tab3Coupon.CouponData> listValue) {
			this.listValue = listValue;
			init();
		}

		public List<Tab3Coupon.CouponData> getListValue() {
			return listValue;
		}

		public void setListValue(List<Tab3Coupon.CouponData> listValue) {
			this.listValue = listValue;
		}

		private void init() {
			inflater = LayoutInflater.from(getApplicationContext());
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call rather than reusing convertView.
			View view = inflater.inflate(
					R.layout.tab3_myjc_lowcoupon_a_item, null);

			TextView couponcode = (TextView) view.findViewById(R.id.couponcode);
			couponcode.setText(listValue.get(position).getCouponcode());

			TextView facevalue = (TextView) view.findViewById(R.id.facevalue);
			facevalue.setText(listValue.get(position).getRealValue() + "");

			TextView deadline = (TextView) view.findViewById(R.id.deadline);
			deadline.setText(listValue.get(position).getStartDate() + " 至 "
					+ listValue.get(position).getEndDate());

			TextView remark = (TextView) view.findViewById(R.id.remark);
			remark.setText(listValue.get(position).getMemo());

			TextView state = (TextView) view.findViewById(R.id.state);
			
			TextView ordernumber = (TextView) view.findViewById(R.id.ordernumber);
			ordernumber.setText(listValue.get(position).getJobNo());
			
			
			TextView user = (TextView) view.findViewById(R.id.user);
			// The listener captures this row's position and sends it with the coupon code, so
			// onActivityResult can map the result back to the row.
			user.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					intent.setClass(Tab3MyJCLowCouponActivity.this,
							Tab3MyJCUserCouponActivity_.class);
					intent.putExtra("couponCode", listValue.get(position)
							.getCouponcode());
					intent.putExtra("position", position);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, requestCode);
				}
			});
			// couponState picks the status label and the button look. Only state 0 leaves the use
			// button enabled with the button_use01 background; every other listed state disables
			// it. A value outside -1 to 4 leaves the layout's defaults.
			switch (listValue.get(position).getCouponState()) {
			case -1:
				state.setText("关闭");
				user.setEnabled(false);
				user.setBackgroundResource(R.drawable.button_use02);
				break;
			case 0:
				state.setText("有效");
				user.setEnabled(true);
				user.setBackgroundResource(R.drawable.button_use01);
				break;
			case 1:
				state.setText("使用申请中");
				user.setEnabled(false);
				user.setBackgroundResource(R.drawable.button_use02);
				break;
			case 2:
				state.setText("处理中");
				user.setEnabled(false);
				user.setBackgroundResource(R.drawable.button_use02);
				break;
			case 3:
				state.setText("处理完成");
				user.setEnabled(false);
				user.setBackgroundResource(R.drawable.button_use02);
				break;
			case 4:
				state.setText("过期");
				user.setEnabled(false);
				user.setBackgroundResource(R.drawable.button_use02);
			default:
				break;
			}

			return view;

		}

	}

	// Handler codes for network failures, one per request tag, sent by receiveError.
	final int btnErr = 1;
	final int pullErr = 2;
	final int checkOutErr = 3;
	// Bound to the thread that built the activity, so the list, footer and dialogs are touched
	// there rather than on the network callback thread.
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String data = "";
			if (msg.obj != null) {
				data = msg.obj.toString();
			}
			switch (msg.what) {
			// btnErr and checkOutErr close the progress dialog. pullErr ends the footer refresh
			// instead, since a pull shows no dialog.
			case btnErr:
				dismissProgressDialog();
				Utils.showDialogReceive("", "NetError",
						Tab3MyJCLowCouponActivity.this, null);
				break;
			case pullErr:
				listParent.onFooterRefreshComplete();
				Utils.showDialogReceive("", "NetError",
						Tab3MyJCLowCouponActivity.this, null);
				break;
			case checkOutErr:
				dismissProgressDialog();
				Utils.showDialogReceive("", "NetError",
						Tab3MyJCLowCouponActivity.this, null);
				break;
			case searchTagBtn:
				dismissProgressDialog();
				try {
					Tab3Coupon model = JsonUtils.paraseTab3CP(data);
					if (model.getResult().equals("True")) {
						// Fewer than ten rows means the last page, so footer loading is switched
						// off and the end image is added as a non-selectable footer. For example,
						// a page of 7 rows stops paging, while exactly 10 keeps it on even if no
						// more rows exist.
						if(model.getList().size()<10){
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);
						}
						listValue.addAll(model.getList());
						adapter.setListValue(listValue);
						adapter.notifyDataSetChanged();
					} else {
						Utils.showDialogReceive("", model.getErrDate(),
								Tab3MyJCLowCouponActivity.this, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError",
							Tab3MyJCLowCouponActivity.this, null);
				}
				break;
			// Handled like searchTagBtn, except that it ends the footer refresh instead of closing
			// the progress dialog.
			case searchTagPull:
				listParent.onFooterRefreshComplete();
				try {
					Tab3Coupon model = JsonUtils.paraseTab3CP(data);
					if (model.getResult().equals("True")) {
						if (model.getList().size() < 10) {
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);
						}
						listValue.addAll(model.getList());
						adapter.setListValue(listValue);
						adapter.notifyDataSetChanged();
					} else {
						Utils.showDialogReceive("", model.getErrDate(),
								Tab3MyJCLowCouponActivity.this, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError",
							Tab3MyJCLowCouponActivity.this, null);
				}
				break;
			// The dismiss callback marks the clicked row as state 1 only when the returned message
			// code is none of the listed PUB_ERR and TEC_ERR codes and onclickPosition was set.
			case checkOutCoupon:
				dismissProgressDialog();
				try {
					Utils.showDialogReceive("操作成功", JsonUtils.paraseTab3CheckOut(data),
							Tab3MyJCLowCouponActivity.this,
							new Utils.showDialogInterface() {
								@Override
								public void onDismissOnClick(String msgCode) {
									if (!msgCode.equals("PUB_ERR_0001")
											&& !msgCode.equals("PUB_ERR_0002")
											&& !msgCode.equals("PUB_ERR_0031")
											&& !msgCode.equals("PUB_ERR_0032")
											&& !msgCode.equals("TEC_ERR_0001")
											&& !msgCode.equals("TEC_ERR_0002")
											&& !msgCode.equals("TEC_ERR_0003")) {
										if(onclickPosition!=-1){
										listValue
												.get(Tab3MyJCLowCouponActivity.this.onclickPosition)
												.setCouponState(1);
										adapter.notifyDataSetChanged();
										}
									}
								}
							});
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError",
							Tab3MyJCLowCouponActivity.this, null);
				}
			default:
				break;
			}
		};
	};


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getListData();
		HttpHelper.sendHttp(searchTagPull, params,
				"http://app.service.example:8888/Member/CouponListQuery", this);
		pageIndex++;
	}

	@Override
	public void receiveSucceed(String data, int type) {
		Message msg = new Message();
		msg.obj = data;
		msg.what = type;
		handler.sendMessage(msg);
	}

	@Override
	public void receiveError(String data, int errCode, int type) {

		switch (type) {
		case searchTagBtn:
			handler.sendEmptyMessage(btnErr);
			pageIndex--;
			break;
		case searchTagPull:
			handler.sendEmptyMessage(pullErr);
			pageIndex--;
			break;
		case checkOutCoupon:
			handler.sendEmptyMessage(checkOutErr);
			break;
		default:
			break;
		}
	}
}
