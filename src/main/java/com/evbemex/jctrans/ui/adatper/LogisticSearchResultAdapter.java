/*
 * Shows logistics service search results, each row giving a service name and its category from the
 * record at that position. The list is held by reference and can be read or replaced, and every
 * row is inflated from scratch.
 */
package com.evbemex.jctrans.ui.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.ServiceSearchListQuery;

import java.util.ArrayList;
import java.util.List;

public class LogisticSearchResultAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this initial empty list with its argument.
	 */
	List<ServiceSearchListQuery.ServiceSearchListQueryData> listValue = new ArrayList<ServiceSearchListQuery.ServiceSearchListQueryData>();
	private Context context;
	private LayoutInflater inflater;

	public LogisticSearchResultAdapter(Context context,
			List<ServiceSearchListQuery.ServiceSearchListQueryData> listValue) {
		super();
		this.context = context;
		this.listValue = listValue;
		init();
	}

	public List<ServiceSearchListQuery.ServiceSearchListQueryData> getListValue() {
		return listValue;
	}

	public void setListValue(
			List<ServiceSearchListQuery.ServiceSearchListQueryData> listValue) {
		// Replacing the list does not redraw. A notifyDataSetChanged call is needed for the view
		// to follow.
		this.listValue = listValue;
	}

	private void init() {
		inflater = LayoutInflater.from(context);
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
		// convertView is always overwritten, so recycled rows are discarded.
		convertView = inflater.inflate(R.layout.btn5_logis_search_result_item,
				null);
		final TextView num = (TextView) convertView.findViewById(R.id.num);
		// The row layout's number field is hidden for these results.
		num.setVisibility(View.GONE);
		final TextView serviceName = (TextView) convertView.findViewById(R.id.serviceName);
		serviceName.setText(listValue.get(position).getServiceName());
		final TextView categoryName = (TextView) convertView.findViewById(R.id.categoryName);
		categoryName.setText(listValue.get(position).getCategoryName());
		return convertView;
	}

}
