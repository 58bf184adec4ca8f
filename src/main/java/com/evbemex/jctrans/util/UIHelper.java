/*
 * Helpers for showing toasts and formatting timestamps. The int and timed toast variants post to a
 * main-thread Handler, so callers on any thread can use them. The plain String variant hands off
 * to the application object and does not use its Context.
 */
package com.evbemex.jctrans.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evbemex.jctrans.JCTransApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UIHelper {
	
	/**
	 * 获取主线程Handler
	 * 
	 * @return
	 */
	public static Handler getHandler() {
		// A fresh Handler is built on each call, and work posted to it runs on the UI thread.
		return new Handler(Looper.getMainLooper());
	}
	
	public static void ToastMessage(final Context cont, final String msg) {
		JCTransApplication.getInstance().showToast(
		        msg);
	}
	
	/**
	 * Here msg is a string resource id, which Toast.makeText resolves itself.
	 */
	public static void ToastMessage(final Context cont, final int msg) {
		getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public static void ToastMessage(final Context cont, final String msg,
	        final int time) {
		getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(cont, msg, time).show();
			}
		});
	}
	
	/**
	 * time is in epoch milliseconds and is shown in the default time zone; for example, type 4
	 * gives only hours and minutes, such as "09:30".
	 */
	public static String getData(long time, int type) {
		String format = null;
		switch (type) {
			case 1:
				format = "yyyy/MM/dd HH:mm";
				break;
			case 2:
				format = "yyyy/MM/dd";
				break;
			case 3:
				format = "MM-dd HH:mm";
				break;
			case 4:
				format = "HH:mm";
				break;
		}
		// For a type other than 1 to 4, format stays null, and the constructor throws a
		// NullPointerException.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date date = new Date(time);
		return formatter.format(date);
	}
	
}
