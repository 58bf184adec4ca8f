/*
 * Binds letter-keyed groups for the stowage-factor list of the tools screen. The shared base class
 * receives the row layout and four view ids, and uses the group key, each group's child records
 * and four texts per child.
 */
package com.evbemex.jctrans.ui.adatper;

import android.content.Context;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.SfFactorQuery;
import com.evbemex.jctrans.model.SfFactorQueryData;

import java.util.List;

/**
 * 工具箱 积载因数：英文名, 中文名, 积载因数, 包装
 */
public class UtilJZYSAdapter extends LetterGroupAdapter<SfFactorQuery, SfFactorQueryData> {

	public UtilJZYSAdapter(List<SfFactorQuery> list, Context context) {
		super(list, context, R.layout.item_util_jzys, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4);
	}

	@Override
	String key(SfFactorQuery group) {
		return group.getKey();
	}

	@Override
	List<SfFactorQueryData> children(SfFactorQuery group) {
		return group.getList();
	}

	@Override
	String[] texts(SfFactorQueryData data) {
		// Returns four texts, matching the four view ids. The last two get Chinese labels in
		// front, and a null factor or package is shown as "null" by string concatenation.
		return new String[] { data.getNameEng(), data.getNameChn(), "积载因数:" + data.getFactor(), "包装:" + data.getPackage() };
	}
}
