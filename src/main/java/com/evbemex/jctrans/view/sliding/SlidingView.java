package com.evbemex.jctrans.view.sliding;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Holds the centre view of a SlidingLayout. It lies over the layout's top view and
 * slides its content down to reveal it, or back up to cover it again.
 */
public class SlidingView extends FrameLayout {

	private static final int DURATION = 300;

	private final Scroller mScroller;
	private View mTopView;
	private boolean mTopShown = false;

	public SlidingView(Context context) {
		super(context);
		mScroller = new Scroller(context);
	}

	public void setView(View view) {
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setTopView(View view) {
		mTopView = view;
	}

	/** Slides to show the top view, or to hide it if shown; returns true when it is now shown. */
	public boolean showTopView() {
		if (mTopView == null) {
			return false;
		}
		mTopShown = !mTopShown;
		int targetY = mTopShown ? -mTopView.getHeight() : 0;
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		mScroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), DURATION);
		invalidate();
		return mTopShown;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
