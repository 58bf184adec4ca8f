/*
 * Holds a list of fee entries, each pairing a short name with a content text.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class AssFeeQuery extends BaseModel {

	/**
	 * Starts empty and has no setter, so it is filled through getList.
	 */
	private List<AssFeeQueryData> list = new ArrayList<AssFeeQuery.AssFeeQueryData>();
	
	public List<AssFeeQueryData> getList() {
		return list;
	}

	/**
	 * A non-static inner class, so instances need an enclosing AssFeeQuery.
	 */
	public class AssFeeQueryData{
		private String assFeeShort;
		private String assFeeContent;
		public String getAssFeeShort() {
			return assFeeShort;
		}
		public void setAssFeeShort(String assFeeShort) {
			this.assFeeShort = assFeeShort;
		}
		public String getAssFeeContent() {
			return assFeeContent;
		}
		public void setAssFeeContent(String assFeeContent) {
			this.assFeeContent = assFeeContent;
		}
		
		
	}
	
	
}
