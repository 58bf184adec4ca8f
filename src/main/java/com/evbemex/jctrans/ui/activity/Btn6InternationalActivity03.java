/*
 * Loads and shows the text detail for one country, using the "countId" intent extra as the country
 * id and the "str" extra as the title. onCreateView shows a progress dialog, signs the id through
 * getDatalist and sends a single request whose type is send. HttpHelper answers through
 * receiveSucceed or receiveError, which post Messages to the handler. Every message closes the
 * dialog, and then either the response text goes into content or an error dialog is shown.
 */
package com.evbemex.jctrans.ui.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.CountryDetailQuery;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Utils;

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

@EActivity(R.layout.btn6_globalnet_internationna03_a)
public class Btn6InternationalActivity03 extends BaseActivity implements
		DataReceiveListener {
	/**
	 * send also serves as the request type passed to HttpHelper, so a success Message arrives with
	 * what equal to send; sendErr must stay different from it.
	 */
	final int send = 1; //点击按钮成功
	final int sendErr = 2;//点击按钮错误
	@ViewById
	TextView content;
	@ViewById
	TextView title;
	@Click({ R.id.back, R.id.phone })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:

			finish();
			break;
		case R.id.phone:
			Utils.showPhoneDialog(Btn6InternationalActivity03.this);

			break;

		default:
			break;
		}
	}

	Map<String, Object> params;
	String titleStr = "";
	ProgressDialog waiting;
	int countryId = -1;
	@AfterViews
	void onCreateView() {
		titleStr = getIntent().getStringExtra("str");
		// -1 is sent as the id when the extra is missing.
		countryId= getIntent().getIntExtra("countId", -1);
		title.setText(titleStr);
		showProgressDialog();
		getDatalist();
		HttpHelper.sendHttp(send, params,
				"http://app.freight.example:8888/Global/CountryDetailQuery",
				Btn6InternationalActivity03.this);
	}

	private void getDatalist() {
		params = new HashMap<String, Object>();
		params.put("countryId", countryId);

		List<String> listStr = new ArrayList<String>();
		listStr.add(String.valueOf(countryId));
		// With a single value the sort changes nothing, so the verify code is just the MD5 of the
		// id as text, for example of "42" for id 42.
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

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String data = "";
			if (msg.obj != null) {
				data = msg.obj.toString();
			}
			// Closing the dialog before the switch covers both success and failure; the call in
			// case sendErr repeats it.
			dismissProgressDialog();
			switch (msg.what) {
			case send:
				
				try {
					CountryDetailQuery countryDetailQuery = JsonUtils
							.paraseCDQ(data);
					// Any result other than "True" shows the server's error text from getErrDate
					// instead of the content.
					if (countryDetailQuery.getResult().equals("True")) {
					
						content.setText(countryDetailQuery.getData());
					}else {
						Utils.showDialogReceive("",
								countryDetailQuery.getErrDate(),
								Btn6InternationalActivity03.this, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("",
							"jsonError", Btn6InternationalActivity03.this, null);
				}
				
				break;
			case sendErr:
				dismissProgressDialog();
				Utils.showDialogReceive("",
						"NetError", Btn6InternationalActivity03.this, null);
				break;
			
			default:
				break;
			}

		}

	};

	@Override
	public void receiveSucceed(String data, int type) {
		Message msg = new Message();
		msg.obj = data;
		msg.what = type;
		handler.sendMessage(msg);
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		// The response body and error code are not used; every failure shows the same network
		// error dialog.
		handler.sendEmptyMessage(sendErr);
	}

}
