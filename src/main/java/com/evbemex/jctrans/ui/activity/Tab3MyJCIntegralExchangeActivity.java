/*
 * Shows a three-page points exchange screen whose pages are fragments in a ViewPager, with a
 * slide-up filter panel for score range and gift type. The filter lives in the activity fields
 * minScore, maxScore, desc and giftGoodsTypeId. getbundle packs them, and showList pushes them to
 * the current page's fragment through upData. Taps in the two filter lists only record a row
 * position. Confirm turns those positions into filter values, so a page sees a change only after
 * confirm, the sort toggle, the own-score toggle or a page switch. Gift types come from a shared
 * cache, or on first use from an HTTP reply that reaches the list through receiveSucceed and
 * mhandler.
 */
package com.evbemex.jctrans.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.DataCacheInstance;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.GiftGoodsTypeModel;
import com.evbemex.jctrans.ui.fragment.BaseFragment;
import com.evbemex.jctrans.ui.fragment.Tab3MyJCIntegralExchangeFragment01_;
import com.evbemex.jctrans.ui.fragment.Tab3MyJCIntegralExchangeFragment02_;
import com.evbemex.jctrans.ui.fragment.Tab3MyJCIntegralExchangeFragment03_;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Pref_;
import com.evbemex.jctrans.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;

