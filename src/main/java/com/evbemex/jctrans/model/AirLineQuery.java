/*
 * Paged server answer listing airlines by Chinese name, English name and two codes, alongside the
 * inherited result status.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class AirLineQuery extends BaseModel {

	private int pageIndex;
	private int pageSize;
	/**
	 * Empty by default, so an answer with no items yields zero rows rather than null.
	 */
	private List<AirLineQueryData> list = new ArrayList<AirLineQueryData>();

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<AirLineQueryData> getList() {
		return list;
	}

	/**
	 * Non-static inner class: each entry needs an enclosing AirLineQuery instance to be created.
	 */
	public class AirLineQueryData {
		private String chnName;
		private String engName;
		private String code2;
		private String code3;

		public String getChnName() {
			return chnName;
		}

		public void setChnName(String chnName) {
			this.chnName = chnName;
		}

		public String getEngName() {
			return engName;
		}

		public void setEngName(String engName) {
			this.engName = engName;
		}

		public String getCode2() {
			return code2;
		}

		public void setCode2(String code2) {
			this.code2 = code2;
		}

		public String getCode3() {
			return code3;
		}

		public void setCode3(String code3) {
			this.code3 = code3;
		}
	}

}
