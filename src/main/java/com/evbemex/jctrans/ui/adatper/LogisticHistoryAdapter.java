/*
 * Shows a list of search-history strings, one row per string, putting each string into the
 * hisSearch text view of the row layout. The adapter keeps the caller's list object itself, not a
 * copy, so rows follow later changes to that list once the widget is told to refresh.
 */
package com.evbemex.jctrans.ui.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbemex.jctrans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流服务 搜索历史记录
 */
public class LogisticHistoryAdapter extends BaseAdapter {
	private List<String> list = new ArrayList<String>();
	private Context context;
	private LayoutInflater inflater;

	public LogisticHistoryAdapter(List<String> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		init();
	}

	private void init() {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of throwing, so the widget shows an empty list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is no recycled row to reuse. A reused row still
			// holds an old string until setText below replaces it.
			convertView = inflater.inflate(R.layout.btn5logistichistory_item, null);
		}
		TextView hisSearch = (TextView) convertView.findViewById(R.id.hisSearch);
		hisSearch.setText(list.get(position));
		return convertView;
	}

}
