/*
 * Pairs a Key string with a list of HYSYQueryData entries. The list starts empty, and setList
 * stores the given list itself.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class HYSYQuery {

	private String Key;
	private List<HYSYQueryData> List = new ArrayList<HYSYQueryData>();

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public List<HYSYQueryData> getList() {
		return List;
	}

	public void setList(List<HYSYQueryData> list) {
		List = list;
	}

}
