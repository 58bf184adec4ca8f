/*
 * Shows any URL passed by the caller in a full-size WebView built in code. newInstance stores the
 * URL in the arguments and onCreateView reads it back. It calls createWait before building the
 * view, and the WebViewClient calls dismissWait whenever a page finishes, so the two calls bracket
 * the first load.
 */
package com.evbemex.jctrans.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evbemex.jctrans.util.LogUtil;

public class WebViewFragment2 extends BaseFragment {

    private String url = "";
    WebView webView;

    public static WebViewFragment2 newInstance(String strUrl) {
        WebViewFragment2 fragment = new WebViewFragment2();
        Bundle bundle = new Bundle();
        // The URL is stored under the key "position", which onCreateView reads back; both must
        // stay the same.
        bundle.putString("position", strUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        url = getArguments().getString("position");
        LogUtil.e("webview url ==", url);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        createWait();
        FrameLayout fl = new FrameLayout(getActivity());
        fl.setLayoutParams(param);

        webView = new WebView(getActivity());
        webView.setLayoutParams(param);
        webView.setBackgroundColor(Color.WHITE);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                dismissWait();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        fl.addView(webView);

        // Prints the frame's child count, which is 1 here since only the WebView was added.
        System.out.println(fl.getChildCount());

        return fl;
    }

}
