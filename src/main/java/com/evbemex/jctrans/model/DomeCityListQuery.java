/*
 * Holds a list of city entries, each with an id, Chinese and English names and an order string.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class DomeCityListQuery extends BaseModel {

	/**
	 * Starts empty and has no setter, so items go in through getList.
	 */
	private List<DomeCityListQueryData> list = new ArrayList<DomeCityListQuery.DomeCityListQueryData>();

	public List<DomeCityListQueryData> getList() {
		return list;
	}

	/**
	 * A non-static inner class, so instances need an enclosing DomeCityListQuery.
	 */
	public class DomeCityListQueryData {
		/**
		 * cityId reads 0 until set.
		 */
		private int cityId;
		private String nameChn;
		private String nameEng;
		private String order;

		public String getNameEng() {
			return nameEng;
		}

		public void setNameEng(String nameEng) {
			this.nameEng = nameEng;
		}

		public int getCityId() {
			return cityId;
		}

		public void setCityId(int cityId) {
			this.cityId = cityId;
		}

		public String getNameChn() {
			return nameChn;
		}

		public void setNameChn(String nameChn) {
			this.nameChn = nameChn;
		}

		public String getOrder() {
			return order;
		}

		public void setOrder(String order) {
			this.order = order;
		}

	}

}
