/*
 * Shows one of five finance pages in a WebView chosen by a position argument, with a loading
 * overlay on top until the page finishes. newInstance stores the position in the arguments;
 * onCreateView reads it back, picks the URL from the table, and builds a FrameLayout holding the
 * WebView and, above it, a centered animated view on the activity background color. The
 * WebViewClient hides that overlay when a page finishes loading.
 */
package com.evbemex.jctrans.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.ui.view.MyGifView;
import com.evbemex.jctrans.util.DensityUtil;

public class WebViewFinancialFragment extends BaseFragment {

    int position;
    WebView webView;
    private LinearLayout layout;

    /**
     * Indexed by position, so position 0 loads financeId=1 and position 4 loads financeId=5.
     */
    String[] urls = new String[]{"http://app.example:8888/Finance/FinancePage?financeId=1",
            "http://app.example:8888/Finance/FinancePage?financeId=2",
            "http://app.example:8888/Finance/FinancePage?financeId=3",
            "http://app.example:8888/Finance/FinancePage?financeId=4",
            "http://app.example:8888/Finance/FinancePage?financeId=5"};

    /**
     * The key "position" must match the one read back in onCreateView.
     */
    public static WebViewFinancialFragment newInstance(int postion) {
        WebViewFinancialFragment financialFragment = new WebViewFinancialFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", postion);
        financialFragment.setArguments(bundle);
        return financialFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be 0 to 4; any other value makes urls[position] throw
        // ArrayIndexOutOfBoundsException.
        position = getArguments().getInt("position");
        String url = urls[position];
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        FrameLayout fl = new FrameLayout(getActivity());
        fl.setLayoutParams(param);

        webView = new WebView(getActivity());
        webView.loadUrl(url);
        webView.setLayoutParams(param);
        webView.setBackgroundColor(Color.WHITE);
        fl.addView(webView);


        layout = new LinearLayout(getActivity());
        layout.setBackgroundColor(getActivity().getResources()
                .getColor(R.color.activity_bg));
        layout.setGravity(Gravity.CENTER);

        MyGifView gifView = new MyGifView(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(),
                100), DensityUtil.dip2px(getActivity(), 100));
        gifView.setLayoutParams(lp);
        layout.addView(gifView);

        // Added after the WebView, so the overlay is drawn over it and covers the page while it
        // loads.
        fl.addView(layout);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // Hiding the overlay reveals the WebView beneath it; nothing here shows it again,
                // so later page loads run without the overlay.
                layout.setVisibility(View.INVISIBLE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        return fl;
    }


}
