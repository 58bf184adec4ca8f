/*
 * Lists currency data for one continent, chosen by the fragment's position argument. After views
 * are bound, the position is mapped to a continent id and a request signed with that id is sent as
 * code 101. The Handler parses the reply and pushes it into the adapter, and a network failure
 * posts code 1 instead.
 */
package com.evbemex.jctrans.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.CurrencyModel;
import com.evbemex.jctrans.ui.adatper.CurrencyAdapter;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_currency)
public class CurrencyFragment extends BaseFragment implements DataReceiveListener{
	private Map<String, Object> params = new HashMap<String, Object>();
	@ViewById
	ListView lv;
	@FragmentArg
	int position;
	private CurrencyModel model;
	private List<CurrencyModel.Currency> data = new ArrayList<CurrencyModel.Currency>();
	private CurrencyAdapter adapter;
	/**
	 * Kept so the error dialogs in the Handler have a context.
	 */
	private Context context;
	@AfterViews
	void afterViews(){
		System.out.println("111111111");
		context = getActivity();
		position = getArguments().getInt("position");
		// Maps the tab position to a continent id: 0→1, 1→4, 2→2, 3→3, 4→5. Any other position
		// keeps -1, which is still sent.
		int id = -1;
		switch (position) {
		case 0:
			id= 1;
			break;
		case 1:
			id=4;
			break;
		case 2:
			id=2;
			break;
		case 3:
			id=3;
			break;
		case 4:
			id=5;
			break;
		}
		getDateList(id);
		HttpHelper.sendHttp(101, params, "http://app.freight.example:8888/Tools/CurrencyQuery",	this);
		adapter = new CurrencyAdapter(data);
		lv.setAdapter(adapter);
	}
	@AfterInject
	void afterInject() {
		
	}
	
	private void getDateList(int id) {
		params = new HashMap<String, Object>();
		params.put("continent", id);
		try {
			// The continent id is the only signed value, so position 1 signs the string "4".
			params.put("verifyCode",  Utils.MD5(id+""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void receiveSucceed(String data, int type) {
		dismissWait();
		Message msg = new Message();
		msg.obj = data;
		msg.what = type;
		handler.sendMessage(msg);
	}
	
	@Override
	public void receiveError(String data, int errCode, int type) {
		dismissWait();
		handler.sendEmptyMessage(1);
	}
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				try {
					model = JsonUtils.currency(msg.obj.toString());
					if (model.getList().isEmpty()) {
						// An empty list posts code 0, which the switch ignores, so the list just
						// stays empty.
						handler.sendEmptyMessage(0);
					}else {
						data = model.getList();
						adapter.notifyDataSetChanged(data);
					}
				} catch (Exception e) {
					Utils.showDialogReceive("", "jsonError", context, null);
				}
				break;
			case 1:
				Utils.showDialogReceive("", "NetError", context, null);
				break;
			default:
				break;
			}
		};
	};

}
