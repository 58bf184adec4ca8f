/*
 * Shows the join screen, where each of the three join buttons opens WebViewActivity_ with a
 * JoinPage URL and a title taken from ids and values at the same index, back closes the screen and
 * phone shows a dialog from Utils. The jc56 view instead opens the portal site in whichever app
 * handles the VIEW intent, then logs a window measurement.
 */
package com.evbemex.jctrans.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.btn9_join_a)
public class Btn9JoinActivity extends BaseActivity {

    /**
     * Index into ids and values chosen by the last click; -1 means the click opens no page.
     */
    private int position;

    @Click({R.id.back, R.id.phone, R.id.join1, R.id.join2, R.id.join3})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                // Setting -1 stops the page launch below; finish() only schedules the close, so
                // the method keeps running.
                position = -1;
                break;
            case R.id.phone:
                Utils.showPhoneDialog(this);
                position = -1;
                break;
            case R.id.join1:
                position = 0;
                break;
            case R.id.join2:
                position = 1;
                break;
            case R.id.join3:
                position = 2;
                break;
        }

        // For join2, position 1 gives a URL ending in joinId=2 and the title values[1].
        if(position != -1) {
            Intent startIntent = new Intent(this, WebViewActivity_.class);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startIntent.putExtra("url", "http://app.freightportal.example:8888/Global/JoinPage?joinId=" + ids[position]);
            startIntent.putExtra("title", values[position]);
            startActivity(startIntent);
        }
    }

    String[] values = new String[]{"合作加盟概述", "加盟体系优势", "锦程五统一管理"};
    int[] ids = new int[]{1, 2, 3};

    @AfterViews
    void onCreateView() {
    }

    @Click
    void jc56() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("http://www.freightportal.example");
        intent.setData(content_url);
        startActivity(intent);

        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect); //获取窗口可见区域

        int statusBarHeight = outRect.bottom;
        System.out.println(statusBarHeight);
    }
}
