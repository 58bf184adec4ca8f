/*
 * Expandable list adapter where subclasses supply, per group, its letter, its child items and each
 * child's texts. Group headers are plain TextViews built in code, while child rows are inflated
 * from one layout whose TextViews, given by ids, are filled in order from texts(). The group list
 * is held by reference and may be null, which shows no groups.
 */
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

import java.util.List;

/**
 * 工具箱 A-Z 列表：按首字母分组，每组一个字母标题，子项为该字母下的条目 (一行一个 layout，其 TextView 依次为 tv1..)
 */
public abstract class LetterGroupAdapter<G, C> extends BaseExpandableListAdapter {
	private List<G> list;
	private Context context;
	private LayoutInflater inflater;
	private int layout;
	/**
	 * View ids of the child layout; texts() must return at least this many strings, in the same
	 * order, or filling a row throws.
	 */
	private int[] ids;

	public LetterGroupAdapter(List<G> list, Context context, int layout, int... ids) {
		this.list = list;
		this.context = context;
		this.layout = layout;
		this.ids = ids;
		inflater = LayoutInflater.from(context);
	}

	/** 组的字母 */
	abstract String key(G group);

	abstract List<C> children(G group);

	/** 子项各 TextView 的文字, 与 ids 同序 */
	abstract String[] texts(C child);

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null children list counts as zero rows, e.g. such a group shows only its letter
		// header.
		List<C> children = children(list.get(groupPosition));
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children(list.get(groupPosition)).get(childPosition);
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
		// Only a recycled TextView is reused; anything else gets a new header, so the header
		// styling below is applied once per created view.
		if (convertView instanceof TextView) {
			letter = (TextView) convertView;
		} else {
			letter = new TextView(context);
			// Padding is given in dp and converted with the screen density, e.g. 15 dp becomes 30
			// px at density 2.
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
		letter.setText(key(list.get(groupPosition)));
		return letter;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
		}
		// getChildrenCount treats a null list as empty, so this lookup is reached only for groups
		// that have children.
		String[] texts = texts(children(list.get(groupPosition)).get(childPosition));
		for (int i = 0; i < ids.length; i++) {
			((TextView) convertView.findViewById(ids[i])).setText(texts[i]);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
