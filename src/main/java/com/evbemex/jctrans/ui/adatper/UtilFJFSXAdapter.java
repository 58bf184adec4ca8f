/*
 * Binds letter-keyed groups for the surcharge list of the tools screen. The shared base class
 * receives the row layout and two view ids, and uses the group key, the group's child records and
 * two texts per child.
 */
package com.evbemex.jctrans.ui.adatper;

import android.content.Context;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.FJFSXQuery;
import com.evbemex.jctrans.model.FJFSXQueryData;

import java.util.List;

/**
 * 工具箱 附加费：缩写, 内容
 */
public class UtilFJFSXAdapter extends LetterGroupAdapter<FJFSXQuery, FJFSXQueryData> {

	public UtilFJFSXAdapter(List<FJFSXQuery> list, Context context) {
		super(list, context, R.layout.item_util_fjfsx, R.id.tv1, R.id.tv2);
	}

	@Override
	String key(FJFSXQuery group) {
		return group.getKey();
	}

	@Override
	List<FJFSXQueryData> children(FJFSXQuery group) {
		return group.getList();
	}

	@Override
	String[] texts(FJFSXQueryData data) {
		// Returns two texts, one for each view id passed to the base constructor.
		return new String[] { data.getAssFeeShort(), data.getAssFeeContent() };
	}
}
