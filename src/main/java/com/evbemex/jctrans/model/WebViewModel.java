/*
 * Answer model that adds one URL string to the base answer fields.
 */
package com.evbemex.jctrans.model;

public class WebViewModel extends BaseModel {

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

}
