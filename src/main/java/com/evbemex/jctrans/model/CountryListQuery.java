/*
 * Server answer listing countries, each with a numeric id, Chinese and English names, an order
 * value kept as text and a flag reference.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class CountryListQuery extends BaseModel {

	/**
	 * Empty from the start and has no setter, so it is never null and an answer without countries
	 * yields zero rows.
	 */
	private List<CountryListQueryData> list = new ArrayList<CountryListQueryData>();

	public List<CountryListQueryData> getList() {
		return list;
	}

	public class CountryListQueryData {
		private int countryId;
		private String nameChn;
		private String nameEng;
		/**
		 * Kept as a string, so comparing it orders by text, e.g. "10" before "9".
		 */
		private String order;
		private String countryFlag;

		public int getCountryId() {
			return countryId;
		}

		public void setCountryId(int countryId) {
			this.countryId = countryId;
		}

		public String getNameChn() {
			return nameChn;
		}

		public void setNameChn(String nameChn) {
			this.nameChn = nameChn;
		}

		public String getNameEng() {
			return nameEng;
		}

		public void setNameEng(String nameEng) {
			this.nameEng = nameEng;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		public String getCountryFlag() {
			return countryFlag;
		}

		public void setCountryFlag(String countryFlag) {
			this.countryFlag = countryFlag;
		}
	}

}
