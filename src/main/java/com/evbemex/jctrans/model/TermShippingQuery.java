/*
 * A paged answer: page index and page size beside a list of entries, each holding a short, a full
 * and a content shipping text. The list starts empty, so entries can be added straight away.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class TermShippingQuery extends BaseModel {

	private int pageIndex;
	private int pageSize;
	private List<TermShippingQueryData> list = new ArrayList<TermShippingQueryData>();

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<TermShippingQueryData> getList() {
		return list;
	}

	/**
	 * Inner, not static, so each entry is created through an outer query instance, as in query.new
	 * TermShippingQueryData().
	 */
	public class TermShippingQueryData {
		private String shippingShort;
		private String shippingFull;
		private String shippingContent;

		public void setShippingShort(String shippingShort) {
			this.shippingShort = shippingShort;
		}

		public void setShippingFull(String shippingFull) {
			this.shippingFull = shippingFull;
		}

		public void setShippingContent(String shippingContent) {
			this.shippingContent = shippingContent;
		}
	}

}
