/*
 * Plain value holder without the result status that BaseModel answers carry: an image URL, a
 * rich-content URL, a name and an order kept as text.
 */
package com.evbemex.jctrans.model;

// 广告图片 (home banner); also kept in the local database by SqlHelper
public class Tab1ADPic {

	private String url;
	private String richUrl;
	private String name;
	private String order;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRichUrl() {
		return richUrl;
	}

	public void setRichUrl(String richUrl) {
		this.richUrl = richUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

}
