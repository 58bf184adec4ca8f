/*
 * Pairs a Key string with a list of FJFSXQueryData entries.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class FJFSXQuery {

	private String Key;
	private List<FJFSXQueryData> List = new ArrayList<FJFSXQueryData>();

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public List<FJFSXQueryData> getList() {
		return List;
	}

	public void setList(List<FJFSXQueryData> list) {
		// List = list assigns the field, while List in a type position still names java.util.List.
		List = list;
	}

}
