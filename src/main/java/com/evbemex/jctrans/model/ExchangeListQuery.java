/*
 * Holds a list of points-exchange records. Each record has the exchange id and date, gift type,
 * name and score, contact details, a memo and a status code. Both the holder and its records
 * implement Serializable.
 */
package com.evbemex.jctrans.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExchangeListQuery extends BaseModel implements Serializable {

	/**
	 * Starts empty. setList stores the given list itself rather than a copy.
	 */
	private List<ExchangeListQueryData> list = new ArrayList<ExchangeListQuery.ExchangeListQueryData>();

	public List<ExchangeListQueryData> getList() {
		return list;
	}

	public void setList(List<ExchangeListQueryData> list) {
		this.list = list;
	}

	/**
	 * As a non-static inner class, each record keeps a reference to its enclosing
	 * ExchangeListQuery. Serializing one record therefore also writes that enclosing object, so
	 * ExchangeListQuery must be Serializable as well, and it is.
	 */
	public class ExchangeListQueryData implements Serializable {
		private String exchangeid;// 兑换单号
		private String exchangedate;// 兑换日期
		private String gifttype;// 商品类型
		private String giftname;// 产品名称
		/**
		 * giftscore reads 0 until set.
		 */
		private int giftscore;// 积分
		private String excontactname;// 联系人
		private String excellno;// 电话
		private String expostcode;// 邮编
		private String exaddress;// 地址
		private String memo;// 备注
		/**
		 * exchangeStatus is a raw int code that reads 0 until set. Its meaning is not defined in
		 * this class.
		 */
		private int exchangeStatus;// 兑换状态

		public int getExchangeStatus() {
			return exchangeStatus;
		}

		public void setExchangeStatus(int exchangeStatus) {
			this.exchangeStatus = exchangeStatus;
		}

		public String getExchangeid() {
			return exchangeid;
		}

		public void setExchangeid(String exchangeid) {
			this.exchangeid = exchangeid;
		}

		public String getExchangedate() {
			return exchangedate;
		}

		public void setExchangedate(String exchangedate) {
			this.exchangedate = exchangedate;
		}

		public String getGifttype() {
			return gifttype;
		}

		public void setGifttype(String gifttype) {
			this.gifttype = gifttype;
		}

		public String getGiftname() {
			return giftname;
		}

		public void setGiftname(String giftname) {
			this.giftname = giftname;
		}

		public int getGiftscore() {
			return giftscore;
		}

		public void setGiftscore(int giftscore) {
			this.giftscore = giftscore;
		}

		public String getExcontactname() {
			return excontactname;
		}

		public void setExcontactname(String excontactname) {
			this.excontactname = excontactname;
		}

		public String getExcellno() {
			return excellno;
		}

		public void setExcellno(String excellno) {
			this.excellno = excellno;
		}

		public String getExpostcode() {
			return expostcode;
		}

		public void setExpostcode(String expostcode) {
			this.expostcode = expostcode;
		}

		public String getExaddress() {
			return exaddress;
		}

		public void setExaddress(String exaddress) {
			this.exaddress = exaddress;
		}

		public String getMemo() {
			return memo;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}

	}

}
