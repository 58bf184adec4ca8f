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
