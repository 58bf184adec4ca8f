package com.evbemex.jctrans.ui.adatper;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.HYSYQuery;
import com.evbemex.jctrans.model.HYSYQueryData;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具箱 海运术语：按首字母分组，每组一个字母标题，子项为该字母下的条目
 */
public class UtilHYSYAdapter extends BaseExpandableListAdapter {
	private List<HYSYQuery> list = new ArrayList<HYSYQuery>();
	private Context context;
	private LayoutInflater inflater;

	public UtilHYSYAdapter(List<HYSYQuery> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<HYSYQueryData> children = list.get(groupPosition).getList();
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 字母标题
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView letter;
		if (convertView instanceof TextView) {
			letter = (TextView) convertView;
		} else {
			letter = new TextView(context);
			float density = context.getResources().getDisplayMetrics().density;
			letter.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			letter.setPadding((int) (15 * density), (int) (5 * density),
					(int) (15 * density), (int) (5 * density));
			letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			letter.setTextColor(context.getResources().getColor(R.color.cyan2));
			letter.setBackgroundColor(context.getResources().getColor(
					R.color.activity_background));
		}
		letter.setText(list.get(groupPosition).getKey());
		return letter;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_util_hysy, null);
			holder = new ViewHolder();
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HYSYQueryData data = list.get(groupPosition).getList().get(childPosition);
		holder.tv1.setText(data.getShippingShort());
		holder.tv2.setText(data.getShippingFull());
		holder.tv3.setText(data.getShippingContent());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class ViewHolder {
		TextView tv1;// 缩写
		TextView tv2;// 全称
		TextView tv3;// 解释
	}

}
