/*
 * Server answer wrapping a nested data object whose list holds the FJFSXQuery groups; data stays
 * null until set.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

// 按Key分组的附加费 (the groups of the expandable list)
public class FJFSXModel extends BaseModel {

	private MyData data;

	public MyData getData() {
		return data;
	}

	public void setData(MyData data) {
		this.data = data;
	}

	/**
	 * Inner class bound to its enclosing model.
	 */
	public class MyData {
		private List<FJFSXQuery> list = new ArrayList<FJFSXQuery>();

		public List<FJFSXQuery> getList() {
			return list;
		}

		public void setList(List<FJFSXQuery> list) {
			this.list = list;
		}
	}

}
