package com.evbemex.jctrans.view.customviewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager whose page-change animation lasts a set time: it swaps ViewPager's private
 * scroller for one that ignores the duration ViewPager asks for.
 */
public class ViewPagerCustomDuration extends ViewPager {

	// ViewPager's own easing: quintic ease-out
	private static final Interpolator sInterpolator = new Interpolator() {
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	private ScrollerCustomDuration mScroller;

	public ViewPagerCustomDuration(Context context) {
		super(context);
		postInitViewPager();
	}

	public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
		super(context, attrs);
		postInitViewPager();
	}

	private void postInitViewPager() {
		mScroller = new ScrollerCustomDuration(getContext());
		try {
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(this, mScroller);
		} catch (Exception e) {
			// keep ViewPager's own scroller and duration
			e.printStackTrace();
		}
	}

	/** Duration of a page change in milliseconds; 0 or less keeps ViewPager's own. */
	public void setScrollDuration(int duration) {
		mScroller.duration = duration;
	}

	private static class ScrollerCustomDuration extends Scroller {
		int duration = 0;

		ScrollerCustomDuration(Context context) {
			super(context, sInterpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, this.duration > 0 ? this.duration : duration);
		}
	}
}
