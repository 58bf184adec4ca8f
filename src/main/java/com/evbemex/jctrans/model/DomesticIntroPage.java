/*
 * Server answer whose payload is a single text value in data.
 */
package com.evbemex.jctrans.model;

public class DomesticIntroPage extends BaseModel {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
