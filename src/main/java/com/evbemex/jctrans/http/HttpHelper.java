/*
 * Static entry points that configure and start one HttpThread per request, plus a helper that
 * shows a one-button alert dialog. Each sendHttp variant sets the listener, URL and method on a
 * fresh thread and returns at once. The response reaches the listener later, on that worker
 * thread.
 */
package com.evbemex.jctrans.http;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evbemex.jctrans.http.listener.DataReceiveListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Class describ: http帮助类
 */
public class HttpHelper {

	public HttpHelper() {

	}

	/**
	 * 
	 * Discription:发起访问
	 * @param type
	 * @param params
	 * @param url
	 * @param dataReceiveListener
	 */
	public static void sendHttp(int type, Map<String, Object> params,
			final String url, DataReceiveListener dataReceiveListener) {
		// The method stays at the thread's default of POST, so params are sent as multipart string
		// parts.
		HttpThread httpThread = new HttpThread(type);
		httpThread.setDataReceiveListener(dataReceiveListener);
		httpThread.setParams(params);
		httpThread.setUrl(url);
		httpThread.start();
	}

	public static void sendHttp(int type, final String url,
			DataReceiveListener dataReceiveListener) {
		// An empty map makes the POST carry a multipart body with no parts.
		Map<String, Object> params = new HashMap<String, Object>();
		HttpThread httpThread = new HttpThread(type);
		httpThread.setDataReceiveListener(dataReceiveListener);
		httpThread.setParams(params);
		httpThread.setUrl(url);
		httpThread.start();
	}

	public static void sendHttp4GET(int type, final String url,
			DataReceiveListener dataReceiveListener) {
		HttpThread httpThread = new HttpThread(type);
		httpThread.setDataReceiveListener(dataReceiveListener);
		// No params are set here, so any query must already be part of the URL.
		httpThread.setHttpType(HttpThread.GET);
		httpThread.setUrl(url);
		httpThread.start();
	}

	/**
	 * 
	 * Discription:客户端提示框
	 * @param mes
	 * @param title
	 * @param context
	 * @param OK
	 */
	public static void showDialog(String mes, String title, Context context,
			DialogInterface.OnClickListener OK) {
		// The listener is bound to the negative button labelled OK. The dialog is shown at once,
		// so this must be called on the UI thread.
		new AlertDialog.Builder(context).setTitle(title)
				.setNegativeButton("OK", OK).setMessage(mes)
				.show();
	}
}
