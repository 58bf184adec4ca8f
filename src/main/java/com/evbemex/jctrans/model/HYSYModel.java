/*
 * Server answer wrapping a nested data object whose list holds the HYSYQuery groups; data is null
 * until set.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

// 按Key分组的海运术语 (the groups of the expandable list)
public class HYSYModel extends BaseModel {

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
		private List<HYSYQuery> list = new ArrayList<HYSYQuery>();

		public List<HYSYQuery> getList() {
			return list;
		}

		public void setList(List<HYSYQuery> list) {
			this.list = list;
		}
	}

}
