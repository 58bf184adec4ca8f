/*
 * Shows a page whose heading and web address come from the launching intent's "title" and "case"
 * extras, loading that address into the WebView once the views are bound. The back control closes
 * the screen, and the phone control opens the shared phone dialog.
 */
package com.evbemex.jctrans.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.btn5_logistic3_a)
public class Btn5Logistic3Activity extends FragmentActivity {

    @ViewById
    TextView title, back, phone;

    @ViewById
    WebView webV;

    @AfterViews
    void onCreateView() {
        // Either extra is null when the launcher did not set it.
        String tileStr = getIntent().getStringExtra("title");
        String caseUrl = getIntent().getStringExtra("case");

        title.setText(tileStr);
        webV.loadUrl(caseUrl);
    }

    @Click({R.id.back,R.id.phone})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.phone:
                Utils.showPhoneDialog(this);
                break;
        }
    }
}
