/*
 * Binds letter-keyed groups for the shipping-term list of the tools screen. The shared base class
 * receives the row layout and three view ids, and uses the group key, the group's child records
 * and three texts per child.
 */
package com.evbemex.jctrans.ui.adatper;

import android.content.Context;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.HYSYQuery;
import com.evbemex.jctrans.model.HYSYQueryData;

import java.util.List;

/**
 * 工具箱 海运术语：缩写, 全称, 解释
 */
public class UtilHYSYAdapter extends LetterGroupAdapter<HYSYQuery, HYSYQueryData> {

	public UtilHYSYAdapter(List<HYSYQuery> list, Context context) {
		super(list, context, R.layout.item_util_hysy, R.id.tv1, R.id.tv2, R.id.tv3);
	}

	@Override
	String key(HYSYQuery group) {
		return group.getKey();
	}

	@Override
	List<HYSYQueryData> children(HYSYQuery group) {
		return group.getList();
	}

	@Override
	String[] texts(HYSYQueryData data) {
		// Returns three texts, one for each of the three view ids passed to the base constructor.
		return new String[] { data.getShippingShort(), data.getShippingFull(), data.getShippingContent() };
	}
}
