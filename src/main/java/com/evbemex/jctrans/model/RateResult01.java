/*
 * Holds one page of rate rows: the page index and size, plus a list of Data01 entries. Each entry
 * has route and schedule strings and four fee amounts.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class RateResult01 extends BaseModel {

	/**
	 * pageIndex and pageSize read 0 until set.
	 */
	private int pageIndex;
	private int pageSize;
	/**
	 * Starts empty and has no setter, so rows are added through getList.
	 */
	private List<Data01> list = new ArrayList<Data01>();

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

	public List<Data01> getList() {
		return list;
	}

	/**
	 * A non-static inner class, so rows need an enclosing RateResult01.
	 */
	public class Data01 {

		/**
		 * The text fields, endDate included, are plain strings. Nothing here parses them or checks
		 * their format.
		 */
		private String endDate;

		private String rotrname;

		private String weekday;

		private String transtype;

		private String transport;

		private String vogage;

		private String shippingline;

		/**
		 * The fees are primitive doubles that read 0.0 until set, so an unset fee cannot be told
		 * apart from a fee of zero.
		 */
		private double fee20;

		private double fee40;

		private double fee40h;

		private double fee45gp;

		public String getEndDate() {
			return endDate;
		}

		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}

		public String getRotrname() {
			return rotrname;
		}

		public void setRotrname(String rotrname) {
			this.rotrname = rotrname;
		}

		public String getWeekday() {
			return weekday;
		}

		public void setWeekday(String weekday) {
			this.weekday = weekday;
		}

		public String getTranstype() {
			return transtype;
		}

		public void setTranstype(String transtype) {
			this.transtype = transtype;
		}

		public String getTransport() {
			return transport;
		}

		public void setTransport(String transport) {
			this.transport = transport;
		}

		public String getVogage() {
			return vogage;
		}

		public void setVogage(String vogage) {
			this.vogage = vogage;
		}

		public String getShippingline() {
			return shippingline;
		}

		public void setShippingline(String shippingline) {
			this.shippingline = shippingline;
		}

		public double getFee20() {
			return fee20;
		}

		public void setFee20(double fee20) {
			this.fee20 = fee20;
		}

		public double getFee40() {
			return fee40;
		}

		public void setFee40(double fee40) {
			this.fee40 = fee40;
		}

		public double getFee40h() {
			return fee40h;
		}

		public void setFee40h(double fee40h) {
			this.fee40h = fee40h;
		}

		public double getFee45gp() {
			return fee45gp;
		}

		public void setFee45gp(double fee45gp) {
			this.fee45gp = fee45gp;
		}

	}

}
