/*
 * Lets the logged-in member edit cell number, company name and real name, with an SMS code as
 * confirmation. onCreateView prefills the fields from stored preferences. Tapping smsCode requests
 * a code, and tapping register validates the input and posts an update keyed by the stored login.
 * receiveSucceed and receiveError pass responses to handler, which dispatches on the request type.
 * An smsCodeType result is re-posted as message 100 on success or 1000 with the server's error
 * text; message 100 leads to a 60-second countdown on the code button. The stored preferences get
 * the new values only after a successful update, once its dialog is dismissed.
 */
package com.evbemex.jctrans.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.BaseModel;
import com.evbemex.jctrans.model.RegisterCode;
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

@EActivity(R.layout.tab3_myjc_phonechange_a)
public class Tab3MyJCPhoneChangeActivity extends BaseActivity implements
		DataReceiveListener {
	/**
	 * Equal to send (both 1), so the InfoUpdate response is handled by handler's send case.
	 */
	static final int LOGINTYPE = 1;
	@ViewById
	EditText pwd,sms,newPhoneNum,name;
	@ViewById
	TextView smsCode;
	@Pref
	Pref_ pref_;
	/**
	 * Must differ from send, sendErr, 100 and 1000, because all of them share handler's switch.
	 */
	final int smsCodeType = 3;
	final int send = 1;
	final int sendErr = 2;
	/**
	 * Kept as fields because the success dialog's callback writes them to preferences after
	 * onClick has returned.
	 */
	String realName,newCell,compName;

	@AfterViews
	void onCreateView() {
		newPhoneNum.setText(pref_.getCell().get());
		// The pwd field holds the company name: it is filled from getMemberCompany here and read
		// back as compName on register.
		pwd.setText(pref_.getMemberCompany().get());
		// When a level value is stored, the company name cannot be edited.
		if(!TextUtils.isEmpty(pref_.getLevel().get())){
			pwd.setEnabled(false);
		}
		name.setText(pref_.getMemberName().get());
	}

	@Click({ R.id.back, R.id.layout , R.id.smsCode, R.id.register })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			Utils.softInput(this, view);
			finish();
			break;
		case R.id.layout:
			Utils.softInput(this, view);
			break;
		case R.id.smsCode:
			String phone = newPhoneNum.getText().toString().trim();
			if (phone.equals("")) {
				showMsgDialog("请输入新手机号");
				return;
			}
			// Accepts exactly 11 digits: 1, then one of 3, 5, 7 or 8, then nine more. So
			// 13812345678 passes and 12812345678 fails.
			if (!phone.matches("1[3578][0-9]{9}")) {
				showMsgDialog("请输入正确的手机号");
				return;
			}
			Map<String, Object> paramsSms = new HashMap<String, Object>();
			paramsSms.put("cellNo", phone);
			try {
				// For the code request, verifyCode is the MD5 of the phone number alone.
				paramsSms.put("verifyCode", Utils.MD5(phone));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			showProgressDialog();
			HttpHelper.sendHttp(smsCodeType, paramsSms, "http://app.freight-portal.example:8888/Member/RegisterCode", this);
			break;
		case R.id.register:
			Utils.softInput(this, view);
			compName = pwd.getText().toString().trim();
			// mId comes from the stored login, not from anything the user typed.
			String username = pref_.getLogin().get();
			// realName is not checked for emptiness and is sent as entered.
			realName = name.getText().toString().trim();
			String regCode = sms.getText().toString().trim();
			newCell = newPhoneNum.getText().toString().trim();
			if(newCell.equals("")){
				showMsgDialog("请输入新手机号");
				return;
			}
			if(!newCell.matches("1[3578][0-9]{9}")){
				showMsgDialog("请输入正确的手机号");
				return;
			}
			if(compName.equals("")){
				showMsgDialog("请输入公司名称");
				return;
			}
			if(regCode.equals("")){
				showMsgDialog("请输入验证码");
				return;
			}
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mId", username);
			params.put("compName", compName);
			params.put("newCell", newCell);
			params.put("realName", realName);
			params.put("regCode", regCode);
			// verifyCode is the MD5 of the sorted, concatenated values
			List<String> listStr = new ArrayList<String>();
			listStr.add(username);
			listStr.add(compName);
			listStr.add(newCell);
			listStr.add(realName);
			listStr.add(regCode);
			// Sorting makes the hash independent of the order of parameters. For example, values
			// "z1" and "a2" become "a2z1" before hashing.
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
			HttpHelper.sendHttp(LOGINTYPE, params, "http://app.freight-portal.example:8888/Member/InfoUpdate", this);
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
						Utils.showDialogReceive("会员信息修改成功", "", 
								Tab3MyJCPhoneChangeActivity.this, new Utils.showDialogInterface() {
									
									@Override
									public void onDismissOnClick(String msg) {
										// Preferences are updated only here, after success and
										// dismissal, so a failed or unconfirmed update leaves the
										// stored values as they were.
										pref_.getCell().put(newCell);
										pref_.getMemberCompany().put(compName);
										pref_.getMemberName().put(realName);
										Tab3MyJCPhoneChangeActivity.this.finish();
									}
								});
					} else {
						Utils.showDialogReceive("", model.getErrDate(), 
								Tab3MyJCPhoneChangeActivity.this, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", 
							"jsonError", Tab3MyJCPhoneChangeActivity.this, null);
				}
				break;
			case sendErr:
				Utils.showDialogReceive("", 
						"NetError", Tab3MyJCPhoneChangeActivity.this, null);
				break;
			case smsCodeType:
				dismissProgressDialog();
				try {
					RegisterCode model = JsonUtils.paraseRegisterCode(data);
					if(model.getResult().equals("True")){	
						// Success is re-posted as message 100 and failure as message 1000 carrying
						// the error text. Both come back into this same switch.
						handler.sendEmptyMessage(100);
					}else{
						Message msg1 = new Message();
						msg1.obj = model.getErrDate();
						msg1.what = 1000;
						handler.sendMessage(msg1);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", Tab3MyJCPhoneChangeActivity.this, null);
				}
				break;
			case 100:
				dismissProgressDialog();
				Utils.showDialogReceive("请注意查收短信验证码", "", 
						Tab3MyJCPhoneChangeActivity.this, new Utils.showDialogInterface() {
							
							@Override
							public void onDismissOnClick(String msg) {
								// The countdown starts only once the notice is dismissed. It runs
								// 60000 ms with 1000 ms ticks; for example, 59400 ms left shows 59
								// and keeps the button disabled. When it finishes, the button text
								// is restored from msgcodetext and the button is enabled.
								new CountDownTimer(60000, 1000) {  
									  
						            public void onTick(long millisUntilFinished) {  
						            	smsCode.setEnabled(false);
						            	smsCode.setText("重试("+(millisUntilFinished / 1000)+")");  
						            }  
						  
						            public void onFinish() {  
						            	smsCode.setText(Tab3MyJCPhoneChangeActivity.this.getResources().getString(R.string.msgcodetext));  
						            	smsCode.setEnabled(true);
						            }  
						        }.start(); 
							}
						});
				break;
			case 1000:
				Utils.showDialogReceive("", 
						msg.obj.toString(), Tab3MyJCPhoneChangeActivity.this, null);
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
		// Every failure maps to sendErr, so a failed SMS request shows NetError just like a failed
		// update.
		handler.sendEmptyMessage(sendErr);
	}

	/**
	 * Shows the local validation messages that stop onClick before any request is sent. Its only
	 * button just dismisses the dialog.
	 */
	void showMsgDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Tab3MyJCPhoneChangeActivity.this);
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
