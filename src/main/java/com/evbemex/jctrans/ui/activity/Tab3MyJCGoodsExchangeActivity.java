/*
 * Shows the logged-in member's gift exchange records as a paged list of ten rows per page, fetched
 * from a remote query and extended when the user pulls the list footer. The first page loads after
 * the views are bound, behind a progress dialog, and each later page is loaded by onFooterRefresh.
 * Both paths build signed parameters in getListData and send them through HttpHelper with a type
 * code. The reply comes back through receiveSucceed or receiveError, which post to the handler,
 * and the handler updates the list and shows dialogs. pageindex is the shared page cursor: it
 * moves forward after each send and steps back on error, and tapping a row opens the details
 * screen for that record.
 */
package com.evbemex.jctrans.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.ExchangeListQuery;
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

@EActivity(R.layout.tab3_myjc_goodsexchange_a)
public class Tab3MyJCGoodsExchangeActivity extends BaseActivity implements DataReceiveListener,PullToRefreshView.OnFooterRefreshListener{
	
	@ViewById
	PullToRefreshView listParent;
	private ImageView footimg;
	
	@Pref
	Pref_ pref_;
	
	@ViewById
	ListView list;
	
	ProgressDialog waiting;
	
	Map<String, Object> params;
	
	/**
	 * Request type codes go to HttpHelper and come back in the callbacks. btnErr and pullErr are
	 * only used by the handler, to report a failed first load and a failed footer load.
	 */
	final int btn = 1;
	final int pull = 2;
	final int btnErr = 3;
	final int pullErr = 4;
	
	/**
	 * Holds the page number that the next getListData call puts into params.
	 */
	int pageindex = 1;//查询分页当前页
	
	ViewAdapter adapter;
	/**
	 * Backing rows for the list. The adapter holds this same list, so adding to it and notifying
	 * the adapter is how new pages appear.
	 */
	List<ExchangeListQuery.ExchangeListQueryData> listValue = new ArrayList<ExchangeListQuery.ExchangeListQueryData>();

	@Click({R.id.back})
    void onClick(View view){
    	switch(view.getId()){
    	case R.id.back:
    		finish();
    		break;
    	}
    }
    
    /**
     * Creates the footer image that marks the end of the list and turns off pull-down refresh, so
     * only footer loading is active. It then sends page 1 with type btn, after which pageindex
     * becomes 2.
     */
    @AfterViews
    void onCreateView() {
    	footimg = new ImageView(this);
    	footimg.setImageResource(R.drawable.ic_foot_lv);
    	listParent.setEnablePullTorefresh(false);
    	listParent.setOnFooterRefreshListener(this);
    	adapter = new ViewAdapter(listValue);
    	list.setAdapter(adapter);
    	pageindex = 1;
    	showProgressDialog();
    	getListData();
    	HttpHelper.sendHttp(btn, params, "http://app.exchange.example:8888/Member/ExchangeListQuery", this);
    	pageindex++;
    }
    
    /**
     * Passes the tapped record to the details screen as a Serializable extra under "item", the key
     * that screen reads. The footer image is added as non-selectable, so it produces no click
     * here.
     */
    @ItemClick
    void list(int position){
    	ExchangeListQuery.ExchangeListQueryData model = listValue.get(position);
    	Bundle bundle = new Bundle();
    	bundle.putSerializable("item", model);
    	Intent intent = new Intent(this , Tab3MyJCGoodsExchangeDetailsActivity_.class);
    	intent.putExtras(bundle);
    	startActivity(intent);
    }
    
    /**
     * 组拼查询列表所需参数
     */
    private void getListData(){
    	// params is rebuilt from scratch on every call, so pageindex must be set before this call
    	// and the send must come after it.
    	String mid = pref_.getLogin().get();
    	params = new HashMap<String, Object>();
    	params.put("mId", mid);
    	params.put("pageIndex", pageindex);
    	params.put("pageSize", 10);
    	
    	// verifyCode is the MD5 of the three values as strings, sorted lexicographically and
    	// joined. For mId "m7" on page 2 the sorted list is "10", "2", "m7", which gives "102m7"
    	// to hash.
    	List<String> listStr = new ArrayList<String>();
		listStr.add(mid);
		listStr.add(pageindex + "");
		listStr.add("10");
		Collections.sort(listStr);
		StringBuffer sbuf = new StringBuffer();
		for (int i = 0; i < listStr.size(); i++) {
			sbuf.append(listStr.get(i));
		}
		try {
			params.put("verifyCode", Utils.MD5(sbuf.toString()));
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, params is sent without a verifyCode entry.
			e.printStackTrace();
		}
    }
    
