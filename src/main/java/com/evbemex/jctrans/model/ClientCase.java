/*
 * Paged server answer listing client cases, each with an id, category name, title, case URL and
 * picture URL, alongside the inherited result status.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class ClientCase extends BaseModel {

	/**
	 * Page number and size of this answer, both 0 until set.
	 */
	private int pageIndex;
	private int pageSize;
	/**
	 * Starts empty rather than null, so an answer with no cases gives zero rows.
	 */
	private List<ClientCaseDate> list = new ArrayList<ClientCaseDate>();

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<ClientCaseDate> getList() {
		return list;
	}

	/**
	 * Non-static inner class, so every entry is created through an enclosing ClientCase instance.
	 */
	public class ClientCaseDate {
		private int caseId;
		private String categoryName;
		private String caseTitle;
		private String caseUrl;
		private String picUrl;

		public int getCaseId() {
			return caseId;
		}

		public void setCaseId(int caseId) {
			this.caseId = caseId;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}

		public String getCaseTitle() {
			return caseTitle;
		}

		public void setCaseTitle(String caseTitle) {
			this.caseTitle = caseTitle;
		}

		public void setCaseUrl(String caseUrl) {
			this.caseUrl = caseUrl;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}
	}

}
