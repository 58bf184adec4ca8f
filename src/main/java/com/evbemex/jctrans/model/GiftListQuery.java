package com.evbemex.jctrans.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 礼品列表 (gifts of the points mall); an item goes to the detail screen as a Serializable extra,
// and the item is an inner class, so the list is Serializable too
public class GiftListQuery extends BaseModel implements Serializable {

	private int pageIndex;
	private List<GiftListQueryData> list = new ArrayList<GiftListQueryData>();

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public List<GiftListQueryData> getList() {
		return list;
	}

	public class GiftListQueryData implements Serializable {
		private String giftId;
		private String name;
		private String type;// G goods, P phone card, C coupon
		private String giftGoodsType;
		private int costScore;
		private int realValue;
		private int status;// 1 can be exchanged
		private String picUrl;
		private String picUrl1;
		private String picUrl2;
		private String picUrl3;
		private String picUrl4;
		private String richUrl;

		public String getGiftId() {
			return giftId;
		}

		public void setGiftId(String giftId) {
			this.giftId = giftId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getGiftGoodsType() {
			return giftGoodsType;
		}

		public void setGiftGoodsType(String giftGoodsType) {
			this.giftGoodsType = giftGoodsType;
		}

		public int getCostScore() {
			return costScore;
		}

		public void setCostScore(int costScore) {
			this.costScore = costScore;
		}

		public int getRealValue() {
			return realValue;
		}

		public void setRealValue(int realValue) {
			this.realValue = realValue;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public void setPicUrl1(String picUrl1) {
			this.picUrl1 = picUrl1;
		}

		public void setPicUrl2(String picUrl2) {
			this.picUrl2 = picUrl2;
		}

		public void setPicUrl3(String picUrl3) {
			this.picUrl3 = picUrl3;
		}

		public void setPicUrl4(String picUrl4) {
			this.picUrl4 = picUrl4;
		}

		// the detail pictures: the non-empty ones of PicUrl1..4, in order; never null
		public List<String> getListpic() {
			List<String> listpic = new ArrayList<String>();
			for (String url : new String[] { picUrl1, picUrl2, picUrl3, picUrl4 }) {
				if (url != null && url.trim().length() > 0) {
					listpic.add(url);
				}
			}
			return listpic;
		}

		public String getRichUrl() {
			return richUrl;
		}

		public void setRichUrl(String richUrl) {
			this.richUrl = richUrl;
		}
	}

}
