/*
 * Feeds country query records to a ListView. Each row is a generated item view that binds itself
 * from its record and the shared image options. Data arrives through setData, which replaces the
 * list, or addData, which appends to it, and both refresh the view. getView passes the current
 * options on every bind, so options set later only affect rows bound afterwards.
 */
package com.evbemex.jctrans.ui.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evbemex.jctrans.model.CountryListQuery;
import com.evbemex.jctrans.ui.item.Btn6_GlobaNet_International_View;
import com.evbemex.jctrans.ui.item.Btn6_GlobaNet_International_View_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 全球网络 国际物流
 */
@EBean
public class Btn6GlobaNet_InternationalAdapter extends BaseAdapter {
	/**
	 * Injected by AndroidAnnotations with the context the bean was created in. It is used to build
	 * new rows.
	 */
	@RootContext
	Context context;
	private List<CountryListQuery.CountryListQueryData> listValue = new ArrayList<CountryListQuery.CountryListQueryData>();
	private DisplayImageOptions options;

	/**
	 * @return the options
	 */
	public DisplayImageOptions getOptions() {
		return options;
	}

	/**
	 * @param options
	 *            the options to set
	 */
	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public List<CountryListQuery.CountryListQueryData> getdata() {
		return listValue;
	}

	/**
	 * Empties the current list in place before adopting the given list by reference. Anyone still
	 * holding the old list from getdata sees it emptied, and later addData calls append to the
	 * caller's list.
	 */
	public void setData(List<CountryListQuery.CountryListQueryData> listValue) {
		this.listValue.clear();
		this.listValue = listValue;
		notifyDataSetChanged();
	}

	public void addData(List<CountryListQuery.CountryListQueryData> listValue) {
		// A null batch is ignored and triggers no refresh.
		if (listValue != null) {
			this.listValue.addAll(listValue);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return listValue.size();
	}

	@Override
	public Object getItem(int position) {
		return listValue.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// All rows share one item view type, so a recycled row is reused and bind refreshes it for
		// the new position.
		if (convertView != null) {
			view = convertView;
		} else {
			view = Btn6_GlobaNet_International_View_.build(context);
		}
		((Btn6_GlobaNet_International_View) view).bind(options,listValue.get(position));
		return view;
	}

}
