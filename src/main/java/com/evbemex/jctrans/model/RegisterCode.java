/*
 * Server answer whose payload is a single text value written through setData.
 */
package com.evbemex.jctrans.model;

public class RegisterCode extends BaseModel {

	private String data;

	public void setData(String data) {
		this.data = data;
	}

}
