// Stand-in for the com.tool.andbase download library's AjaxCallBack (not served by any registry): the
// callback ZeroHttp's download reports to.
package com.tool.andbase.http;

/**
 * 网络请求的回调, 在主线程调用
 */
public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
