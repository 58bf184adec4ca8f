package com.evbemex.jctrans.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Btn6GlobaNet_International_ShowView_ extends Btn6GlobaNet_International_ShowView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Btn6GlobaNet_International_ShowView_(Context context) {
        super(context);
        init_();
    }

    public Btn6GlobaNet_International_ShowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Btn6GlobaNet_International_ShowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static Btn6GlobaNet_International_ShowView build(Context context, AttributeSet attrs, int defStyle) {
        Btn6GlobaNet_International_ShowView_ instance = new Btn6GlobaNet_International_ShowView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.btn6_globanet_international_show_v, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static Btn6GlobaNet_International_ShowView build(Context context, AttributeSet attrs) {
        Btn6GlobaNet_International_ShowView_ instance = new Btn6GlobaNet_International_ShowView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Btn6GlobaNet_International_ShowView build(Context context) {
        Btn6GlobaNet_International_ShowView_ instance = new Btn6GlobaNet_International_ShowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        africa_img = (ImageView) hasViews.findViewById(R.id.africa_img);
        europe_img = (ImageView) hasViews.findViewById(R.id.europe_img);
        europe_text = (TextView) hasViews.findViewById(R.id.europe_text);
        africa_layout = (LinearLayout) hasViews.findViewById(R.id.africa_layout);
        asia_text = (TextView) hasViews.findViewById(R.id.asia_text);
        australia_img = (ImageView) hasViews.findViewById(R.id.australia_img);
        africa_text = (TextView) hasViews.findViewById(R.id.africa_text);
        america_text = (TextView) hasViews.findViewById(R.id.america_text);
        america_layout = (LinearLayout) hasViews.findViewById(R.id.america_layout);
        asia_img = (ImageView) hasViews.findViewById(R.id.asia_img);
        australia_text = (TextView) hasViews.findViewById(R.id.australia_text);
        asia_layout = (LinearLayout) hasViews.findViewById(R.id.asia_layout);
        layout = (LinearLayout) hasViews.findViewById(R.id.layout);
        america_img = (ImageView) hasViews.findViewById(R.id.america_img);
        australia_layout = (LinearLayout) hasViews.findViewById(R.id.australia_layout);
        europe_layout = (LinearLayout) hasViews.findViewById(R.id.europe_layout);
        {
            View view = hasViews.findViewById(R.id.asia_layout);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Btn6GlobaNet_International_ShowView_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.europe_layout);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Btn6GlobaNet_International_ShowView_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.australia_layout);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Btn6GlobaNet_International_ShowView_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.america_layout);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Btn6GlobaNet_International_ShowView_.this.onClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.africa_layout);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Btn6GlobaNet_International_ShowView_.this.onClick(view);
                    }
                });
            }
        }
    }

}
