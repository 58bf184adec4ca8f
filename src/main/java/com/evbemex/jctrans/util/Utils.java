/*
 * Static helpers shared by the screens: a hex MD5, an error dialog that maps known codes to texts,
 * a call-confirm dialog, screen metrics, member-level names, a network check and a package
 * download that reports progress. Screen and dialog helpers need a Context, and the dialogs need
 * one that can show windows.
 */
package com.evbemex.jctrans.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.Constant;

public class Utils {

	public interface showDialogInterface {
		public void onDismissOnClick(String msgCode);
	}

	/** MD5 of the UTF-8 bytes, 32 lower-case hex characters */
	public static String MD5(String s) throws UnsupportedEncodingException {
		try {
			// Hashes the UTF-8 bytes, so the same text gives the same digest whatever the
			// platform's default charset.
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255, so each byte gives exactly two
				// digits; byte -1 prints ff rather than ffffffff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform has to provide MD5, so this is rethrown unchecked instead of
			// being passed on to callers.
			throw new IllegalStateException(e);
		}
	}

	/** 提示对话框: 已知的错误码显示其文字, 否则显示 msg, 再否则显示 code 本身 */
	public static void showDialogReceive(String msg, final String code, Context context,
			final showDialogInterface callBack) {
		// Known codes win over msg: code "PUB_ERR_0002" with msg "x" shows Constant.pub_err_0002.
		// A non-empty msg comes next, and the bare code is the last choice.
		String text;
		if (Constant.netErr.equals(code)) {
			text = context.getString(R.string.error_net);
		} else if (Constant.jsonErr.equals(code)) {
			text = context.getString(R.string.error_data);
		} else if ("PUB_ERR_0001".equals(code)) {
			text = Constant.pub_err_0001;
		} else if ("PUB_ERR_0002".equals(code)) {
			text = Constant.pub_err_0002;
		} else if ("PUB_ERR_0010".equals(code)) {
			text = Constant.pub_err_0010;
		} else if ("PUB_ERR_0011".equals(code)) {
			text = Constant.pub_err_0011;
		} else if (msg != null && !msg.equals("")) {
			text = msg;
		} else {
			text = code;
		}
		// Not cancelable, so the back key cannot close it; it closes only through the button,
		// where the callback runs.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(text).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (callBack != null) {
							// When the dialog showed msg, the callback gets the code (msg "bad",
							// code "E1" gives "E1"); otherwise it gets the text shown, such as the
							// error_net string for netErr.
							callBack.onDismissOnClick(text.equals(msg) ? code : text);
						}
					}
				}).show();
	}

	public static void softInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 hide the keyboard of the window that holds view, whichever field has focus.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showPhoneDialog(Context context) {
		callDialog(context, context.getString(R.string.advice_phonenum));
	}

	public static void showPhoneDialog2(Context context) {
		callDialog(context, context.getString(R.string.advice_phonenum2));
	}

	private static void callDialog(final Context context, final String phone) {
		new AlertDialog.Builder(context).setTitle(R.string.callphone)
				.setMessage(context.getString(R.string.callphonetext) + phone)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL dials straight away without opening the dialer, which needs
						// the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
						// NEW_TASK lets a Context that is not an Activity start the call screen.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}).show();
	}

	private static DisplayMetrics metrics(Context context) {
		// Values in pixels for the current resources; the width and height follow the screen's
		// present orientation.
		return context.getResources().getDisplayMetrics();
	}

	public static int widthPixels(Context context) {
		return metrics(context).widthPixels;
	}

	public static int heightPixels(Context context) {
		return metrics(context).heightPixels;
	}

	public static int DensityDpi(Context context) {
		return metrics(context).densityDpi;
	}

	public static int getScreenWidth(Context context) {
		return widthPixels(context);
	}

	public static int getScreenHeight(Context context) {
		return heightPixels(context);
	}

	/** 会员等级代码转名称, 未知等级为 "" */
	public static String getLevelStr(String level) {
		// Comparing from the literal side makes a null level give "" instead of throwing.
		if ("1".equals(level)) {
			return "普通会员";
		} else if ("2".equals(level)) {
			return "VIP会员";
		} else if ("3".equals(level)) {
			return "高级VIP会员";
		}
		return "";
	}

	public static boolean isNetworkAvaidable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 下载安装包到外部存储, 进度显示在 pd 上 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		// Only the connect wait is capped at 5 seconds; no read timeout is set here.
		conn.setConnectTimeout(5000);
		// The maximum is the byte length the server reports, so each setProgress below counts
		// bytes.
		pd.setMax(conn.getContentLength());
		// A fixed file name, so each download replaces the one before it.
		File file = new File(Environment.getExternalStorageDirectory(), "JCtrans.apk");
		// Both streams close in reverse order when the block ends, even on an exception, and the
		// connection is dropped after that.
		try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(file)) {
			byte[] buffer = new byte[1024];
			int len, total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				// The running total is an int byte count, enough for files under about 2 GB.
				total += len;
				pd.setProgress(total);
			}
		} finally {
			conn.disconnect();
		}
		return file;
	}
}
