/*
 * Lists currency records, one row of six text fields per record, using the view-holder pattern. A
 * row is inflated and its TextViews are looked up once, the holder is stored in the view's tag,
 * and recycled rows only rebind text. New data is swapped in by reference through the
 * notifyDataSetChanged overload.
 */
package com.evbemex.jctrans.ui.adatper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.CurrencyModel;

import java.util.ArrayList;
import java.util.List;

public class CurrencyAdapter extends BaseAdapter{

	/**
	 * The constructor replaces this empty list with its argument, which may be null. getCount
	 * treats null as zero rows.
	 */
	List<CurrencyModel.Currency> data=new ArrayList<CurrencyModel.Currency>();
	
	public CurrencyAdapter(List<CurrencyModel.Currency> data) {
		super();
		this.data = data;
	}
	@Override
	public int getCount() {
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CurrencyModel.Currency currency = data.get(position);
		// A holder is created only along with a new row. A recycled convertView already carries
		// one in its tag.
		if (convertView==null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_currency, null);
			ViewHolder holder = new ViewHolder();
			holder.CountryCn=(TextView) convertView.findViewById(R.id.CountryCn);
			holder.CurrencyCn=(TextView) convertView.findViewById(R.id.CurrencyCn);
			holder.CurrencyEn=(TextView) convertView.findViewById(R.id.CurrencyEn);
			holder.CurrencyShort=(TextView) convertView.findViewById(R.id.CurrencyShort);
			holder.CurrencySymbol=(TextView) convertView.findViewById(R.id.CurrencySymbol);
			holder.CurrencyRemark=(TextView) convertView.findViewById(R.id.CurrencyRemark);
			convertView.setTag(holder);
		}
		// Runs for new and recycled rows alike, so every field is rewritten from the record at
		// this position.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.CountryCn.setText(currency.getCountryCn());
		holder.CurrencyCn.setText(currency.getCurrencyCn());
		holder.CurrencyEn.setText(currency.getCurrencyEn());
		holder.CurrencyShort.setText(currency.getCurrencyShort());
		holder.CurrencySymbol.setText(currency.getCurrencySymbol());
		holder.CurrencyRemark.setText(currency.getCurrencyRemark());
		return convertView;
	}

	/**
	 * Replaces the list and redraws in one call. The inherited no-argument form only redraws.
	 */
	public void notifyDataSetChanged(List<CurrencyModel.Currency> data) {
		this.data =data;
		super.notifyDataSetChanged();
	}
	static class ViewHolder{
		TextView CountryCn;//国家
		TextView CurrencyCn;//货币
		TextView CurrencyEn;//货币英文
		TextView CurrencyShort;//货币简称
		TextView CurrencySymbol;//货币符号
		TextView CurrencyRemark;//货币备注
	}

}
