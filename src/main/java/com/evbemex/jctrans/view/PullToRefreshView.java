package com.evbemex.jctrans.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbemex.jctrans.R;

/**
 * Vertical layout around a list (id listParent around list): pulling up at the end
 * of the list shows a "loading" footer and asks the listener for the next page.
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	private LinearLayout mFooterView;
	private TextView mFooterTextView;
	private ProgressBar mFooterProgressBar;
	private View mContentView;
	private int mFooterState = PULL_TO_REFRESH;
	private boolean mEnablePullTorefresh = true;
	private boolean mEnablePullLoadMoreData = true;
	private int mTouchSlop;
	private float mDownY;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		mFooterView = new LinearLayout(getContext());
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(pad, pad, pad, pad);
		mFooterProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterView.addView(mFooterProgressBar);
		mFooterTextView = new TextView(getContext());
		mFooterTextView.setPadding(pad, 0, 0, 0);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterView.addView(mFooterTextView);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			mContentView = getChildAt(0);
		}
		// the footer lies below the content, out of sight until pulled up
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mFooterView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int top = b - t;
		mFooterView.layout(0, top, r - l, top + mFooterView.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			return ev.getRawY() - mDownY < -mTouchSlop && canPullUp();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mFooterState == REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getRawY();
			return canPullUp();
		case MotionEvent.ACTION_MOVE:
			// half of the finger's way, no further than twice the footer
			int offset = (int) Math.max(0, (mDownY - event.getRawY()) / 2);
			offset = Math.min(offset, mFooterView.getHeight() * 2);
			scrollTo(0, offset);
			setFooterState(offset >= mFooterView.getHeight() ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mFooterState == RELEASE_TO_REFRESH) {
				footerRefreshing();
			} else {
				scrollTo(0, 0);
			}
			return true;
		}
		return false;
	}

	/** Pull up is possible when loading more is on, someone loads, and the content shows its end. */
	private boolean canPullUp() {
		return mEnablePullLoadMoreData && mOnFooterRefreshListener != null && mFooterState != REFRESHING
				&& mContentView != null && !mContentView.canScrollVertically(1);
	}

	private void setFooterState(int state) {
		if (mFooterState == state) {
			return;
		}
		mFooterState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			break;
		case RELEASE_TO_REFRESH:
			mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
			break;
		case REFRESHING:
			mFooterProgressBar.setVisibility(View.VISIBLE);
			mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
			break;
		}
	}

	private void footerRefreshing() {
		setFooterState(REFRESHING);
		scrollTo(0, mFooterView.getHeight());
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/** The next page has arrived (or failed): hide the footer again. */
	public void onFooterRefreshComplete() {
		setFooterState(PULL_TO_REFRESH);
		scrollTo(0, 0);
	}

	/** Header pull: this app has no header refresh, every screen turns it off. */
	public void setEnablePullTorefresh(boolean enable) {
		mEnablePullTorefresh = enable;
	}

	/** Off once the last page is shown: pulling up no longer loads. */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		mEnablePullLoadMoreData = enable;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
