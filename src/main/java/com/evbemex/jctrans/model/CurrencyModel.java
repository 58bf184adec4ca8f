/*
 * Holds a list of currency records, each with country and currency names, a short code, a symbol
 * and a remark.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class CurrencyModel extends BaseModel {

	/**
	 * Package-private and starts empty. setList replaces it with the caller's own list, not a
	 * copy.
	 */
	List<Currency> list = new ArrayList<CurrencyModel.Currency>();

	public List<Currency> getList() {
		return list;
	}

	public void setList(List<Currency> list) {
		this.list = list;
	}

	/**
	 * A non-static inner class, so instances need an enclosing CurrencyModel.
	 */
	public class Currency {
		private String CountryCn;
		private String CurrencyCn;
		private String CurrencyEn;
		private String CurrencyShort;
		private String CurrencySymbol;
		private String CurrencyRemark;

		public String getCountryCn() {
			return CountryCn;
		}

		/**
		 * The fields start with a capital letter and the parameters do not, so the bare
		 * assignments in these setters reach the fields.
		 */
		public void setCountryCn(String countryCn) {
			CountryCn = countryCn;
		}

		public String getCurrencyCn() {
			return CurrencyCn;
		}

		public void setCurrencyCn(String currencyCn) {
			CurrencyCn = currencyCn;
		}

		public String getCurrencyEn() {
			return CurrencyEn;
		}

		public void setCurrencyEn(String currencyEn) {
			CurrencyEn = currencyEn;
		}

		public String getCurrencyShort() {
			return CurrencyShort;
		}

		public void setCurrencyShort(String currencyShort) {
			CurrencyShort = currencyShort;
		}

		public String getCurrencySymbol() {
			return CurrencySymbol;
		}

		public void setCurrencySymbol(String currencySymbol) {
			CurrencySymbol = currencySymbol;
		}

		public String getCurrencyRemark() {
			return CurrencyRemark;
		}

		public void setCurrencyRemark(String currencyRemark) {
			CurrencyRemark = currencyRemark;
		}

	}

}
