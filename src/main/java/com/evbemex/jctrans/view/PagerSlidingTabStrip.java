/*
 * Draws a row of equal-width text tabs for a ViewPager, with an indicator bar under the tab the
 * pager is on. The constructor reads sizes and colours. setViewPager installs a page listener and
 * builds one tab per adapter page. onDraw paints the underline, the indicator and the dividers
 * from currentPosition and currentPositionOffset, which the listener updates as the pager scrolls.
 * Tapping a tab moves the pager, and selecting a page recolours the tab texts.
 */
package com.evbemex.jctrans.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;

/**
 * Row of tabs, one per page of a ViewPager (titles from getPageTitle), with an indicator
 * line under the current tab that follows the pager. The tabs share the width.
 * A LinearLayout: a layout may use it as a plain row of its own children until setViewPager.
 */
public class PagerSlidingTabStrip extends LinearLayout {

	private ViewPager pager;
	/**
	 * Updated by PageListener.onPageScrolled. The offset runs from 0 to 1 toward the next page and
	 * is 0 when the pager is at rest.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	/**
	 * These four sizes are halved and then scaled by the screen density in the constructor, unless
	 * a layout attribute overrides them.
	 */
	private int indicatorHeight = 8;
	private int underlineHeight = 2;
	private int dividerPadding = 12;
	private int tabPadding = 24;
	private int tabBackgroundResId = 0;
	private boolean textAllCaps = true;
	private int tabTextSize = 12;
	private int tabTextColor = 0xFF666666;

	private final Paint rectPaint = new Paint();
	private final Paint dividerPaint = new Paint();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// A LinearLayout skips its own drawing by default, so onDraw would never run without this
		// call.
		setWillNotDraw(false);

		float density = getResources().getDisplayMetrics().density;
		// Integer halving comes first, then scaling: 8 / 2 = 4, so at density 2.0 the height is 8
		// px and at density 1.5 it is 6 px.
		indicatorHeight = (int) (indicatorHeight / 2 * density);
		underlineHeight = (int) (underlineHeight / 2 * density);
		dividerPadding = (int) (dividerPadding / 2 * density);
		tabPadding = (int) (tabPadding / 2 * density);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_indicatorColor, indicatorColor);
		underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_underlineColor, underlineColor);
		dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_dividerColor, dividerColor);
		indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_indicatorHeight, indicatorHeight);
		underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_underlineHeight, underlineHeight);
		dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_dividerPadding, dividerPadding);
		tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_tabPaddingLeftRight, tabPadding);
		tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_tabBackground, tabBackgroundResId);
		textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_textAllCaps, textAllCaps);
		// The TypedArray is returned to the system once all attributes have been read from it.
		a.recycle();

		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(density);
	}

	public void setViewPager(ViewPager pager) {
		// Fails at once without an adapter, because the tabs are built from the adapter's pages.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		this.pager = pager;
		// This setter holds a single listener, so it replaces any page listener set on the pager
		// before.
		pager.setOnPageChangeListener(new PageListener());
		currentPosition = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	/** Builds one tab per page of the pager's adapter. */
	private void notifyDataSetChanged() {
		// Drops every existing child, including any children the layout declared inside the strip,
		// before building the tabs.
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			CharSequence title = adapter.getPageTitle(i);
			// A page with no title gets an empty tab, so addTab never receives null.
			addTab(i, title == null ? "" : title.toString());
		}
		updateTabStyles();
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		// toUpperCase uses the default locale.
		tab.setText(textAllCaps ? title.toUpperCase() : title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		if (tabBackgroundResId != 0) {
			tab.setBackgroundResource(tabBackgroundResId);
		}
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		// Zero width with weight 1 gives every tab the same share of the width, whatever its text.
		addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	}

	/** The current tab takes the indicator colour, the others the plain text colour. */
	private void updateTabStyles() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
			// Checks the pager's current item, not currentPosition. currentPosition changes while
			// the pager scrolls, so the text colour changes only when a page is selected.
			tab.setTextColor(i == pager.getCurrentItem() ? indicatorColor : tabTextColor);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws nothing before setViewPager is called or when the pager has no pages.
		if (pager == null || getChildCount() == 0) {
			return;
		}
		final int height = getHeight();

		// underline across the whole strip
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, getWidth(), height, rectPaint);

		// indicator under the current tab, sliding towards the next one while the pager scrolls
		View currentTab = getChildAt(Math.min(currentPosition, getChildCount() - 1));
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		if (currentPositionOffset > 0f && currentPosition < getChildCount() - 1) {
			View nextTab = getChildAt(currentPosition + 1);
			// Interpolates toward the next tab. For example, with the current tab at 0..100, the
			// next at 100..200 and an offset of 0.25, the line spans 25..125.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// dividers between the tabs
		dividerPaint.setColor(dividerColor);
		// One divider fewer than there are tabs, drawn at each tab's right edge and inset by
		// dividerPadding at the top and the bottom.
		for (int i = 0; i < getChildCount() - 1; i++) {
			View tab = getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	public void setIndicatorColorResource(int resId) {
		// Before setViewPager there are no tabs to recolour, so only a redraw is requested.
		indicatorColor = getResources().getColor(resId);
		if (pager != null) {
			updateTabStyles();
		}
		invalidate();
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Called repeatedly during a drag or a settle; every call redraws the indicator at its
			// new place.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			// Recolours the tab texts once a page becomes the current one.
			updateTabStyles();
		}
	}
}
