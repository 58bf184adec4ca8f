/*
 * Loads a paged list of gifts from a remote query and shows them in a list whose footer loads the
 * next page. upData starts a fresh query at page 1 with filters taken from a Bundle, and
 * onFooterRefresh requests the following page. Both build signed parameters with getListData and
 * advance indexPage after sending. Network callbacks are forwarded as messages to handler, which
 * parses the JSON, replaces or appends adapter rows, and toggles the empty view and the load-more
 * footer. The request codes btn and pull tell the handler whether a reply is a first page or an
 * extra one.
 */
package com.evbemex.jctrans.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.DataCacheInstance;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.GiftListQuery;
import com.evbemex.jctrans.ui.activity.WebView2Activity_;
import com.evbemex.jctrans.ui.view.ListEndPoint;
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

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EFragment(R.layout.tab3_myjc_integralexchange_f)
public class Tab3MyJCIntegralExchangeFragment03 extends BaseFragment implements
		DataReceiveListener, PullToRefreshView.OnFooterRefreshListener {
	@ViewById
	ListView list;
	@ViewById
	PullToRefreshView listParent;
	@ViewById
	NoResultView noResult;
	ViewAdapter adapter;
	DisplayImageOptions options;
	
	GiftListQuery query;
	List<GiftListQuery.GiftListQueryData> listValue;
	private ListEndPoint endPoint;
	/**
	 * Filter values sent with every request; -1 is the default for the score bounds and goods type
	 * when the Bundle lacks them.
	 */
	String type = "C";
	int minScore = -1;
	int maxScore = -1;
	int giftGoodsTypeId = -1;
	int desc = 1;
	/**
	 * Page number for the next request; it is sent first and then incremented, so right after
	 * upData it holds 2.
	 */
	int indexPage = 1;
	
	@AfterInject
	void afterInject(){
		adapter = new ViewAdapter();
	}
	
	@AfterViews
	void onCreateView() {
		noResult.setVisibility(View.GONE);
		
		// The same placeholder image is used while loading, for an empty URL and on failure;
		// RGB_565 stores two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.lp_mr)
		.showImageForEmptyUri(R.drawable.lp_mr)
		.showImageOnFail(R.drawable.lp_mr)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// Only the footer load-more gesture is used; pulling down from the header is turned off.
		listParent.setEnablePullTorefresh(false);
		listParent.setOnFooterRefreshListener(this);

		endPoint = ListEndPoint.build(getActivity());
		// The end marker is added as a non-selectable footer before the handler sets any adapter,
		// so item clicks only report data rows.
		list.addFooterView(endPoint.getView(), null, false);
	}

	@Override
	public void upData(Bundle bundle) {
		indexPage = 1;

		minScore = bundle.getInt("minScore", -1);
		maxScore = bundle.getInt("maxScore", -1);
		giftGoodsTypeId = bundle.getInt("gifGTId", -1);
		desc = bundle.getInt("desc", 1);

		listValue = DataCacheInstance.getInstance().tab3_Integral_03_listValue;
		query = DataCacheInstance.getInstance().tab3_Integral_03_model;

		Map<String, Object> params = getListData();

		createWait();
		// Tagged with btn so the reply is handled as a first page that replaces the list.
		HttpHelper.sendHttp(btn, params, "http://app.giftshop.example:8888/Member/GiftListQuery", this);

		indexPage++;
	}

	@ItemClick
	void list(int index) {
		Intent intent = new Intent(getActivity(), WebView2Activity_.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle b = new Bundle();
		// The whole row model is passed as a Serializable extra under the key "item".
		b.putSerializable("item", adapter.getItem(index));
		intent.putExtras(b);
		startActivity(intent);
	}

	private Map<String, Object> getListData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("minScore", minScore);
		params.put("maxScore", maxScore);
		params.put("desc", desc);
		params.put("type", type);
		params.put("pageIndex", indexPage);
		// The page size of 10 is the same threshold the handler uses: a page with fewer than 10
		// rows is treated as the last one.
		params.put("pageSize", 10);
		params.put("giftGoodsTypeId", giftGoodsTypeId);

		List<String> listStr = new ArrayList<String>();
		listStr.add(minScore + "");
		listStr.add(maxScore + "");
		listStr.add(desc + "");
		listStr.add(type);
		listStr.add(indexPage + "");
		listStr.add("10");
		listStr.add(giftGoodsTypeId + "");

		// verifyCode is the MD5 of all parameter values, sorted and concatenated
		Collections.sort(listStr);
		// With all defaults on page 1 the values are -1, -1, 1, C, 1, 10, -1; sorting puts '-'
		// before digits and digits before letters, giving -1, -1, -1, 1, 1, 10, C, which
		// concatenates to -1-1-11110C.
		StringBuffer sbuf = new StringBuffer();

		for (int i = 0; i < listStr.size(); i++) {
			sbuf.append(listStr.get(i));
		}

		try {
			params.put("verifyCode", Utils.MD5(sbuf.toString()));
		} catch (UnsupportedEncodingException e) {
			// If hashing fails, the map is returned without a verifyCode entry.
			e.printStackTrace();
		}

		return params;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Map<String, Object> params = getListData();
		// Sends the page already stored in indexPage; a failed request decrements it again in the
		// pullError branch.
		HttpHelper.sendHttp(pull, params, "http://app.giftshop.example:8888/Member/GiftListQuery", this);
		indexPage++;
	}

	class ViewAdapter extends BaseAdapter {
		/**
		 * Starts empty so getCount is 0 until the first page arrives.
		 */
		List<GiftListQuery.GiftListQueryData> listValue = new ArrayList<GiftListQuery.GiftListQueryData>();
		LayoutInflater inflater = LayoutInflater.from(getActivity());

		public List<GiftListQuery.GiftListQueryData> getListValue() {
			return listValue;
		}

		public void setListValue(List<GiftListQuery.GiftListQueryData> listValue) {
			// Keeps the caller's list object itself, so later addListValue calls append to that
			// same list.
			this.listValue = listValue;
		}

		public void addListValue(List<GiftListQuery.GiftListQueryData> listValue) {
			this.listValue.addAll(listValue);
		}

		@Override
		public int getCount() {
			return listValue.size();
		}

		@Override
		public GiftListQuery.GiftListQueryData getItem(int position) {
			return listValue.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GiftListQuery.GiftListQueryData model = listValue.get(position);
			ViewHolder holder;

			// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
			// only when no convertView is offered.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.tab3_myjc_integralexchange_f_item, null);
				holder = new ViewHolder();
				
				holder.pic = (ImageView) convertView.findViewById(R.id.pic);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.costScore = (TextView) convertView
						.findViewById(R.id.costScore);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Runs on every bind, recycled rows included, so a reused row's image is replaced with
			// this position's picture.
			ImageLoader.getInstance().displayImage(model.getPicUrl(), holder.pic, options);
			
			holder.name.setText(model.getName());
			holder.costScore.setText("所需积分：" + model.getCostScore());

			return convertView;
		}
	}

	static class ViewHolder {
		ImageView pic;
		TextView name;
		TextView costScore;
	}
	
	/**
	 * Request codes given to HttpHelper and echoed back as msg.what; the two error codes are only
	 * produced by receiveError.
	 */
	final int btn = -1;
	final int pull = -2;

	final int btnError = -3;
	final int pullError = -4;

	/**
	 * Created on the thread that constructs the fragment, so handleMessage runs there and can
	 * touch the views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String data = "";

			if (msg.obj != null)
				data = msg.obj.toString();

			switch (msg.what) {
			case btn:
				dismissWait();

				try {
					GiftListQuery model = JsonUtils.paraseGiftListQuery(data);

					if (model.getResult().equals("True")) {
						// An empty first page hides the list entirely and shows the no-result view
						// instead.
						if(model.getList().isEmpty()){
							listParent.setEnablePullLoadMoreDataStatus(false);
							endPoint.showView();
							
							noResult.setVisibility(View.VISIBLE);
							listParent.setVisibility(View.GONE);
						}else{
							// A full page of 10 means more may exist, so load-more stays on; fewer
							// means this was the last page.
							if (model.getList().size() < 10) {
								listParent.setEnablePullLoadMoreDataStatus(false);
								endPoint.showView();
							} else {
								listParent.setEnablePullLoadMoreDataStatus(true);
								endPoint.hideView();
							}

							noResult.setVisibility(View.GONE);
							listParent.setVisibility(View.VISIBLE);
							
							// Replaces rather than appends, and the adapter is set again for each
							// first-page reply.
							adapter.setListValue(model.getList());
							list.setAdapter(adapter);
						}
					} else {
						Utils.showDialogReceive("", model.getErrDate(),
								getActivity(), null);
					}

				} catch (JSONException e) {
					e.printStackTrace();

					Utils.showDialogReceive("", "jsonError", getActivity(),
							null);
				}
				break;
			case pull:
				listParent.onFooterRefreshComplete();
				try {
					GiftListQuery model = JsonUtils.paraseGiftListQuery(data);

					// The page-size check runs before the result check, so a reply whose result is
					// not "True" still updates the footer state.
					if (model.getList().size() < 10) {
						listParent.setEnablePullLoadMoreDataStatus(false);
						endPoint.showView();
					}else{
						endPoint.hideView();
					}

					if (model.getResult().equals("True")) {
						// Appends to the existing rows and refreshes them without setting a new
						// adapter.
						adapter.addListValue(model.getList());
						adapter.notifyDataSetChanged();
					} else {
						Utils.showDialogReceive("", model.getErrDate(),
								getActivity(), null);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", getActivity(),
							null);
				}
				break;

			case pullError:
				// Undoes the increment made in onFooterRefresh so the next footer pull asks for
				// the same page again.
				indexPage--;
				listParent.onFooterRefreshComplete();
				Utils.showDialogReceive("", "NetError", getActivity(),
						null);
				break;
			case btnError:
				dismissWait();
				Utils.showDialogReceive("", "NetError", getActivity(),
						null);
				break;
			}
		}
	};

	ProgressDialog waiting;

	@Override
	public void receiveSucceed(String data, int code) {
		Message msg = new Message();
		msg.obj = data;
		msg.what = code;
		// Posting the reply moves all parsing and view updates into handleMessage.
		handler.sendMessage(msg);
	}

	@Override
	public void receiveError(String data, int error, int code) {
		// Translates the request code into the matching error message; errors with any other code
		// are dropped.
		switch (code) {
		case btn:
			handler.sendEmptyMessage(btnError);
			break;
		case pull:
			handler.sendEmptyMessage(pullError);
			break;
		default:
			break;
		}
	}
}
