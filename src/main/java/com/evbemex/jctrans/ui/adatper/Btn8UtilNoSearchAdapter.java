/*
 * Fills a list view with two-line rows from a mixed list whose element type is chosen by tag: 6
 * expects TermTradeQuery entries (short and full trade term), 7 expects AssFeeQuery entries (short
 * form and content). The caller must keep tag and list contents matched, because getView casts
 * each item to the type the tag names.
 */
package com.evbemex.jctrans.ui.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.AssFeeQuery;
import com.evbemex.jctrans.model.TermTradeQuery;

import java.util.List;

/**
 * 工具箱 不带搜索框界面的adapter (6:贸易术语 7:附加费缩写)
 */
public class Btn8UtilNoSearchAdapter extends BaseAdapter {
	// the fragment adds to this same list and then calls notifyDataSetChanged()
	private List<Object> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Changed through setTag, it applies only to rows drawn afterwards, so notifyDataSetChanged is
	 * needed to redraw the visible ones.
	 */
	private int tag;

	public Btn8UtilNoSearchAdapter(List<Object> list, Context context, int tag) {
		super();
		this.list = list;
		this.context = context;
		this.tag = tag;
		init();
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public List<Object> getList() {
		return list;
	}

	/**
	 * Replacing the list does not refresh the view by itself; notifyDataSetChanged is needed.
	 */
	public void setList(List<Object> list) {
		this.list = list;
	}

	private void init() {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		// Recycled rows are reused as they are, so each tag branch must set both TextViews or the
		// old row's text stays visible; any other tag leaves them unchanged.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.util07and08_item, null);
		}
		final TextView shippingShort = (TextView) convertView
				.findViewById(R.id.shippingShort);
		final TextView shippingFull = (TextView) convertView
				.findViewById(R.id.shippingFull);
		switch (tag) {
		case 6:// 贸易术语
			final TermTradeQuery.TermTradeQueryData tradeData = (TermTradeQuery.TermTradeQueryData) list
					.get(position);
			shippingShort.setText(tradeData.getTradeShort());
			shippingFull.setText(tradeData.getTradeFull());
			break;
		case 7:// 附加费
			final AssFeeQuery.AssFeeQueryData assFeeData = (AssFeeQuery.AssFeeQueryData) list
					.get(position);
			shippingShort.setText(assFeeData.getAssFeeShort());
			shippingFull.setText(assFeeData.getAssFeeContent());
			break;
		default:
			break;
		}
		return convertView;
	}

}
