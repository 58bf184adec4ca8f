/*
 * Backs a list of toolbox entries, pairing each label in the given string array with the icon at
 * the same index. Every getView call inflates a new row instead of reusing convertView.
 */
package com.evbemex.jctrans.ui.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;

public class Btn8UtilAdapter extends BaseAdapter {
	private String[] array;
	private Context context;
	/**
	 * Icons are looked up by position and there are twelve of them, so the label array must hold
	 * at most twelve entries or the icon lookup in getView goes out of range.
	 */
	private int[] pics;
	private LayoutInflater inflater;

	public Btn8UtilAdapter(String[] array, Context context) {
		super();
		this.array = array;
		this.context = context;
		init();
	}

	private void init() {
		inflater=LayoutInflater.from(context);
		pics = new int[] { R.drawable.icon_sygj_01, R.drawable.icon_sygj_02,
				R.drawable.icon_sygj_03, R.drawable.icon_sygj_05,
				R.drawable.icon_sygj_06, R.drawable.icon_sygj_07,
				R.drawable.icon_sygj_08, R.drawable.icon_sygj_09,
				R.drawable.icon_sygj_10, R.drawable.icon_sygj_11,
				R.drawable.icon_sygj_12, R.drawable.icon_sygj_13, };
	}

	@Override
	public int getCount() {
		return array.length;
	}

	@Override
	public Object getItem(int position) {
		return array[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With a null parent, the root layout parameters from the XML are not applied at inflate
		// time.
		View view = inflater.inflate(R.layout.btn8_util_item, null);
		ViewHelper helper = new ViewHelper();
		helper.pic = (ImageView) view.findViewById(R.id.pic);
		helper.pic.setImageResource(pics[position]);

		helper.msg = (TextView) view.findViewById(R.id.msg);
		helper.msg.setText(array[position]);

		helper.backG = (RelativeLayout) view.findViewById(R.id.backG);
		// Each row's background is set to white.
		helper.backG.setBackgroundColor(context.getResources().getColor(R.color.white));
		return view;
	}

	/**
	 * Holds a row's views only for the length of one getView call. It is never stored on the view.
	 */
	class ViewHelper {
		ImageView pic;
		TextView msg;
		RelativeLayout backG;
	}
}
