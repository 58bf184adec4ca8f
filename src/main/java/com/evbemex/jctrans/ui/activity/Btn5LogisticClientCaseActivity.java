/*
 * Lists logistics client cases ten per page, with a bottom sheet for filtering them by service
 * category. Setup sends two requests: the first case page (type 101) and the category list (type
 * 5). Network callbacks only forward the raw text to the handler, which parses it and updates
 * views on the thread that created the handler. Footer pulls request the next page (type 102), and
 * confirming a filter clears the list and starts again from page 1. pageIndex always points at the
 * next page to ask for, so it is incremented after every send and decremented when a page request
 * fails.
 */
package com.evbemex.jctrans.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.ClientCase;
import com.evbemex.jctrans.model.ClientCase.ClientCaseDate;
import com.evbemex.jctrans.model.SubCategoryListQuery;
import com.evbemex.jctrans.model.SubCategoryListQuery.SubCategoryListQueryData;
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
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EActivity(R.layout.btn5_logisticclientcase_a)
public class Btn5LogisticClientCaseActivity extends BaseActivity implements
		DataReceiveListener, PullToRefreshView.OnFooterRefreshListener {

	@ViewById
	TextView isScreened;
	@ViewById
	ListView list;
	@ViewById
	PullToRefreshView listParent;
	@ViewById
	FrameLayout layer;
	@ViewById
	LinearLayout hiddenlayout;
	@ViewById
	ListView filtrateList;
	@ViewById
	NoResultView noResult;

	private ImageView footimg;
	DisplayImageOptions options;
	/**
	 * Service id sent with every case request; 0 means all categories, otherwise it holds the id
	 * of the category chosen in the filter sheet.
	 */
	int serviceId = 0;// 全部：0
	/**
	 * Next page to request: bumped after each send and rolled back in receiveError for failed case
	 * requests.
	 */
	int pageIndex = 1;
	ProgressDialog waiting;

	private Map<String, Object> params = new HashMap<String, Object>();
	/**
	 * Same list object that adapter holds, so clearing or appending here changes what the case
	 * list shows.
	 */
	private List<ClientCaseDate> listValue = new ArrayList<ClientCaseDate>();
	/**
	 * Category rows from the server; the filter list shows them after a synthetic row 0 for all
	 * categories.
	 */
	private List<SubCategoryListQueryData> listValue2 = new ArrayList<SubCategoryListQueryData>();

	static final int FILTRATE_TRUE = 11;
	static final int FILTRATE_FALSE = 12;
	static final int FILTRATE_WAIT = 10;
	ViewAdapter01 adapter;
	ViewAdapter02 adapter02;

	final int btnErr = 1;
	final int pulltErr = 2;
	final int filtrateType = 5;
	final int filtrateTypeError = 6;

	/**
	 * Row chosen in the filter list; 0 is the all row and n maps to listValue2 index n - 1.
	 */
	int positionIsCheck = 0;
	/**
	 * Filter sheet state: WAIT until the category response arrives, TRUE once it parsed with a
	 * True result, and FALSE on a network, JSON or result error.
	 */
	int filtrateFlag = FILTRATE_WAIT;// 筛选数据加载状态

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and can touch
	 * views. msg.what is the request type or one of the error codes above.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String data = "";
			if (msg.obj != null)
				data = msg.obj.toString();

			switch (msg.what) {
			case btnErr:
				dismissProgressDialog();
				Utils.showDialogReceive("", "NetError",
						Btn5LogisticClientCaseActivity.this, null);
				break;
			case pulltErr:
				listParent.onFooterRefreshComplete();
				Utils.showDialogReceive("", "NetError",
						Btn5LogisticClientCaseActivity.this, null);
				break;

			// Response to the first load or a filter reload. An empty list swaps the list for the
			// no-result view; fewer than 10 rows means this was the last page, so
			// pull-to-load-more is turned off and the end-of-list footer image is added.
			case 101:// 加载case
				try {
					dismissProgressDialog();
					ClientCase model = JsonUtils.parseClientCase(data);
					if (model.getResult().equals("True")) {
						if (model.getList().isEmpty()) {
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);
							noResult.setVisibility(View.VISIBLE);
							listParent.setVisibility(View.GONE);
						}else{
							noResult.setVisibility(View.GONE);
							listParent.setVisibility(View.VISIBLE);
							if (model.getList().size() < 10) {// 没有更多数据了
								listParent.setEnablePullLoadMoreDataStatus(false);
								list.addFooterView(footimg, null, false);
							}
							// Rows are appended, so the caller must clear listValue before a
							// reload; confirm does this.
							listValue.addAll(model.getList());
							adapter.setListValue(listValue);
							adapter.notifyDataSetChanged();
						}
					} else {
						Utils.showDialogReceive("", model.getErrDate(),
								Btn5LogisticClientCaseActivity.this, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError",
							Btn5LogisticClientCaseActivity.this, null);
				}
				break;

			// Footer-pull response: the refresh spinner is stopped first so it ends even when
			// parsing fails.
			case 102:// 加载case
				listParent.onFooterRefreshComplete();
				try {
					ClientCase model = JsonUtils.parseClientCase(data);
					if (model.getResult().equals("True")) {
						if (model.getList().size() < 10) {// 没有更多数据了
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);
						}
						listValue.addAll(model.getList());
						adapter.setListValue(listValue);
						adapter.notifyDataSetChanged();
					} else {
						Utils.showDialogReceive("", model.getErrDate(),
								Btn5LogisticClientCaseActivity.this, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError",
							Btn5LogisticClientCaseActivity.this, null);
				}
				break;
			// Category response. The flag is set to TRUE before parsing and lowered to FALSE if
			// the result is not True or the JSON fails.
			case filtrateType:// 加载服务筛选
				filtrateFlag = FILTRATE_TRUE;
				try {
					SubCategoryListQuery model = JsonUtils
							.paraseSubCategoryListQuery(data);
					if (model.getResult().equals("True")) {
						if (model.getList().size() < 10) {// 没有更多数据了
							listParent.setEnablePullLoadMoreDataStatus(false);
							list.addFooterView(footimg, null, false);
						}
						listValue2.addAll(model.getList());
						// Resets the check marks so the all row (position 0) is selected again.
						adapter02.setListValue2(listValue2, 0);
						adapter02.notifyDataSetChanged();
					} else {
						filtrateFlag = FILTRATE_FALSE;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					filtrateFlag = FILTRATE_FALSE;
				}
				break;

			case filtrateTypeError:// 加载筛选TYPE失败
				filtrateFlag = FILTRATE_FALSE;
				break;
			}
		};
	};

	@AfterViews
	void onCreateView() {
		noResult.setVisibility(View.GONE);
		footimg = new ImageView(this);
		footimg.setImageResource(R.drawable.ic_foot_lv);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.al_mr)
				.showImageForEmptyUri(R.drawable.al_mr)
				.showImageOnFail(R.drawable.al_mr).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		isScreened.setVisibility(View.INVISIBLE);

		layer.setVisibility(View.GONE);
		hiddenlayout.setVisibility(View.GONE);

		listParent.setEnablePullTorefresh(false);
		listParent.setOnFooterRefreshListener(this);
		adapter = new ViewAdapter01(listValue);
		list.setAdapter(adapter);
		adapter02 = new ViewAdapter02(listValue2);
		filtrateList.setAdapter(adapter02);

		// The two requests are sent together, so the filter button may be pressed before
		// categories arrive; that case is handled by FILTRATE_WAIT.
		showProgressDialog();
		// Must run before sendHttp, because it replaces params with the values for the current
		// serviceId and pageIndex.
		getDateList();
		HttpHelper.sendHttp(101, params,
				"http://app.logistics-portal.example:8888/Logistic/CaseListQuery", this);
		HttpHelper.sendHttp(filtrateType,
				"http://app.logistics-portal.example:8888/Logistic/SubCategoryListQuery",
				this);
		// Page 1 is in flight, so the next footer pull asks for page 2.
		pageIndex++;
	}

	@Click({ R.id.back, R.id.phone, R.id.cancel, R.id.confirm, R.id.filtrate_btn })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.phone:
			Utils.showPhoneDialog(this);
			break;

		case R.id.filtrate_btn:
			// The sheet opens only after the category list loaded; otherwise a wait toast or an
			// error dialog is shown.
			switch (filtrateFlag) {
			case FILTRATE_WAIT:
				Toast.makeText(this, "正在加载筛选数据,请稍后重试", 1000).show();
				break;
			case FILTRATE_TRUE:
				layer.setVisibility(View.VISIBLE);
				hiddenlayout.setVisibility(View.VISIBLE);
				layer.setClickable(true);
				hiddenlayout.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.in_from_buttom));
				break;
			case FILTRATE_FALSE:
				Utils.showDialogReceive("筛选数据获取失败,请退出该页面重试", "", this, null);
				break;
			}
			break;
		case R.id.cancel:
			layer.setVisibility(View.GONE);
			hiddenlayout.setVisibility(View.GONE);
			hiddenlayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.out_to_buttom));
			break;

		case R.id.confirm:
			layer.setVisibility(View.GONE);
			hiddenlayout.setVisibility(View.GONE);
			hiddenlayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.out_to_buttom));
			// Reload from scratch: clear rows, allow paging again and drop the end footer left by
			// the previous filter.
			listValue.clear();
			listParent.setEnablePullLoadMoreDataStatus(true);
			list.removeFooterView(footimg);
			if (positionIsCheck == 0) {
				serviceId = 0;
				isScreened.setVisibility(View.INVISIBLE);
			} else {
				serviceId = adapter02.getListValue2().get(positionIsCheck - 1)
						.getServiceId();
				isScreened.setVisibility(View.VISIBLE);
			}
			pageIndex = 1;
			showProgressDialog();
			getDateList();
			HttpHelper.sendHttp(101, params,
					"http://app.logistics-portal.example:8888/Logistic/CaseListQuery", this);
			pageIndex++;
			break;
		}
	}

	/**
	 * 选择分类列表
	 */
	@ItemClick
	void filtrateList(int position) {
		boolean[] isCheck = adapter02.getIsCheck();
		for (int i = 0; i < isCheck.length; i++) {
			isCheck[i] = false;
		}
		isCheck[position] = true;

		adapter02.setIsCheck(isCheck);
		adapter02.notifyDataSetChanged();
		positionIsCheck = position;
	}

	/**
	 * 进入c端案例
	 */
	@ItemClick
	void list(int position) {
		Intent i = new Intent(this, Btn5Logistic3Activity_.class);
		i.putExtra("title", listValue.get(position).getCaseTitle());
		i.putExtra("case",
				"http://app.logistics-portal.example:8888/Logistic/CasePage?caseId="
						+ listValue.get(position).getCaseId());
		startActivity(i);
	}

	/**
	 * Rebuilds params for one case page, with a fixed page size of 10. verifyCode is Utils.MD5 of
	 * the three values as strings, sorted as strings and joined. For serviceId 0 and page 1 that
	 * is "0","1","10", giving "0110". For serviceId 7 and page 2 the order is "10","2","7", giving
	 * "1027". If the hash throws, params is sent without verifyCode.
	 */
	private void getDateList() {
		params = new HashMap<String, Object>();
		params.put("serviceId", serviceId);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);

		List<String> listStr = new ArrayList<String>();
		listStr.add(serviceId + "");
		listStr.add(pageIndex + "");
		listStr.add(10 + "");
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
		// Only wraps the payload and type in a Message; all parsing happens in the handler.
		Message msg = new Message();
		msg.obj = data;
		msg.what = type;
		handler.sendMessage(msg);
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		// 筛选数据请求不占用分页
		if (type != filtrateType) {
			pageIndex--;
		}
		switch (type) {
		case 101:
			handler.sendEmptyMessage(btnErr);
			break;
		case 102:
			handler.sendEmptyMessage(pulltErr);
			break;
		case filtrateType:
			handler.sendEmptyMessage(filtrateTypeError);
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getDateList();
		HttpHelper.sendHttp(102, params,
				"http://app.logistics-portal.example:8888/Logistic/CaseListQuery", this);
		pageIndex++;
	}

	/**
	 * Case list adapter: each row shows title, category name and a picture loaded through
	 * ImageLoader with the shared display options.
	 */
	class ViewAdapter01 extends BaseAdapter {

		private LayoutInflater inflater;
		private List<ClientCaseDate> listValue = new ArrayList<ClientCaseDate>();

		public List<ClientCaseDate> getListValue() {
			return listValue;
		}

		public void setListValue(List<ClientCaseDate> listValue) {
			this.listValue = listValue;
		}

		public ViewAdapter01(List<ClientCaseDate> list) {
			listValue = list;
			init();
		}

		private void init() {
			inflater = LayoutInflater
					.from(Btn5LogisticClientCaseActivity.this);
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
			View view = inflater.inflate(R.layout.clientcase_item, null);
			ImageView pic = (ImageView) view.findViewById(R.id.pic);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView detail = (TextView) view.findViewById(R.id.detail);

			title.setText(listValue.get(position).getCaseTitle());
			detail.setText(listValue.get(position).getCategoryName());

			ImageLoader.getInstance().displayImage(
					listValue.get(position).getPicUrl(), pic, options);
			return view;
		}
	}

	/**
	 * Filter list adapter: it has one more row than there are categories, with row 0 as all.
	 * isCheck has the same length, and only one entry is true at a time.
	 */
	class ViewAdapter02 extends BaseAdapter {

		List<SubCategoryListQueryData> listValue2 = new ArrayList<SubCategoryListQueryData>();
		LayoutInflater inflater;
		boolean[] isCheck;

		public boolean[] getIsCheck() {
			return isCheck;
		}

		public void setIsCheck(boolean[] isCheck) {
			this.isCheck = isCheck;
		}

		public ViewAdapter02(List<SubCategoryListQueryData> listValue2) {
			this.listValue2 = listValue2;
			inflater = LayoutInflater
					.from(Btn5LogisticClientCaseActivity.this);
			isCheck = new boolean[listValue2.size() + 1];
			for (int i = 0; i < isCheck.length; i++) {
				isCheck[i] = false;
			}
			if (isCheck.length > 0)
				isCheck[0] = true;
		}

		public List<SubCategoryListQueryData> getListValue2() {
			return listValue2;
		}

		/**
		 * Reallocates isCheck to size + 1 and marks the given position, if that position is in
		 * range.
		 */
		public void setListValue2(List<SubCategoryListQueryData> listValue2,
				int posititon) {
			this.listValue2 = listValue2;
			isCheck = new boolean[listValue2.size() + 1];
			for (int i = 0; i < isCheck.length; i++) {
				isCheck[i] = false;
			}
			if (isCheck.length > posititon)
				isCheck[posititon] = true;
		}

		@Override
		public int getCount() {
			return listValue2.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Row 0 has no category object, so a placeholder value is returned for it.
			return position == 0 ? 1 : listValue2.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(
					R.layout.btn5_logistic_clientcase_a_item, null);

			TextView msg = (TextView) view.findViewById(R.id.msg);
			TextView isChecked = (TextView) view.findViewById(R.id.isChecked);
			if (position == 0) {
				msg.setText("全部");
			} else {
				msg.setText(listValue2.get(position - 1).getServiceName());
			}
			// The checked row is drawn in cyan with its tick visible; the others are drawn black
			// with the tick hidden.
			if (isCheck[position]) {
				msg.setTextColor(getResources().getColor(R.color.cyan2));
				isChecked.setVisibility(View.VISIBLE);
			} else {
				msg.setTextColor(getResources().getColor(R.color.black));
				isChecked.setVisibility(View.INVISIBLE);
			}
			return view;
		}

	}
}
