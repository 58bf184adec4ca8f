/*
 * Server answer listing news items, each a numeric id and a title.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class NewsListQuery extends BaseModel {

	/**
	 * Has no setter and starts empty, so it is never null; an empty answer gives zero items.
	 */
	private List<NewsListQueryData> list = new ArrayList<NewsListQueryData>();

	public List<NewsListQueryData> getList() {
		return list;
	}

	public class NewsListQueryData {
		private int newId;
		private String newTitle;

		public int getNewId() {
			return newId;
		}

		public void setNewId(int newId) {
			this.newId = newId;
		}

		public String getNewTitle() {
			return newTitle;
		}

		public void setNewTitle(String newTitle) {
			this.newTitle = newTitle;
		}
	}

}
