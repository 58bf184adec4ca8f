/*
 * Loads a tools web page chosen by the int "web" argument into the injected WebView, keeping a
 * loading layout visible until the page finishes. AndroidAnnotations inflates R.layout.webview2
 * and injects webV and loading_layout before the @AfterViews method runs.
 */
package com.evbemex.jctrans.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.Constant;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.webview2)
public class WebViewFragment extends BaseFragment {


    int typeUrl = -1;
    String url = "";

    @ViewById
    WebView webV;
    @ViewById
    LinearLayout loading_layout;

    @AfterViews
    void onCreateView() {
        loading_layout.setVisibility(View.VISIBLE);


        typeUrl = getArguments().getInt("web");
        // Only Constant.WEB_DANGERNAMEQUERY maps to a page; any other value leaves url empty.
        switch (typeUrl) {
            case Constant.WEB_DANGERNAMEQUERY:
                url = "http://app.example:8888/Tools/DangerousStuffPage"; //禁运空运物品
                break;
            default:
                url = "";
                break;
        }
        webV.loadUrl(url);

        webV.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // Hides the loading layout once a page finishes; nothing here shows it again.
                loading_layout.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

    }


}
