/*
 * Hosts a SlidingView among optional views pinned to the parent's edges. Top and bottom views span
 * the width and wrap their height, and left and right views span the height and wrap their width.
 * setCenterView creates the SlidingView to fill the whole layout and passes it the content view
 * and the top view stored at that moment, so setTopView must be called first. showTopView forwards
 * to that SlidingView and needs setCenterView to have run.
 */
package com.evbemex.jctrans.view.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SlidingLayout extends RelativeLayout {

    private SlidingView mSlidingView;
    private View topView;
    private View buttonView;
    private View leftView;
    private View rightView;

    public SlidingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingLayout(Context context) {
        super(context);
    }

    public void setTopView(View view) {
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        // Children are drawn in the order they are added, so the order of the set calls decides
        // which views overlap which.
        addView(view, lp);
        this.topView = view;
    }

    /**
     * Sets button view.
     *
     * @param view the view
     */
    public void setButtonView(View view) {
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(view, lp);
        this.buttonView = view;
    }

    public void setLeftView(View view) {

        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(view, lp);
        this.leftView = view;
    }

    public void setRightView(View view) {
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(view, lp);
        this.rightView = view;
    }


    /**
     * Sets center view.
     *
     * @param view the view
     */
    public void setCenterView(View view) {

        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // Each call builds and adds a new SlidingView, and mSlidingView keeps only the latest one.
        mSlidingView = new SlidingView(getContext());
        addView(mSlidingView, lp);

        mSlidingView.setView(view);
        mSlidingView.invalidate();
        // topView is still null here if setTopView has not been called yet.
        mSlidingView.setTopView(topView);
    }

    public boolean showTopView(){
        return mSlidingView.showTopView();
    }
}
