/*
 * Callbacks for taps on the left and right sides of a header.
 */
package com.evbemex.jctrans.listeners;

public interface TitleClickListener {

	/**
	 * 头部左侧点击事件
	 */
	public abstract void leftClick();
	
	/**
	 * 头部右侧点击事件
	 */
	public abstract void rightClick();
}
