/*
 * Holds one shipping record as three strings: short name, full name and content.
 */
package com.evbemex.jctrans.model;

public class HYSYQueryData {

	private String ShippingShort;// 短名
	private String ShippingFull;// 全名
	private String ShippingContent;// 内容

	public String getShippingShort() {
		return ShippingShort;
	}

	/**
	 * The parameters differ from the capitalized fields only in case, so these assignments set the
	 * fields.
	 */
	public void setShippingShort(String shippingShort) {
		ShippingShort = shippingShort;
	}

	public String getShippingFull() {
		return ShippingFull;
	}

	public void setShippingFull(String shippingFull) {
		ShippingFull = shippingFull;
	}

	public String getShippingContent() {
		return ShippingContent;
	}

	public void setShippingContent(String shippingContent) {
		ShippingContent = shippingContent;
	}

}
