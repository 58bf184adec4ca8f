/*
 * Feeds a list of client-case entries to a list view. Each row shows the case title, the category
 * name and a picture that the shared ImageLoader fetches with the options built once in init. The
 * adapter holds the caller's list rather than a copy, so changes the caller makes to it show up
 * after the view is told the data changed.
 */
package com.evbemex.jctrans.ui.adatper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.ClientCase;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流服务 客户案例列表
 */
public class ClientCaseAdapter extends BaseAdapter {
	private List<ClientCase.ClientCaseDate> listValue = new ArrayList<ClientCase.ClientCaseDate>();
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	public ClientCaseAdapter(List<ClientCase.ClientCaseDate> listValue, Context context) {
		super();
		// Kept as the caller's own list: later additions to it reach the adapter without another
		// call.
		this.listValue = listValue;
		this.context = context;
		init();
	}

	public List<ClientCase.ClientCaseDate> getListValue() {
		return listValue;
	}

	/**
	 * Only swaps the reference; the caller still has to call notifyDataSetChanged for the list
	 * view to redraw.
	 */
	public void setListValue(List<ClientCase.ClientCaseDate> listValue) {
		this.listValue = listValue;
	}

	private void init() {
		inflater = LayoutInflater.from(context);
		// The same placeholder shows while loading, for an empty URI and on failure; RGB_565 uses
		// two bytes per pixel and has no alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.al_mr)
				.showImageForEmptyUri(R.drawable.al_mr)
				.showImageOnFail(R.drawable.al_mr).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return listValue == null ? 0 : listValue.size();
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
		// convertView is not reused, so each call inflates and fills a fresh row.
		View view = inflater.inflate(R.layout.clientcase_item, null);
		ImageView pic = (ImageView) view.findViewById(R.id.pic);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView detail = (TextView) view.findViewById(R.id.detail);

		ClientCase.ClientCaseDate clientCase = listValue.get(position);
		title.setText(clientCase.getCaseTitle());
		detail.setText(clientCase.getCategoryName());
		ImageLoader.getInstance().displayImage(clientCase.getPicUrl(), pic, options);
		return view;
	}

}
