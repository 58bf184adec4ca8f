/*
 * Server answer wrapping a nested data object whose list holds the SfFactorQuery groups; data is
 * null until set.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

// 按Key分组的优惠系数 (the groups of the expandable list)
public class SfFactorModel extends BaseModel {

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
		private List<SfFactorQuery> list = new ArrayList<SfFactorQuery>();

		public List<SfFactorQuery> getList() {
			return list;
		}

		public void setList(List<SfFactorQuery> list) {
			this.list = list;
		}
	}

}
