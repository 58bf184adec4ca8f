/*
 * Wraps Log's debug, info and error output so that nothing is written unless the developer-mode
 * flag is set.
 */
package com.evbemex.jctrans.util;

import android.util.Log;

import com.evbemex.jctrans.constant.Constant;

/**
 * 日志, 按 Ilog 的规范, 只在开发模式下输出
 */
public class LogUtil {

	public static void d(String tag, Object message) {
		if (Constant.Config.DEVELOPER_MODE) {
			// String.valueOf turns a null message into "null" instead of throwing.
			Log.d(tag, String.valueOf(message));
		}
	}

	public static void i(String tag, Object message) {
		if (Constant.Config.DEVELOPER_MODE) {
			Log.i(tag, String.valueOf(message));
		}
	}

	public static void e(String tag, Object message) {
		if (Constant.Config.DEVELOPER_MODE) {
			Log.e(tag, String.valueOf(message));
		}
	}
}
