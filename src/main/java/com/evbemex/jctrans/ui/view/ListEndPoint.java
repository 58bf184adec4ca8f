/*
 * End-of-list footer: a FrameLayout wrapping an inflated list_endpoint layout that starts hidden.
 * build creates it and getView returns the frame to attach. showView and hideView toggle only the
 * inner view, so the frame stays attached while its content collapses with GONE.
 */
package com.evbemex.jctrans.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evbemex.jctrans.R;

public class ListEndPoint {

    private Context context;
    private View rootView;
    private FrameLayout mLvFooterFrame;

    private ListEndPoint(Context context) {
        this.context = context;
        init();
    }

    public static ListEndPoint build(Context context) {
        return new ListEndPoint(context);
    }

    private void init() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, 1);
        mLvFooterFrame = new FrameLayout(context);
        // Inflated with no parent; its layout params come from addView below.
        rootView = LayoutInflater.from(context).inflate(R.layout.list_endpoint,
                null);
        rootView.setVisibility(View.GONE);
        mLvFooterFrame.addView(rootView, lp);
    }

    public View getView() {
        return mLvFooterFrame;
    }

    public void showView() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        rootView.setVisibility(View.GONE);
    }


}
