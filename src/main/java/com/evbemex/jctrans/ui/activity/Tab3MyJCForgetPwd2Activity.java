/*
 * Tells the user a new password went to the mobile number in the intent extra cellNo; the back and
 * login buttons both close the screen.
 */
package com.evbemex.jctrans.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.evbemex.jctrans.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.tab3_myjc_forgetpwd2_a)
public class Tab3MyJCForgetPwd2Activity extends BaseActivity {

	@ViewById
	TextView msg;

	@AfterViews
	void onCreateView() {
		String cellNo = getIntent().getStringExtra("cellNo");
		// A missing extra becomes an empty string, so the message still builds without a number.
		if (cellNo == null) {
			cellNo = "";
		}
		msg.setText("新的密码已经发送到" + cellNo + "手机上,请注意查收");

	}

	@Click({ R.id.back, R.id.login_btn })
	void onClick(View view) {
		finish();
	}

}
