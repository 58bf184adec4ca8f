package com.evbemex.jctrans.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbemex.jctrans.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ucd")
public final class Btn6_GlobaNet_International_View_ extends
        Btn6_GlobaNet_International_View implements HasViews,
        OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public Btn6_GlobaNet_International_View_(Context context) {
        super(context);
        init_();
    }

    public Btn6_GlobaNet_International_View_(Context context,
                                             AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public Btn6_GlobaNet_International_View_(Context context,
                                             AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static Btn6_GlobaNet_International_View build(Context context,
                                                         AttributeSet attrs, int defStyle) {
        Btn6_GlobaNet_International_View_ instance = new Btn6_GlobaNet_International_View_(
                context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.btn6_globanet_internationnal_i, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static Btn6_GlobaNet_International_View build(Context context,
                                                         AttributeSet attrs) {
        Btn6_GlobaNet_International_View_ instance = new Btn6_GlobaNet_International_View_(
                context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Btn6_GlobaNet_International_View build(Context context) {
        Btn6_GlobaNet_International_View_ instance = new Btn6_GlobaNet_International_View_(
                context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nameEng = (TextView) hasViews.findViewById(R.id.nameEng);
        nameCnn = (TextView) hasViews.findViewById(R.id.nameCnn);
        img = (ImageView) hasViews.findViewById(R.id.img);
    }

}
