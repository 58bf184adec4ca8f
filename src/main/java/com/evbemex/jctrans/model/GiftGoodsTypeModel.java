/*
 * Server answer listing gift goods types, each an id with a type name.
 */
package com.evbemex.jctrans.model;

import java.util.ArrayList;
import java.util.List;

public class GiftGoodsTypeModel extends BaseModel {

	/**
	 * Starts empty and no setter replaces it, so it is never null.
	 */
	private List<GiftGoodsTypeListModel> list = new ArrayList<GiftGoodsTypeListModel>();

	public List<GiftGoodsTypeListModel> getList() {
		return list;
	}

	/**
	 * Inner class, bound to an enclosing model.
	 */
	public class GiftGoodsTypeListModel {
		private int id;
		private String giftType;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getGiftType() {
			return giftType;
		}

		public void setGiftType(String giftType) {
			this.giftType = giftType;
		}
	}

}
