/*
 * Renders toolbox search results for one of three record kinds chosen by the tag: shipping lines
 * for 0, airlines for 1 and airports for 2. The list holds plain Objects, and getView casts each
 * item to the record type of the current tag, so the list contents and the tag must agree.
 * Changing the tag with setTag without swapping the list makes those casts fail. Shipping-line
 * logos load through the shared ImageLoader, with a placeholder shown while loading, for an empty
 * address and on failure.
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
import com.evbemex.jctrans.model.AirLineQuery;
import com.evbemex.jctrans.model.AirPortC3Query;
import com.evbemex.jctrans.model.ShippingLineQuery;

import java.util.List;

/**
 * 工具箱 查询界面的adapter
 */
public class Btn8UtilSearchAdapter extends BaseAdapter {
	private List<Object> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Selects the row kind. Any value other than 0, 1 or 2 makes getView return the incoming
	 * convertView unchanged.
	 */
	private int tag;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public Btn8UtilSearchAdapter(int tag, Context context, List<Object> list) {
		super();
		this.context = context;
		this.tag = tag;
		this.list = list;
		init();
	}

	/**
	 * @return the tag
	 */
	public int getTag() {
		return tag;
	}

	/**
	 * @param tag
	 *            the tag to set
	 */
	public void setTag(int tag) {
		this.tag = tag;
	}

	/**
	 * @return the list
	 */
	public List<Object> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<Object> list) {
		this.list = list;
	}

	private void init() {
		inflater = LayoutInflater.from(context);
		// Built once per adapter and shared by every logo load. RGB_565 stores two bytes per
		// pixel, half of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.al_mr) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.al_mr)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.al_mr) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each branch inflates a new row and ignores any recycled convertView.
		switch (tag) {
		case 0://船公司列表
			convertView = inflater.inflate(R.layout.util01_ship_item, null);
			final TextView name_CNorEN = (TextView) convertView
					.findViewById(R.id.name_CNorEN);
			final TextView code = (TextView) convertView
					.findViewById(R.id.code);
			final ImageView logo = (ImageView) convertView
					.findViewById(R.id.img_logo);
			final ShippingLineQuery.ShippingLineQueryDate date = (ShippingLineQuery.ShippingLineQueryDate) list
					.get(position);
			// Loading is asynchronous, so the placeholder shows until the image arrives.
			imageLoader.displayImage(date.getLogo(), logo, options);
			name_CNorEN.setText(date.getChnName());
			code.setText(date.getCode());
			break;
		case 1://航空公司列表
			convertView = inflater.inflate(R.layout.util02_air_item, null);
			final TextView name_CN = (TextView) convertView
					.findViewById(R.id.name_CN);
			final TextView name_EN = (TextView) convertView
					.findViewById(R.id.name_EN);
			final TextView code2 = (TextView) convertView
					.findViewById(R.id.code2);
			final TextView code3 = (TextView) convertView
					.findViewById(R.id.code3);
	         final AirLineQuery.AirLineQueryData airLineQueryData = (AirLineQuery.AirLineQueryData) list.get(position);
	         name_CN.setText(airLineQueryData.getChnName());
	         // The English name is compared with the empty string, so it must not be null here. An
	         // empty name hides its field.
	         if (airLineQueryData.getEngName().equals(""))
	         {
	             name_EN.setVisibility(View.GONE);

	         }
	         else 
	         {
	             name_EN.setVisibility(View.VISIBLE);
	         }
	         // A non-empty English name is wrapped in brackets, e.g. "Air X" shows as "(Air X)".
	         // An empty one sets empty text.
	         name_EN.setText(airLineQueryData.getEngName().equals("") ? "":("(" + airLineQueryData.getEngName() +")"));
	         // Each code gets a fixed label prefix, e.g. a code2 of "AB" shows as "2位代码:AB".
	         code2.setText("2位代码:" + airLineQueryData.getCode2());
	         code3.setText("3位代码:" + airLineQueryData.getCode3());
			break;
		case 2://机场列表
			convertView = inflater.inflate(R.layout.util03_air3_item, null);
			final TextView code3_air3 = (TextView) convertView
					.findViewById(R.id.code3_air3);
			final TextView city_EN = (TextView) convertView
					.findViewById(R.id.city_EN);
			final TextView city_CN = (TextView) convertView
					.findViewById(R.id.city_CN);
			final TextView nation_EN = (TextView) convertView
					.findViewById(R.id.nation_EN);
			final TextView nation_CN = (TextView) convertView
					.findViewById(R.id.nation_CN);
			final AirPortC3Query.AirPortC3QueryData airPortC3QueryData = (AirPortC3Query.AirPortC3QueryData) list.get(position);
			
			// The three-letter code gets the same kind of fixed prefix. City and nation names are
			// shown as they come.
			code3_air3.setText("三字代码:"+airPortC3QueryData.getCode3());
			city_EN.setText(airPortC3QueryData.getCityEng());
			city_CN.setText(airPortC3QueryData.getCityChn());
			nation_CN.setText(airPortC3QueryData.getNationChn());
			nation_EN.setText(airPortC3QueryData.getNationEng());
			break;
		// Unknown tags fall through and return convertView as passed in, which may be null.
		default:
			break;
		}
		return convertView;
	}

}
