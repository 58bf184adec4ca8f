/*
 * Server answer listing states, each with a numeric id, Chinese and English names and an order
 * value held as text.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class StateListQuery extends BaseModel {

	/**
	 * Starts empty and has no setter, so it is never null.
	 */
	private List<StateListQueryData> list = new ArrayList<StateListQueryData>();

	public List<StateListQueryData> getList() {
		return list;
	}

	/**
	 * Inner class bound to its enclosing query.
	 */
	public class StateListQueryData {
		private int stateId;
		private String nameChn;
		private String nameEng;
		private String order;

		public int getStateId() {
			return stateId;
		}

		public void setStateId(int stateId) {
			this.stateId = stateId;
		}

		public String getNameChn() {
			return nameChn;
		}

		public void setNameChn(String nameChn) {
			this.nameChn = nameChn;
		}

		public void setNameEng(String nameEng) {
			this.nameEng = nameEng;
		}

		public void setOrder(String order) {
			this.order = order;
		}
	}

}
