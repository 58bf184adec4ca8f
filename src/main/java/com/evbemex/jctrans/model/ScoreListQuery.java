/*
 * Server answer listing point records, each with start and end dates as text, a type name, an
 * integer score and a memo.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class ScoreListQuery extends BaseModel {

	/**
	 * Starts empty and has no setter, so callers can always iterate it.
	 */
	private List<ScoreListQueryData> list = new ArrayList<ScoreListQueryData>();

	public List<ScoreListQueryData> getList() {
		return list;
	}

	public class ScoreListQueryData {
		/**
		 * Dates stay as strings; no parsing or ordering happens in this class.
		 */
		private String startDate;
		private String endDate;
		private String typeName;
		private int score;
		private String memo;

		public String getStartDate() {
			return startDate;
		}

		public void setStartDate(String startDate) {
			this.startDate = startDate;
		}

		public String getEndDate() {
			return endDate;
		}

		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}

		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public String getMemo() {
			return memo;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}
	}

}
