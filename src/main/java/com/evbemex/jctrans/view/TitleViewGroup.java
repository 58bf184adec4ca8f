/*
 * Title bar with a back area, a title text and a right-hand button, inflated from viewgroup_base.
 * Clicks on back and right go to the one TitleClickListener that the host sets. The style methods
 * swap each side's background and visibility. Hidden sides use INVISIBLE rather than GONE, so they
 * keep their space and the title does not shift.
 */
package com.evbemex.jctrans.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.listeners.TitleClickListener;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@SuppressLint("NewApi")
@EViewGroup(R.layout.viewgroup_base)
public class TitleViewGroup extends RelativeLayout {


    @ViewById
    RelativeLayout titleLayout;
    @ViewById
    LinearLayout back;
    @ViewById
    TextView title;
    @ViewById
    TextView right;


    private TitleClickListener listener;


    public TitleViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
    }


    public void setTitleClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a string resource id, which TextView.setText(int) resolves.
     */
    public void setTitle(int title) {
        this.title.setText(title);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void leftGone() {
        back.setVisibility(View.INVISIBLE);
    }

    public void rightGone() {
        right.setVisibility(View.INVISIBLE);
    }

    /**
     * 标题布局背景
     *
     * @param resource
     */
    public void titleLayoutStyle(int resource) {
        titleLayout.setBackgroundResource(resource);
    }

    public void leftStyle(int resource) {
        // Only a positive id counts as a drawable. leftStyle(0) hides the back area and resets its
        // background to transparent, and leftStyle(R.drawable.x) shows it with that drawable.
        if (resource > 0) {
            back.setVisibility(View.VISIBLE);
            back.setBackgroundResource(resource);
        } else {
            back.setVisibility(View.INVISIBLE);
            back.setBackgroundResource(R.color.transparency);
        }
    }

    public void rightStyle(int resource) {
        if (resource > 0) {
            right.setVisibility(View.VISIBLE);
            right.setBackgroundResource(resource);
        } else {
            right.setVisibility(View.INVISIBLE);
            right.setBackgroundResource(R.color.transparency);
        }
    }

    /**
     * Bound to the view with id back. The listener is called without a null check, so
     * setTitleClickListener must run before the first click.
     */
    @Click
    void back() {
        listener.leftClick();
    }

    /**
     * Bound to the view with id right. It holds to the same rule as back.
     */
    @Click
    void right() {
        listener.rightClick();
    }

}
