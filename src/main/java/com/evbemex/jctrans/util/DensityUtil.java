/*
 * Converts dp to whole pixels, from the density of a given context or from the system's density.
 */
package com.evbemex.jctrans.util;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncation rounds positive results to the nearest pixel; for example,
		// 3 dp at density 1.5 gives 4.5 + 0.5, which is 5. Negative results are truncated toward
		// zero instead.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** dp 转 px, 按系统屏幕密度 */
	public static int dip2px(float dpValue) {
		// Uses the system resources, so no context is needed, but any app-level density setting is
		// ignored.
		return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
