/*
 * Binds a list of station records to rows that show each station's city and nation names in
 * Chinese and in English. The list is held by reference, and setList only swaps it, so an attached
 * view refreshes only after notifyDataSetChanged is called.
 */
package com.evbemex.jctrans.ui.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.Station;

import java.util.ArrayList;
import java.util.List;

public class RateSearchStationAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with its argument, so a null argument makes
	 * getCount throw.
	 */
	private List<Station.StationData> list = new ArrayList<Station.StationData>();

	public RateSearchStationAdapter(Context context, List<Station.StationData> list) {
		super();
		this.context = context;
		this.list = list;
		init();
	}

	public List<Station.StationData> getList() {
		return list;
	}

	public void setList(List<Station.StationData> list) {
		this.list = list;
	}

	private void init() {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView.
		View v = inflater.inflate(R.layout.ratesearchstaticon_item, null);
		TextView cityNameChn = (TextView) v.findViewById(R.id.cityNameChn);
		TextView nationNameChn = (TextView) v.findViewById(R.id.nationNameChn);
		TextView cityNameEng = (TextView) v.findViewById(R.id.cityNameEng);
		TextView nationNameEng = (TextView) v.findViewById(R.id.nationNameEng);
		cityNameChn.setText(list.get(position).getCityNameChn());
		nationNameChn.setText(list.get(position).getNationNameChn());
		cityNameEng.setText(list.get(position).getCityNameEng());
		nationNameEng.setText(list.get(position).getNationNameEng());
		return v;
	}

}
