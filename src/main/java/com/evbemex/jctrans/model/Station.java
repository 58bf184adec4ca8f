/*
 * Paged server answer listing stations, each with a type, a numeric id, and city and nation names
 * in Chinese and English.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class Station extends BaseModel {

	/**
	 * Paging values of this answer, both 0 until set.
	 */
	private int pageIndex;
	private int pageSize;
	/**
	 * Starts empty and has no setter, so callers can iterate it even when the page holds nothing.
	 */
	private List<StationData> list = new ArrayList<StationData>();

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<StationData> getList() {
		return list;
	}

	/**
	 * Non-static inner class, so each entry is created through an enclosing Station instance.
	 */
	public class StationData {
		private String type;
		private int id;
		private String cityNameChn;
		private String cityNameEng;
		private String nationNameChn;
		private String nationNameEng;

		public void setType(String type) {
			this.type = type;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getCityNameChn() {
			return cityNameChn;
		}

		public void setCityNameChn(String cityNameChn) {
			this.cityNameChn = cityNameChn;
		}

		public String getCityNameEng() {
			return cityNameEng;
		}

		public void setCityNameEng(String cityNameEng) {
			this.cityNameEng = cityNameEng;
		}

		public String getNationNameChn() {
			return nationNameChn;
		}

		public void setNationNameChn(String nationNameChn) {
			this.nationNameChn = nationNameChn;
		}

		public String getNationNameEng() {
			return nationNameEng;
		}

		public void setNationNameEng(String nationNameEng) {
			this.nationNameEng = nationNameEng;
		}
	}

}
