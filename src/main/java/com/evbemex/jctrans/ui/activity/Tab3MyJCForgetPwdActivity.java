/*
 * Runs the first step of a password reset: it checks the typed phone number, asks the server to
 * send an SMS code, then submits the phone number with that code. Each request is tagged with
 * smsCodeType or resetPwd, so receiveSucceed can tell the replies apart. Network callbacks do no
 * UI work directly; they post Message codes to the handler field. The handler then shows a dialog,
 * starts a 60-second resend countdown, or opens the second reset screen with the phone number.
 */
package com.evbemex.jctrans.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.RegisterCode;
import com.evbemex.jctrans.model.ResetPassword;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@SuppressLint("HandlerLeak")
@EActivity(R.layout.tab3_myjc_forgetpwd_a)
public class Tab3MyJCForgetPwdActivity extends BaseActivity implements
		DataReceiveListener {

	@ViewById
	TextView getSmsCode, next;
	@ViewById
	EditText phone, smsCode;

	/**
	 * Request tags passed to HttpHelper.sendHttp and handed back as the type argument of
	 * receiveSucceed; the two values must stay distinct.
	 */
	final int smsCodeType = 1;
	final int resetPwd = 2;

	@AfterViews
	void onCreateView() {

	}

	void showMsgDialog(String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(str);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Click({ R.id.back, R.id.layout, R.id.getSmsCode, R.id.next })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			Utils.softInput(this, view);
			break;
		case R.id.layout:
			Utils.softInput(this, view);
			break;
		case R.id.getSmsCode:
			Utils.softInput(this, view);
			String phone_str = phone.getText().toString().trim();
			if (phone_str.equals("")) {
				showMsgDialog("请输入手机号");
				return;
			}
			// matches needs the whole string to fit: exactly 11 digits, starting with 1 and then
			// 3, 5, 7 or 8. For example 13812345678 passes, while 12812345678 or a 10-digit number
			// fails.
			if (!phone_str.matches("1[3578][0-9]{9}")) {
				showMsgDialog("请输入正确的手机号");
				return;
			}
			Map<String, Object> smsMap = new HashMap<String, Object>();
			smsMap.put("cellNo", phone_str);
			try {
				// If hashing throws, the exception is only printed and the request still goes out
				// without a verifyCode entry.
				smsMap.put("verifyCode", Utils.MD5(phone_str));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			showProgressDialog();
			HttpHelper
					.sendHttp(smsCodeType, smsMap,
							"http://app.freight.example:8888/Member/RegisterCodeForResetPassword",
							this);
			break;
		case R.id.next:
			Utils.softInput(this, view);
			String phone_str2 = phone.getText().toString().trim();
			String smsCode_str = smsCode.getText().toString().trim();
			if (phone_str2.equals("")) {
				showMsgDialog("请输入手机号");
				return;
			}
			if (!phone_str2.matches("1[3578][0-9]{9}")) {
				showMsgDialog("请输入正确的手机号");
				return;
			}
			if (smsCode_str.equals("")) {
				showMsgDialog("请输入短信验证码");
				return;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cellNo", phone_str2);
			map.put("regCode", smsCode_str);
			// verifyCode is the MD5 of both values, sorted as strings and then joined. With phone
			// 13812345678 and code 4321, '1' sorts before '4', so the input is 138123456784321. A
			// code of 0123 would sort first, giving 012313812345678.
			List<String> listStr = new ArrayList<String>();
			listStr.add(phone_str2);
			listStr.add(smsCode_str);
			Collections.sort(listStr);
			StringBuffer sbuf = new StringBuffer();
			for (int i = 0; i < listStr.size(); i++) {
				sbuf.append(listStr.get(i));
			}
			try {
				map.put("verifyCode", Utils.MD5(sbuf.toString()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			showProgressDialog();
			HttpHelper.sendHttp(resetPwd, map,
					"http://app.freight.example:8888/Member/ResetPassword", this);
			break;
		}
	}

	@Override
	public void receiveSucceed(String data, int type) {
		// Both branches treat only the exact, case-sensitive result "True" as success; any other
		// result forwards the server's getErrDate text under code 1000.
		switch (type) {
		case smsCodeType:
			dismissProgressDialog();
			try {
				RegisterCode model = JsonUtils.paraseRegisterCode(data);
				if (model.getResult().equals("True")) {
					handler.sendEmptyMessage(100);
				} else {
					Message msg = new Message();
					msg.obj = model.getErrDate();
					msg.what = 1000;
					handler.sendMessage(msg);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				showJsonErr();
			}
			break;
		case resetPwd:
			dismissProgressDialog();
			try {
				ResetPassword model = JsonUtils.paraseResetPassword(data);
				if (model.getResult().equals("True")) {
					handler.sendEmptyMessage(101);
				} else {
					Message msg = new Message();
					msg.obj = model.getErrDate();
					msg.what = 1000;
					handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showJsonErr();
			}
			break;
		}

	}

	private void showJsonErr() {
		Message msg = new Message();
		msg.obj = "jsonError";
		msg.what = 1000;
		handler.sendMessage(msg);
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		dismissProgressDialog();
		Message msg = new Message();
		msg.obj = "NetError";
		msg.what = 1000;
		handler.sendMessage(msg);
	}

	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper; listener
	 * callbacks reach the views through it. Codes: 100 means the SMS was sent, 101 means the reset
	 * step passed, and 1000 shows msg.obj as a message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				Utils.showDialogReceive("请注意查收短信验证码", "",
						Tab3MyJCForgetPwdActivity.this, null);
				// Runs 60 s with 1 s ticks. During the ticks the button is disabled and its label
				// shows the whole seconds left, e.g. 59000 ms shows 59. onFinish restores the
				// label and enables the button again.
				new CountDownTimer(60 * 1000, 1000) {
					public void onTick(long millisUntilFinished) {
						getSmsCode.setEnabled(false);
						getSmsCode.setText("重试(" + millisUntilFinished / 1000
								+ ")");
					}

					public void onFinish() {
						getSmsCode.setText(getResources().getString(
								R.string.msgcodetext));
						getSmsCode.setEnabled(true);
					}
				}.start();
				break;
			case 101:
				// Reads the phone field again when the message is handled, not the value that was
				// sent, and passes it to the next screen as the "cellNo" extra.
				String phone_str = phone.getText().toString().trim();
				Intent intent = new Intent();
				intent.setClass(Tab3MyJCForgetPwdActivity.this,
						Tab3MyJCForgetPwd2Activity_.class);
				// Together with the finish() below, this keeps the first reset screen off the back
				// stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("cellNo", phone_str);
				startActivity(intent);
				finish();
				break;
			case 1000:
				Utils.showDialogReceive("", msg.obj.toString(),
						Tab3MyJCForgetPwdActivity.this, null);
				break;
			}
		}
	};
}