    /**
     * listview尾部刷新
     */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Sends the same request as the first load but with type pull, so the reply ends the
		// footer animation instead of dismissing the dialog.
		getListData();
    	HttpHelper.sendHttp(pull, params, "http://app.exchange.example:8888/Member/ExchangeListQuery", this);
    	pageindex++;
	}

	/**
	 * 网络连接成功
	 */
	@Override
	public void receiveSucceed(String data, int type) {
		// Passes the raw reply and its request type to the handler, so all parsing and view
		// changes happen in handleMessage.
		Message msg = new Message();
		msg.what = type;
		msg.obj = data;
		handler.sendMessage(msg);
	}
	
	/**
	 * Created together with the activity, so its messages are handled on the thread that built the
	 * activity.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			String data = "";
			if(null != msg.obj )
				data = msg.obj.toString();
			
			switch(msg.what){
			case btn:
				dismissProgressDialog();
				try {
					ExchangeListQuery model = JsonUtils.paraseExchangeListQuery(data);
					
					// Fewer than ten rows means the last page: load-more is switched off and the
					// footer image is added as a non-selectable end marker. A page of exactly ten
					// keeps loading on, so one more pull is needed to reach a short or empty page.
					if(model.getList().size() < 10){
						listParent.setEnablePullLoadMoreDataStatus(false);
						list.addFooterView(footimg, null, false);
					}
					
					listValue.addAll(model.getList());
					adapter.setListValue(listValue);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse error the rows are left unchanged and pageindex stays advanced.
					Utils.showDialogReceive("", "jsonError", Tab3MyJCGoodsExchangeActivity.this,null);
				}
				break;
				
			case pull:
				// Same handling as btn, except that the footer refresh state is closed instead of
				// the progress dialog.
				listParent.onFooterRefreshComplete();
				try {
					ExchangeListQuery model = JsonUtils.paraseExchangeListQuery(data);
					if(model.getList().size() < 10){
						listParent.setEnablePullLoadMoreDataStatus(false);
						list.addFooterView(footimg, null, false);
					}
					listValue.addAll(model.getList());
					adapter.setListValue(listValue);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", Tab3MyJCGoodsExchangeActivity.this,null);
				}
				break;
			case btnErr:
				dismissProgressDialog();
				Utils.showDialogReceive("", "NetError", Tab3MyJCGoodsExchangeActivity.this,null);
				break;
			case pullErr:
				listParent.onFooterRefreshComplete();
				Utils.showDialogReceive("", "NetError", Tab3MyJCGoodsExchangeActivity.this,null);
				break;
			}
		}
	};
	
	/**
	 * 网络请求出错
	 */
	@Override
	public void receiveError(String data, int errCode, int type) {
		// Undoes the increment made after the failed send, so the next footer pull asks for the
		// same page again. Types other than btn and pull post nothing to the handler, but the
		// decrement still happens.
		pageindex--;
		switch(type){
		case btn:
			handler.sendEmptyMessage(btnErr);
			break;
		case pull:
			handler.sendEmptyMessage(pullErr);
			break;
		}
	}
	
	/**
	 * listview数据适配器
	 */
	public class ViewAdapter extends BaseAdapter{
		/**
		 * The constructor replaces this with the list passed in, which is the activity's own list,
		 * so both refer to the same rows.
		 */
		List<ExchangeListQuery.ExchangeListQueryData> listValue = new ArrayList<ExchangeListQuery.ExchangeListQueryData>();
		private LayoutInflater inflater;
		
		public ViewAdapter(List<ExchangeListQuery.ExchangeListQueryData> listValue){
			this.listValue = listValue;
			init();
		}
		
		public List<ExchangeListQuery.ExchangeListQueryData> getListValue() {
			return listValue;
		}

		/**
		 * The activity passes its own list here after each page, so the reference does not change.
		 */
		public void setListValue(List<ExchangeListQuery.ExchangeListQueryData> listValue) {
			this.listValue = listValue;
		}

		private void init(){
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
			// Row ids are list positions, not exchange numbers.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so every field is set fresh for that position.
			View view  = inflater.inflate(R.layout.tab3_myjc_goodsexchange_a_item, null);
			TextView exchangeId = (TextView)view.findViewById(R.id.exchangeId);
			TextView exchangeDate = (TextView)view.findViewById(R.id.exchangeDate);
			TextView giftType = (TextView)view.findViewById(R.id.giftType);
			TextView giftName = (TextView)view.findViewById(R.id.giftName);
			TextView exchangeStatus = (TextView)view.findViewById(R.id.exchangeStatus);
			
			exchangeId.setText(listValue.get(position).getExchangeid());//兑换号
			exchangeDate.setText(listValue.get(position).getExchangedate());//兑换日期
			String type = listValue.get(position).getGifttype();
			// Gift type codes C, G and P each set their own label. Any other code leaves the text
			// from the row layout.
			if(type.equals("C")){//类型
				giftType.setText("\u4f18\u60e0\u5238");
			}
			if(type.equals("G")){
				giftType.setText("\u5b9e\u7269\u5546\u54c1");
			}
			if(type.equals("P")){
				giftType.setText("\u5145\u503c");
			}
			giftName.setText(listValue.get(position).getGiftname());//礼品名称
			int statu = listValue.get(position).getExchangeStatus();//兑换状态
    		// Status codes -1, 0, 1 and 2 map to four labels. Any other value keeps the text from
    		// the layout.
    		switch(statu){
    		case -1:
    			exchangeStatus.setText("\u5173\u95ed");
    			break;
    		case 0:
    			exchangeStatus.setText("\u5151\u6362\u7533\u8bf7\u4e2d");
    			break;
    		case 1:
    			exchangeStatus.setText("\u5904\u7406\u4e2d");
    			break;
    		case 2:
    			exchangeStatus.setText("\u5b8c\u6210");
    			break;
    		}
			return view;
		}
		
	}

}
