/*
 * Carries one string result in the package-private data field.
 */
package com.evbemex.jctrans.model;

public class ExchangeGift extends BaseModel {

	String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
