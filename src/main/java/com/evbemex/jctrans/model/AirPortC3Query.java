/*
 * Holds one page of airport code records: the page index and size, plus a list of
 * AirPortC3QueryData items.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class AirPortC3Query extends BaseModel {

	/**
	 * Both page fields read 0 until set.
	 */
	private int pageIndex;
	private int pageSize;
	/**
	 * Starts empty and has no setter, so getList never returns null and items are added through
	 * the returned list.
	 */
	private List<AirPortC3QueryData> list = new ArrayList<AirPortC3Query.AirPortC3QueryData>();

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing AirPortC3Query and is created
	 * as outer.new AirPortC3QueryData().
	 */
	public class AirPortC3QueryData {
		private String code3;
		private String cityChn;
		private String cityEng;
		private String nationChn;
		private String nationEng;

		public String getCode3() {
			return code3;
		}

		public void setCode3(String code3) {
			this.code3 = code3;
		}

		public String getCityChn() {
			return cityChn;
		}

		public void setCityChn(String cityChn) {
			this.cityChn = cityChn;
		}

		public String getCityEng() {
			return cityEng;
		}

		public void setCityEng(String cityEng) {
			this.cityEng = cityEng;
		}

		public String getNationChn() {
			return nationChn;
		}

		public void setNationChn(String nationChn) {
			this.nationChn = nationChn;
		}

		public String getNationEng() {
			return nationEng;
		}

		public void setNationEng(String nationEng) {
			this.nationEng = nationEng;
		}

	}

	public List<AirPortC3QueryData> getList() {
		return list;
	}

}
