package com.evbemex.jctrans.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoResultView_ extends NoResultView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NoResultView_(Context context) {
        super(context);
        init_();
    }

    public NoResultView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NoResultView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static NoResultView build(Context context, AttributeSet attrs, int defStyle) {
        NoResultView_ instance = new NoResultView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_no_result, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static NoResultView build(Context context, AttributeSet attrs) {
        NoResultView_ instance = new NoResultView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NoResultView build(Context context) {
        NoResultView_ instance = new NoResultView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        phone_layout = (LinearLayout) hasViews.findViewById(R.id.phone_layout);
        noresult_text = (TextView) hasViews.findViewById(R.id.noresult_text);
        {
            View view = hasViews.findViewById(R.id.online);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        online();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.callphone);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        callphone();
                    }

                });
            }
        }
    }

}
