/*
 * Looks up a freight order by job number, either typed into the search field or picked from a
 * history list stored through SqlHelper. Both paths send the same JobQuery request tagged
 * goodType. When the reply holds at least one order, the first order's job number is saved to
 * history and its details screen opens. An empty reply, a processing exception and a network error
 * become handler codes 0, 2 and 1. goodHis is shared by the adapter, the item-click handler and
 * the clear dialog. It is reloaded from SqlHelper in onCreateView, in onRestart and after
 * clearing, and each reload installs a new MyAdapter.
 */
package com.evbemex.jctrans.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.SqlHelper;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.Tab3Order;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@SuppressLint("DefaultLocale")
@EActivity(R.layout.tab3_myjc_good_a)
public class Tab3MyJCGoodActivity extends BaseActivity implements
		DataReceiveListener, TextView.OnEditorActionListener {

	/**
	 * Set in onCreateView and onRestart; receiveSucceed does nothing while it is null, and
	 * MyAdapter builds its inflater from it.
	 */
	Context context;
	@ViewById
	ListView list;
	@ViewById
	RelativeLayout histroy_title;
	@ViewById
	EditText search;
	Tab3Order order;
	/**
	 * MyAdapter reads this field on every call, so assigning a freshly loaded list and calling
	 * setAdapter is enough to redraw the rows.
	 */
	List<String> goodHis = new ArrayList<String>();
	ProgressDialog waiting;
	final int goodType = 1;

	@AfterViews
	void onCreateView() {
		search.setOnEditorActionListener(this);
		context = this;
		goodHis = SqlHelper.getInstance(context).getGoodHis();
		// The history heading is shown only when there is at least one stored job number.
		if (goodHis.size()==0) {
			histroy_title.setVisibility(View.GONE);
		} else {
			histroy_title.setVisibility(View.VISIBLE);
		}
		// The footer is added once, here, before the first setAdapter; later refreshes only swap
		// the adapter, so the footer is never added twice. It takes the row position just after
		// the last history entry.
		list.addFooterView(getFootView());
		list.setAdapter(new MyAdapter());
	}

	/**
	 * 这样创建ListView时，会采用实际图片的的长宽来完成显示，如果图片尺寸很大，要注意OOM.
	 */
	LinearLayout getFootView() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView img = new ImageView(this);
		LinearLayout.LayoutParams imglp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imglp.gravity = Gravity.CENTER_HORIZONTAL;
		img.setLayoutParams(imglp);
		img.setImageResource(R.drawable.histroy_timeline);
		layout.addView(img);

		return layout;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		context = this;
		// Reloads history on return, because a successful lookup saves its job number just before
		// opening the details screen.
		goodHis = SqlHelper.getInstance(context).getGoodHis();
		if (goodHis.size()==0) {
			histroy_title.setVisibility(View.GONE);
		} else {
			histroy_title.setVisibility(View.VISIBLE);
		}
		list.setAdapter(new MyAdapter());
	}

	@Click
	void delete() {
		// With an empty history, tapping delete does nothing. The dialog cannot be cancelled by
		// touching outside it; clearing is on the negative button and cancelling is on the
		// positive one.
		if (!goodHis.isEmpty()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setTitle("提示");
			builder.setMessage("是否清空历史记录");
			builder.setNegativeButton("清除", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 清除记录
					SqlHelper.getInstance(context).deleteGoodHis();
					goodHis = SqlHelper.getInstance(context).getGoodHis();
					if (goodHis.size()==0) {
						histroy_title.setVisibility(View.GONE);
					} else {
						histroy_title.setVisibility(View.VISIBLE);
					}
					list.setAdapter(new MyAdapter());
				}
			});
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	@ItemClick
	void list(int position) {
		// Position goodHis.size() is the footer row, so it is ignored; e.g. with 3 entries, rows 0
		// to 2 send a query and row 3 does nothing.
		if (position!=goodHis.size()) {
			showProgressDialog();
			String jobNo = goodHis.get(position);
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("jobNo", jobNo);
			try {
				// Stored entries are sent and hashed as saved; typed input is uppercased first, in
				// onEditorAction.
				param.put("verifyCode", Utils.MD5(jobNo));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpHelper.sendHttp(goodType, param,
					"http://app.freight.example:8888/Member/JobQuery", Tab3MyJCGoodActivity.this);
		}
	}

	@SuppressLint("DefaultLocale")
	@Click({ R.id.back, R.id.phone })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			Utils.softInput(this, view);
			finish();
			break;
		case R.id.phone:
			Utils.softInput(this, view);
			Utils.showPhoneDialog(this);
			break;
		}
	}

	@Override
	public void receiveSucceed(String data, int type) {
		// The progress dialog is dismissed before the context check, so it closes even when the
		// reply is otherwise ignored.
		dismissProgressDialog();
		if (context!=null) {
			switch (type) {
			case goodType:
				try {
					order = JsonUtils.paraseTab3OD(data);
					// Only the first order is used. History stores that order's getJobNO value
					// from the server, not the text the user typed.
					if (!(order.getList().isEmpty())) {
						SqlHelper
								.getInstance(context)
								.saveGoodHis(
										order.getList().get(0).getJobNO());
						Intent intent = new Intent(
								Tab3MyJCGoodActivity.this,
								Tab3MyJCOrderDetailsActivity_.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("item", order.getList().get(0));
						intent.putExtras(bundle);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}else {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e2) {
					handler.sendEmptyMessage(2);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		dismissProgressDialog();
		handler.sendEmptyMessage(1);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (v.getId()) {
		case R.id.search:
			// && binds tighter than ||, so SEND and SEARCH always trigger. IME_NULL, as from an
			// Enter key, triggers only on key down or with no event, so a key's down and up do not
			// send twice.
			if (actionId == EditorInfo.IME_ACTION_SEND
					|| actionId == EditorInfo.IME_ACTION_SEARCH
					|| actionId == EditorInfo.IME_NULL && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
				Utils.softInput(Tab3MyJCGoodActivity.this, v);
				if (search.getText().toString().trim().equals("")) {
					Toast.makeText(context, "请输入搜索订单号", 1000).show();
					return true;
				}
				showProgressDialog();
				// Uppercased before both use and hashing, so jobNo and verifyCode agree; e.g.
				// typing ab12 sends AB12 with the MD5 of AB12.
				String jobNo = search.getText().toString().trim().toUpperCase();
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("jobNo", jobNo);
				try {
					param.put("verifyCode", Utils.MD5(jobNo));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				HttpHelper.sendHttp(goodType, param,
						"http://app.freight.example:8888/Member/JobQuery", Tab3MyJCGoodActivity.this);
			}
			// Returns true for every action on the search field, which marks it as handled even
			// when no query was sent.
			return true;
		}
		return false;
	}

	/**
	 * Code 0 means no matching order, 1 is a network error, and 2 is the failure caught in
	 * receiveSucceed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				new AlertDialog.Builder(context)
						.setTitle("提示")
						.setNegativeButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).setMessage("无此订单号信息").show();
				break;
			case 1:
				Utils.showDialogReceive("", "NetError",
						context, null);
				break;
			case 2:
				Utils.showDialogReceive("", "jsonError",
						context, null);
				break;

			}
		}
	};

	/**
	 * Row count and contents come straight from the outer goodHis. getView inflates a new row each
	 * time rather than reusing convertView.
	 */
	public class MyAdapter extends BaseAdapter {

		/**
		 * Built from context when the adapter is created, so context must already be set;
		 * onCreateView assigns it before creating the first adapter.
		 */
		LayoutInflater inflater = LayoutInflater.from(context);

		@Override
		public int getCount() {
			return goodHis.size();
		}

		@Override
		public Object getItem(int position) {
			return goodHis.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.tab3_myjc_good_a_item, null);
			TextView jobNo = (TextView) view.findViewById(R.id.jobNo);
			jobNo.setText(goodHis.get(position));
			return view;
		}

	}
}
