/*
 * A top-level pair of short name and content. Unlike AssFeeQuery.AssFeeQueryData, its instances
 * need no enclosing object.
 */
package com.evbemex.jctrans.model;

public class FJFSXQueryData {
	private String AssFeeShort;
	private String AssFeeContent;

	public String getAssFeeShort() {
		return AssFeeShort;
	}

	public void setAssFeeShort(String assFeeShort) {
		AssFeeShort = assFeeShort;
	}

	public String getAssFeeContent() {
		return AssFeeContent;
	}

	public void setAssFeeContent(String assFeeContent) {
		AssFeeContent = assFeeContent;
	}

}