@EActivity(R.layout.tab3_myjc_integralexchange_a)
@SuppressLint({ "ViewHolder", "HandlerLeak" })
public class Tab3MyJCIntegralExchangeActivity extends BaseActivity implements
		DataReceiveListener {
	@ViewById
	TextView tab1B;
	@ViewById
	TextView tab2B;
	@ViewById
	TextView tab3B;
	@ViewById
	TextView text01;
	@ViewById
	TextView text02;
	@ViewById
	TextView text03;
	@ViewById
	RelativeLayout btn1;
	@ViewById
	RelativeLayout btn2;
	@ViewById
	RelativeLayout btn3;
	@ViewById
	TextView screen;
	@ViewById
	TextView isScreened;
	@ViewById
	LinearLayout hiddenlayout;
	@ViewById
	FrameLayout layer;
	@ViewById
	TextView scoreRange;
	@ViewById
	TextView giftType;
	@ViewById
	View scoreline;
	@ViewById
	View giftline;
	@ViewById
	TextView giftType_isSelected;
	@ViewById
	TextView scoreRange_isSelected;
	@ViewById
	ListView giftType_list;
	@ViewById
	ListView scoreType_list;
	@ViewById
	TextView scoreDesc;
	@ViewById
	TextView scoreDescPic;
	@ViewById
	ViewPager viewpager;
	@ViewById
	RelativeLayout giftType_layout;
	@ViewById
	TextView checkMyselfScore;
	public ImageView footimg;
	private MyPagerAdapter pagerAdapter;
	// Tracks which filter list is open. selScoreRange/selNotGiftType and
	// selGiftType/selNotScoreRange are always called in pairs, so after any tap exactly one of
	// these two is true.
	boolean isGiftTypeFlag = false;
	boolean isScoreRangeFlag = false;
	// True when a row other than row 0 ("不限") is picked in that list; confirm shows the isScreened
	// marker if either is true.
	boolean isSelScoreRangeFlag = false;
	boolean isSelGiftTypeFlag = false;
	@Pref
	Pref_ pref_;
	// A value of -1 means no limit or no gift type. desc flips between 1 and 0 on each scoreDesc
	// tap.
	int giftGoodsTypeId = -1;
	int minScore = -1;
	int maxScore = -1;
	int desc = 1;
	BaseFragment fintegralEx01;
	BaseFragment fintegralEx02;
	BaseFragment fintegralEx03;
	FragmentManager fm;
	FragmentTransaction ft;

	class ViewAdapter extends BaseAdapter {
		/**
		 * One flag per row of value, so this array must stay the same length as value because
		 * getView indexes it by position. Row 0 starts checked.
		 */
		boolean[] isCheck = new boolean[7];
		LayoutInflater inflater;
		/**
		 * Each row is {min, max}. {-1, -1} is the unlimited row. getView labels the last row
		 * "200000以上" instead of its raw maximum.
		 */
		int[][] value = { { -1, -1 }, { 1, 2000 }, { 2001, 5000 },
				{ 5001, 10000 }, { 10001, 50000 }, { 50001, 200000 },
				{ 200000, 2000000000 } };

		public ViewAdapter() {
			isCheck[0] = true;
			inflater = LayoutInflater.from(Tab3MyJCIntegralExchangeActivity.this);
		}

		public boolean[] getIsCheck() {
			return isCheck;
		}

		public void setIsCheck(boolean[] isCheck) {
			this.isCheck = isCheck;
		}

		public int[][] getValue() {
			return value;
		}

		public void setValue(int[][] value) {
			this.value = value;
		}

		@Override
		public int getCount() {
			return value.length;
		}

		@Override
		public Object getItem(int position) {
			return value[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView, which is what the
			// class-level ViewHolder lint suppression covers.
			View view = inflater.inflate(
					R.layout.tab3_myjc_integralexchange_a_item, null);
			TextView msg = (TextView) view.findViewById(R.id.msg);
			TextView isChecked = (TextView) view.findViewById(R.id.isChecked);
			int[] scores = value[position];
			// Labels come from the bounds, e.g. {2001, 5000} shows "2001 - 5000".
			if (scores[0] == -1 && scores[1] == -1) {
				msg.setText("不限");
			} else if (scores[0] == 200000 && scores[1] > 200000) {
				msg.setText("200000以上");
			} else {
				msg.setText(scores[0] + " - " + scores[1]);
			}

			// The checked row gets cyan text and a visible tick. Other rows use INVISIBLE, which
			// hides the tick but keeps its space.
			if (isCheck[position]) {
				msg.setTextColor(getResources().getColor(R.color.cyan2));
				isChecked.setVisibility(View.VISIBLE);
			} else {
				msg.setTextColor(getResources().getColor(R.color.black));
				isChecked.setVisibility(View.INVISIBLE);
			}
			return view;
		}
	}

	// Position 0 is the unrestricted entry; gift types follow from position 1
	class ViewAdapter2 extends BaseAdapter {
		LayoutInflater inflater = LayoutInflater.from(Tab3MyJCIntegralExchangeActivity.this);

		public ViewAdapter2() {

		}

		/**
		 * Stays null until setList runs. getView and giftType_list both index it, so this adapter
		 * is only attached to giftType_list after setList.
		 */
		private boolean[] isSelect;
		private List<GiftGoodsTypeModel.GiftGoodsTypeListModel> list = new ArrayList<GiftGoodsTypeModel.GiftGoodsTypeListModel>();

		public boolean[] getIsSelect() {
			return isSelect;
		}

		public void setIsSelect(boolean[] isSelect) {
			this.isSelect = isSelect;
		}

		public List<GiftGoodsTypeModel.GiftGoodsTypeListModel> getList() {
			return list;
		}

		public void setList(List<GiftGoodsTypeModel.GiftGoodsTypeListModel> list) {
			// Adds one slot for row 0, e.g. 4 gift types give 5 flags with only index 0 true.
			// Replacing the list therefore resets the selection to unlimited.
			isSelect = new boolean[list.size() + 1];
			for (int i = 0; i < isSelect.length; i++) {
				if (i == 0) {
					isSelect[i] = true;
				} else {
					isSelect[i] = false;
				}
			}
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			if (position == 0) {
				// Row 0 returns the boxed Integer -1, not a model, so callers must not cast every
				// item to GiftGoodsTypeListModel.
				return -1;
			} else {
				return list.get(position - 1);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(
					R.layout.tab3_myjc_integralexchange_a_item, null);
			TextView msg = (TextView) view.findViewById(R.id.msg);
			TextView isChecked = (TextView) view.findViewById(R.id.isChecked);
			if (position == 0) {
				msg.setText("不限");
			} else {
				// Rows are shifted by one, e.g. row 3 shows list element 2.
				msg.setText(list.get(position - 1).getGiftType());
			}

			if (isSelect[position]) {
				msg.setTextColor(getResources().getColor(R.color.cyan2));
				isChecked.setVisibility(View.VISIBLE);
			} else {
				msg.setTextColor(getResources().getColor(R.color.black));
				// Unselected ticks use GONE here, while the score adapter uses INVISIBLE.
				isChecked.setVisibility(View.GONE);
			}
			return view;
		}
	}

	ViewAdapter adapter;
	ViewAdapter2 adapter2;
	// Index of the page shown. It stays 0 until onPageSelected reports a change, and showList and
	// the screen button branch on it.
	private int curItem;

	// Pending picks in the two lists. They change only in the item-click handlers and the
	// own-score reset, and take effect only on confirm.
	int selectPosition_ScoreRange = 0;
	int selectPosition_GiftType = 0;

	@AfterViews
	void onCreateView() {

		footimg = new ImageView(this);
		footimg.setImageResource(R.drawable.ic_foot_lv);
		// Starts with the panel and markers hidden and the score-range list as the open tab.
		isScreened.setVisibility(View.GONE);
		layer.setVisibility(View.GONE);
		hiddenlayout.setVisibility(View.GONE);
		scoreRange_isSelected.setVisibility(View.GONE);
		giftType_isSelected.setVisibility(View.GONE);

		selScoreRange();
		selNotGiftType();

		adapter = new ViewAdapter();
		scoreType_list.setAdapter(adapter);
		adapter2 = new ViewAdapter2();
		// Fetches gift types only when the shared cache is empty. In that case giftType_list has
		// no adapter until mhandler receives the reply.
		if (DataCacheInstance.getInstance().giftGoodsTypeModel == null) {
			HttpHelper.sendHttp(getGiftType,
					"http://app.example:8888/Member/GiftGoodsTypeList", this);
		} else {
			adapter2.setList(DataCacheInstance.getInstance().giftGoodsTypeModel
					.getList());
			giftType_list.setAdapter(adapter2);
		}

		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		// A limit of 3 keeps all three pages alive, so getCurFragment can find any page's fragment
		// by its tag.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				curItem = position;
				// A newly shown page gets the current filter immediately, since showList only
				// updates the page that was current at the time.
				pagerAdapter.getCurFragment(position).upData(getbundle());
				setTabSelect(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewpager.setAdapter(pagerAdapter);

	}

	// Copies the four filter fields into a fresh Bundle under fixed keys. A -1 passes through
	// unchanged to mean no limit or no type.
	Bundle getbundle() {
		Bundle bundle = new Bundle();
		bundle.putInt("minScore", minScore);
		bundle.putInt("maxScore", maxScore);
		bundle.putInt("desc", desc);
		bundle.putInt("gifGTId", giftGoodsTypeId);
		return bundle;
	}

	@Click({ R.id.back, R.id.btn1, R.id.btn2, R.id.btn3, R.id.cancel,
			R.id.confirm, R.id.screen, R.id.giftType, R.id.scoreRange,
			R.id.scoreDesc, R.id.checkMyselfScore })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn1:
			// Each tab button marks its header and moves the pager. The move also fires
			// onPageSelected, which refreshes that page.
			setTabSelect(0);
			viewpager.setCurrentItem(0);
			break;
		case R.id.btn2:
			setTabSelect(1);
			viewpager.setCurrentItem(1);
			break;
		case R.id.btn3:
			setTabSelect(2);
			viewpager.setCurrentItem(2);
			break;

		case R.id.checkMyselfScore:
			// An empty login preference leads to the login screen with request code 10001, whose
			// result is handled by ICan.
			if (pref_.getLogin().get().equals("")) {
				Tab3MyJCLoginActivity_
						.intent(Tab3MyJCIntegralExchangeActivity.this)
						.startType(Tab3MyJCLoginActivity.StartType.MyICan).startForResult(10001);
			} else {
				// The own-score filter first resets the score-range list to row 0, so the two
				// score filters never both show as active.
				boolean[] isCheck = adapter.getIsCheck();
				for (int i = 0; i < isCheck.length; i++) {
					isCheck[i] = false;
				}
				isCheck[0] = true;
				adapter.setIsCheck(isCheck);
				adapter.notifyDataSetChanged();

				scoreRange_isSelected.setVisibility(View.GONE);
				isSelScoreRangeFlag = false;
				selectPosition_ScoreRange = 0;

				String myScore = pref_.getScore().get();
				// Works as a toggle. With a stored score of "3500", the first tap sets 0..3500
				// with blue text, and a second tap returns to -1/-1 with white text.
				if (maxScore == Integer.parseInt(myScore) && minScore == 0) {
					minScore = -1;
					maxScore = -1;

					checkMyselfScore.setTextColor(getResources().getColor(
							R.color.white));
				} else {
					minScore = 0;
					maxScore = Integer.parseInt(myScore);
					checkMyselfScore.setTextColor(getResources().getColor(
							R.color.btn_textColor_blue));
				}
				isScreened.setVisibility(View.GONE);
				showList();
			}
			break;

		case R.id.back:
			finish();
			Utils.softInput(this, view);
			break;

		case R.id.giftType:
			// Switches tabs only if the gift list is not already open.
			if (!isGiftTypeFlag) {
				selGiftType();
				selNotScoreRange();
			}
			break;
		case R.id.scoreRange:
			if (!isScoreRangeFlag) {
				selScoreRange();
				selNotGiftType();
			}
			break;

		case R.id.screen:
			layer.setVisibility(View.VISIBLE);
			hiddenlayout.setVisibility(View.VISIBLE);
			layer.setClickable(true);
			// On the gift page the gift-type section is shown, and the panel always reopens on the
			// score-range tab.
			if (curItem == 0) {
				giftType_layout.setVisibility(View.VISIBLE);
				selScoreRange();
				selNotGiftType();
			}
			// The other two pages hide the gift-type section. If it was the open tab, the
			// score-range tab is opened so that a list stays visible.
			if (curItem == 1 || curItem == 2) {

				if (isScoreRangeFlag) {
					giftType_layout.setVisibility(View.GONE);
				}
				if (isGiftTypeFlag) {
					giftType_layout.setVisibility(View.GONE);
					selScoreRange();
					selNotGiftType();
				}
			}

			hiddenlayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.in_from_buttom));
			break;
		case R.id.confirm:
			// Converts the pending picks to filter values. For example, score row 2 gives min 2001
			// and max 5000, and gift row 3 gives the id of list element 2.
			int[] score = adapter.getValue()[selectPosition_ScoreRange];
			minScore = score[0];
			maxScore = score[1];

			if (selectPosition_GiftType == 0) {
				giftGoodsTypeId = -1;
			} else {
				giftGoodsTypeId = adapter2.getList()
						.get(selectPosition_GiftType - 1).getId();
			}

			layer.setVisibility(View.GONE);
			hiddenlayout.setVisibility(View.GONE);
			hiddenlayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.out_to_buttom));

			if (isSelScoreRangeFlag || isSelGiftTypeFlag) {
				isScreened.setVisibility(View.VISIBLE);
			} else {
				isScreened.setVisibility(View.GONE);
			}

			// Confirming replaces any own-score filter, so its text goes back to white.
			checkMyselfScore.setTextColor(getResources().getColor(
					R.color.white));
			showList();
			break;

		case R.id.cancel:
			// Closes the panel without applying anything, but the list picks stay and a later
			// confirm will apply them.
			layer.setVisibility(View.GONE);
			hiddenlayout.setVisibility(View.GONE);
			hiddenlayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.out_to_buttom));
			break;

		case R.id.scoreDesc:
			// Sorting applies at once without the panel. The arrow image shows the new direction.
			if (desc == 1) {
				desc = 0;
				scoreDescPic.setBackgroundResource(R.drawable.jfph_down);
			} else {
				desc = 1;
				scoreDescPic.setBackgroundResource(R.drawable.jfph_up);
			}
			showList();
			break;
		}
	}

	@ItemClick
	void giftType_list(int position) {
		// Single choice: every flag is cleared, then the tapped row is set. The same array is
		// handed back, and notifyDataSetChanged redraws the ticks.
		boolean[] isSelect = adapter2.getIsSelect();
		for (int i = 0; i < isSelect.length; i++) {
			isSelect[i] = false;
		}

		isSelect[position] = true;
		adapter2.setIsSelect(isSelect);
		adapter2.notifyDataSetChanged();
		// Row 0 is unlimited, so it hides the gift marker and clears the flag that drives
		// isScreened.
		if (position == 0) {
			isSelGiftTypeFlag = false;
			giftType_isSelected.setVisibility(View.GONE);
		} else {
			giftType_isSelected.setVisibility(View.VISIBLE);
			isSelGiftTypeFlag = true;
		}

		selectPosition_GiftType = position;
	}

	@ItemClick
	void scoreType_list(int position) {
		// Same single-choice update as the gift list, using the score adapter's isCheck array.
		boolean[] isCheck = adapter.getIsCheck();
		for (int i = 0; i < isCheck.length; i++) {
			isCheck[i] = false;
		}

		isCheck[position] = true;
		adapter.setIsCheck(isCheck);
		adapter.notifyDataSetChanged();
		if (position == 0) {
			scoreRange_isSelected.setVisibility(View.GONE);
			isSelScoreRangeFlag = false;
		} else {
			scoreRange_isSelected.setVisibility(View.VISIBLE);
			isSelScoreRangeFlag = true;
		}
		selectPosition_ScoreRange = position;
	}

	// Opens the score-range list and styles its tab as active. The paired selNotGiftType closes
	// the other list.
	void selScoreRange() {
		scoreline.setVisibility(View.INVISIBLE);
		scoreRange.setBackgroundColor(getResources().getColor(R.color.white));
		scoreRange.setTextColor(getResources().getColor(R.color.cyan2));
		isScoreRangeFlag = true;
		scoreType_list.setVisibility(View.VISIBLE);
	}

	void selNotScoreRange() {
		scoreline.setVisibility(View.VISIBLE);
		scoreRange.setBackgroundColor(getResources().getColor(R.color.color_d));
		scoreRange.setTextColor(getResources().getColor(R.color.black));
		isScoreRangeFlag = false;
		scoreType_list.setVisibility(View.GONE);
	}

	void selGiftType() {
		giftline.setVisibility(View.INVISIBLE);
		giftType.setBackgroundColor(getResources().getColor(R.color.white));
		giftType.setTextColor(getResources().getColor(R.color.cyan2));
		isGiftTypeFlag = true;
		giftType_list.setVisibility(View.VISIBLE);
	}

	void selNotGiftType() {
		giftline.setVisibility(View.VISIBLE);
		giftType.setBackgroundColor(getResources().getColor(R.color.color_d));
		giftType.setTextColor(getResources().getColor(R.color.black));
		isGiftTypeFlag = false;
		giftType_list.setVisibility(View.GONE);
	}

	// Request type passed to sendHttp, which comes back as the type argument of receiveSucceed.
	final int getGiftType = 1;

	@OnActivityResult(10001)
	void ICan(int result, Intent data) {
		// Runs only for RESULT_OK with a non-null intent. It then applies the own-score filter
		// just as the checkMyselfScore button does, but the switch-off test compares only maxScore
		// with the stored score.
		if (result == Activity.RESULT_OK && data != null) {
			boolean[] isCheck = adapter.getIsCheck();
			for (int i = 0; i < isCheck.length; i++) {
				isCheck[i] = false;
			}
			isCheck[0] = true;
			adapter.setIsCheck(isCheck);
			adapter.notifyDataSetChanged();

			scoreRange_isSelected.setVisibility(View.GONE);
			isSelScoreRangeFlag = false;
			selectPosition_ScoreRange = 0;

			String myScore = pref_.getScore().get();
			if (maxScore == Integer.parseInt(myScore)) {
				minScore = -1;
				maxScore = -1;

				checkMyselfScore.setTextColor(getResources().getColor(
						R.color.white));
			} else {
				minScore = 0;
				maxScore = Integer.parseInt(myScore);
				checkMyselfScore.setTextColor(getResources().getColor(
						R.color.btn_textColor_blue));
			}
			isScreened.setVisibility(View.GONE);
			showList();
		}
	}

	private void setTabSelect(int item) {
		// Resets all three headers to black with hidden underlines, then highlights only the
		// chosen one.
		setDefalutValue();
		switch (item) {
		case 0:
			text01.setTextColor(getResources().getColor(R.color.cyan2));
			tab1B.setVisibility(View.VISIBLE);
			break;
		case 1:
			text02.setTextColor(getResources().getColor(R.color.cyan2));
			tab2B.setVisibility(View.VISIBLE);
			break;
		case 2:
			text03.setTextColor(getResources().getColor(R.color.cyan2));
			tab3B.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void showList() {
		// Updates only the current page. Other pages pick up the filter when they are next
		// selected.
		pagerAdapter.getCurFragment(curItem).upData(getbundle());
	}

	private void setDefalutValue() {
		text01.setTextColor(Color.BLACK);
		text02.setTextColor(Color.BLACK);
		text03.setTextColor(Color.BLACK);
		tab1B.setVisibility(View.INVISIBLE);
		tab2B.setVisibility(View.INVISIBLE);
		tab3B.setVisibility(View.INVISIBLE);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Page titles by position. Their count sets getCount, so a fourth page needs a title here
		 * and a case in getItem.
		 */
		private final String[] TITLES = { "礼品", "充值卡", "优惠卷" };
		public List<BaseFragment> fragmentMap = new ArrayList<BaseFragment>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// By the tag FragmentPagerAdapter gives each page: a recreated activity gets its fragments back without getItem
		public BaseFragment getCurFragment(int item) {
			return (BaseFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + item);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			switch (position) {
			case 0:
				fragment = Tab3MyJCIntegralExchangeFragment01_.builder().build();
				// Only the first page receives the filter as creation arguments. The other two get
				// it only through upData.
				fragment.setArguments(getbundle());
				break;
			case 1:
				fragment = Tab3MyJCIntegralExchangeFragment02_.builder().build();
				break;
			case 2:
				fragment = Tab3MyJCIntegralExchangeFragment03_.builder().build();
				break;
			default:
				break;
			}
			// Records every fragment this adapter creates.
			fragmentMap.add(fragment);
			return fragment;
		}
	}

	// Parses the gift type list from the server and fills the gift type list
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// msg.obj is the raw response string posted by receiveSucceed. A result other than
			// "True" is ignored, and a parse error is only printed.
			String data = msg.obj.toString();
			try {
				GiftGoodsTypeModel model = JsonUtils
						.paraseGiftGoodsType(data);
				if (model.getResult().equals("True")) {
					// Storing the model in the shared cache makes later openings of this screen
					// skip the request.
					DataCacheInstance.getInstance().giftGoodsTypeModel = model;
					adapter2.setList(DataCacheInstance.getInstance().giftGoodsTypeModel
							.getList());
					giftType_list.setAdapter(adapter2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void receiveSucceed(String data, int type) {
		// Hands the response to mhandler, which runs on the thread it was created on (here the
		// main thread, during activity construction), so the list is updated there.
		Message msg = new Message();
		msg.what = type;
		msg.obj = data;
		mhandler.sendMessage(msg);
	}

	// Errors are ignored, so after a failed request the gift list stays without an adapter.
	@Override
	public void receiveError(String data, int errCode, int type) {

	}
}
