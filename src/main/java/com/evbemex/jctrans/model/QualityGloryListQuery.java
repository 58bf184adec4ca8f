/*
 * Server answer listing entries that each carry only a title.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class QualityGloryListQuery extends BaseModel {

	/**
	 * Never null, since it starts empty and has no setter.
	 */
	private List<QualityGloryListQueryData> list = new ArrayList<QualityGloryListQueryData>();

	public List<QualityGloryListQueryData> getList() {
		return list;
	}

	public class QualityGloryListQueryData {
		private String title;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

}
