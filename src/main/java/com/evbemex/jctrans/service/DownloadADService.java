/*
 * Asks the server for the index advertisement list, parses the JSON reply into Tab1ADPic records
 * and saves them through SqlHelper. It then broadcasts the "com.evbemex.jctrans.ad" action so
 * receivers can reload the ads. The service stops itself after a success, a parse failure or a
 * network error.
 */
package com.evbemex.jctrans.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evbemex.jctrans.db.SqlHelper;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.Tab1ADPic;
import com.evbemex.jctrans.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DownloadADService extends Service implements DataReceiveListener{

	ADListener listener;
	private List<Tab1ADPic> list = new ArrayList<Tab1ADPic>();
	
	public ADListener getListener() {
		return listener;
	}

	public void setListener(ADListener listener) {
		this.listener = listener;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		HttpHelper.sendHttp(101, 
				"http://app.freight-rates.example:8888/Advertise/IndexAdvList", this);
	}

	@Override
	public void receiveSucceed(String data, int type) {
		try {
			list = JsonUtils.paraseTab1AD(data);
			// An empty list leaves the stored ads as they are and sends no broadcast.
			if (!list.isEmpty()) {
				SqlHelper.getInstance(this).saveAD(list);
				Intent intent=new Intent();
				intent.setAction("com.evbemex.jctrans.ad");
				sendBroadcast(intent);//发送广播
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This sits outside the try block, so the service also stops when the JSON cannot be
		// parsed.
		stopSelf();
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		stopSelf();
	}

	public interface ADListener{
		public void updataUI(List<Tab1ADPic> list);
	}
}
