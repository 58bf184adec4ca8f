/*
 * Receives a request's response body or error message, tagged with the caller's type.
 */
package com.evbemex.jctrans.http.listener;

/**
 * 
 * Class describ: 接收Handler异步对象
 */
public interface DataReceiveListener {
	
	public abstract void receiveSucceed(String data,int type);
	public abstract void receiveError(String mes,int code,int type);

}
