/*
 * Shows an empty-result panel inflated from view_no_result, with one action that opens a phone
 * dialog and another that opens an online-consultation web page. AndroidAnnotations generates a
 * subclass that inflates the layout, fills the two fields by matching their ids and binds the
 * click methods by name.
 */
package com.evbemex.jctrans.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.Constant;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;
import com.evbemex.jctrans.util.Utils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_no_result)
public class NoResultView extends LinearLayout {
    @ViewById
    LinearLayout phone_layout;
    @ViewById
    TextView noresult_text;

    public NoResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoResultView(Context context) {
        super(context);
    }


    @Click
    void callphone() {
        Utils.showPhoneDialog(getContext());
    }


    /**
     * Bound to the view with id online. It starts WebViewActivity_ with url and title extras.
     * FLAG_ACTIVITY_CLEAR_TOP makes an instance of that activity already in the task come forward
     * and finishes the activities above it.
     */
    @Click
    void online() {
        Intent i = new Intent();
        i.setClass(getContext(), WebViewActivity_.class);
        i.putExtra("url", Constant.WEB_URL_ONLINE);
        i.putExtra("title", "在线咨询");
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(i);
    }

    /**
     * GONE frees the space the phone area took. Fields are injected only after inflation, so call
     * this and setTitleText after the view is built.
     */
    public void hideBtn(){
        phone_layout.setVisibility(GONE);
    }

    public void setTitleText(String titleText){
        noresult_text.setText(titleText);
    }

}
