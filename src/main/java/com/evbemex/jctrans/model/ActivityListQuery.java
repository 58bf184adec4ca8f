/*
 * Server answer carrying a list of activities, each with an id, an input date, a name and a
 * rich-content URL.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class ActivityListQuery extends BaseModel {

	/**
	 * Starts empty rather than null, so callers can iterate it even for an answer without items.
	 */
	private List<ActivityListQueryData> list = new ArrayList<ActivityListQueryData>();

	public List<ActivityListQueryData> getList() {
		return list;
	}

	/**
	 * Inner class, so each entry is bound to an enclosing query object.
	 */
	public class ActivityListQueryData {
		private int actId;
		private String inputDate;
		private String name;
		private String richUrl;

		public int getActId() {
			return actId;
		}

		public void setActId(int actId) {
			this.actId = actId;
		}

		public String getInputDate() {
			return inputDate;
		}

		public void setInputDate(String inputDate) {
			this.inputDate = inputDate;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getRichUrl() {
			return richUrl;
		}

		public void setRichUrl(String richUrl) {
			this.richUrl = richUrl;
		}
	}

}
