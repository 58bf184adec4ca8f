/*
 * Paged server answer listing shipping lines, each with Chinese and English names, a logo, a code
 * and an ID kept as text.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class ShippingLineQuery extends BaseModel {

	private int pageIndex;
	private int pageSize;
	/**
	 * Starts empty and has no setter, so it is never null.
	 */
	private List<ShippingLineQueryDate> list = new ArrayList<ShippingLineQueryDate>();

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<ShippingLineQueryDate> getList() {
		return list;
	}

	public class ShippingLineQueryDate {
		private String chnName;
		private String engName;
		private String logo;
		private String code;
		/**
		 * The identifier is text here, not a number, so comparisons on it are string comparisons.
		 */
		private String ID;

		public String getChnName() {
			return chnName;
		}

		public void setChnName(String chnName) {
			this.chnName = chnName;
		}

		public void setEngName(String engName) {
			this.engName = engName;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getID() {
			return ID;
		}

		public void setID(String ID) {
			this.ID = ID;
		}
	}

}
