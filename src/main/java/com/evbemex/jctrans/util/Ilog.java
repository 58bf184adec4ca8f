/*
 * Declares four logging calls, each taking a tag and a message object.
 */
package com.evbemex.jctrans.util;

/**
 * 日志规范
 * 
 */
interface Ilog {

	public void d(String tag, Object message);

	public void i(String tag, Object message);

	public void w(String tag, Object message);

	public void e(String tag, Object message);
}
