/*
 * Changes the logged-in member's password. Tapping btnCon validates the old and new passwords,
 * then sends both as MD5 hashes with the stored login id and a verifyCode, and shows a progress
 * dialog. receiveSucceed and receiveError post to handler, which parses the result. It then shows
 * either the server's error or a success dialog whose dismissal closes the screen.
 */
package com.evbemex.jctrans.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.BaseModel;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Pref_;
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
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;

@EActivity(R.layout.tab3_myjc_pwdchange_a)
public class Tab3MyJCPwdChangeActivity extends BaseActivity implements
		DataReceiveListener {
	/**
	 * Equal to send (both 1), so the PasswordUpdate response reaches handler's send case.
	 */
	static final int LOGINTYPE = 1;
	@ViewById
	EditText oldPwd,newPwd;
	@Pref
	Pref_ pref_;
	final int send = 1;
	final int sendErr = 2;

	@AfterViews
	void onCreateView() {

	}

	@Click({ R.id.back, R.id.layout , R.id.btnCon })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			Utils.softInput(this, view);
			finish();
			break;
		case R.id.layout:
			Utils.softInput(this, view);
			break;
		case R.id.btnCon:
			Utils.softInput(this, view);
			String username = pref_.getLogin().get();
			String oldPass = oldPwd.getText().toString().trim();
			String newPass = newPwd.getText().toString().trim();
			if(oldPass.equals("")){
				showMsgDialog("请输入旧密码");
				return;
			}
			if(newPass.equals("")){
				showMsgDialog("请输入新密码");
				return;
			}
			// Rejects fewer than 6 characters after trimming, so a password of exactly 6
			// characters passes.
			if(oldPass.length() < 6){
				showMsgDialog("旧密码长度必须大于6位");
				return;
			}
			if(newPass.length() < 6){
				showMsgDialog("新密码长度必须大于6位");
				return;
			}
			// Compared after trimming, so two inputs that differ only in outer spaces count as the
			// same.
			if(newPass.equals(oldPass)){
				showMsgDialog("新/旧密码相同");
				return;
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mId", username);
			try {
				// Only the MD5 hashes go into params; the typed passwords themselves are not sent.
				params.put("userPwd", Utils.MD5(oldPass));
				params.put("newPwd", Utils.MD5(newPass));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			// verifyCode is the MD5 of the sorted, concatenated values
			List<String> listStr = new ArrayList<String>();
			// verifyCode covers the login id and both hashes, sorted first so the order does not
			// matter. For example, if the login sorts before both hashes, the hashed text is the
			// login followed by the two hashes in order.
			listStr.add(username + "");
			try {
				listStr.add(Utils.MD5(oldPass) + "");
				listStr.add(Utils.MD5(newPass) + "");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			Collections.sort(listStr);
			StringBuffer sbuf = new StringBuffer();
			for (int i = 0; i < listStr.size(); i++) {
				sbuf.append(listStr.get(i));
			}
			try {
				params.put("verifyCode", Utils.MD5(sbuf.toString()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			showProgressDialog();
			HttpHelper.sendHttp(LOGINTYPE, params, "http://app.freight-portal.example:8888/Member/PasswordUpdate", this);
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			String data = "";
			if (msg.obj != null) {
				data = msg.obj.toString();
			}
			switch (msg.what) {
			case send:
				try {
					BaseModel model =  JsonUtils.paraseTab3PwdChange(data);
					if (model.getResult().equals("True")) {
						Utils.showDialogReceive("密码修改成功", "", 
								Tab3MyJCPwdChangeActivity.this, new Utils.showDialogInterface() {
									
									@Override
									public void onDismissOnClick(String msg) {
										// The screen closes only after the user dismisses the
										// success dialog.
										Tab3MyJCPwdChangeActivity.this.finish();
									}
								});
					} else {
						Utils.showDialogReceive("", model.getErrDate(), 
								Tab3MyJCPwdChangeActivity.this, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", 
							"jsonError", Tab3MyJCPwdChangeActivity.this, null);
				}
				break;
			case sendErr:
				Utils.showDialogReceive("", 
						"NetError", Tab3MyJCPwdChangeActivity.this, null);
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void receiveSucceed(String data, int type) {
		Message msg = new Message();
		msg.what = type;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		// Every failure collapses to sendErr and shows NetError, whatever errCode was.
		handler.sendEmptyMessage(sendErr);
	}

	/**
	 * Shows the validation messages that stop onClick before any request. Its single button only
	 * dismisses the dialog.
	 */
	void showMsgDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Tab3MyJCPwdChangeActivity.this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
