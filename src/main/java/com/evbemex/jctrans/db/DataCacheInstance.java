/*
 * Keeps fetched models and lists in memory so that several screens share one object. The first
 * call to getInstance creates that object, and later calls return the same one. cacheInstance is
 * public and not final, so code can also replace it directly. clear sets the models to null and
 * empties the lists in place, so anyone holding a list reference sees it emptied. clear leaves
 * giftGoodsTypeModel as it is.
 */
package com.evbemex.jctrans.db;

import com.evbemex.jctrans.model.DomeCityListQuery;
import com.evbemex.jctrans.model.GiftGoodsTypeModel;
import com.evbemex.jctrans.model.GiftListQuery;
import com.evbemex.jctrans.model.HotPorts;
import com.evbemex.jctrans.model.StateListQuery;

import java.util.ArrayList;
import java.util.List;

public class DataCacheInstance {
	
	public static DataCacheInstance cacheInstance;

	public static DataCacheInstance getInstance() {
		// There is no locking, so the check and the assignment are not atomic across threads.
		if (cacheInstance == null) {
			cacheInstance = new DataCacheInstance();
		}
		return cacheInstance;
	}
	
	//Integral
	public GiftListQuery tab3_Integral_01_model;
	/**
	 * Every list is created along with the object, so each one starts empty and is never null
	 * unless reassigned.
	 */
	public List<GiftListQuery.GiftListQueryData> tab3_Integral_01_listValue = new ArrayList<GiftListQuery.GiftListQueryData>();
	
	public GiftListQuery tab3_Integral_02_model;
	public List<GiftListQuery.GiftListQueryData> tab3_Integral_02_listValue = new ArrayList<GiftListQuery.GiftListQueryData>();
	
	public GiftListQuery tab3_Integral_03_model;
	public List<GiftListQuery.GiftListQueryData> tab3_Integral_03_listValue = new ArrayList<GiftListQuery.GiftListQueryData>();
	
	public GiftGoodsTypeModel giftGoodsTypeModel;
	
	public List<DomeCityListQuery.DomeCityListQueryData> btn6_globaNet_Inload_listValue = new ArrayList<DomeCityListQuery.DomeCityListQueryData>();
	
	public List<StateListQuery.StateListQueryData> btn6_globaNet_International_listValue = new ArrayList<StateListQuery.StateListQueryData>();
	
	public HotPorts rateHotPort;
	public HotPorts rateEightPort;
	
	//clear
	public void clear() {
		// Each model is paired with its list: the model goes to null and the list is emptied.
		this.tab3_Integral_01_model = null;
		this.tab3_Integral_01_listValue.clear();
		
		this.tab3_Integral_02_model = null;
		this.tab3_Integral_02_listValue.clear();
		
		this.tab3_Integral_03_model = null;
		this.tab3_Integral_03_listValue.clear();
		
		this.rateHotPort = null;
		this.rateEightPort = null;
		
		this.btn6_globaNet_Inload_listValue.clear();
		this.btn6_globaNet_International_listValue.clear();
	}
}
