/*
 * Runs the member registration screen: a seven-row form built by MyAdapter, an SMS code request, a
 * registration request and, once registration succeeds, an automatic login with the same
 * credentials whose result is saved to pref_. The click handler reads values straight from the
 * list's child rows, validates them and sends requests through HttpHelper with this activity as
 * listener, tagged smsCodeType, registerType or send. Callbacks turn each outcome into a Handler
 * message (100 for a sent code, 1000 for error text, send for the login reply). The username and
 * password fields carry validated credentials into the login and preferences.
 */
package com.evbemex.jctrans.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.Register;
import com.evbemex.jctrans.model.RegisterCode;
import com.evbemex.jctrans.model.Tab3Login;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Pref_;
import com.evbemex.jctrans.util.Utils;
import com.evbemex.jctrans.view.MyListView;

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

/**
 * 会员注册
 * 
 */

@SuppressLint("HandlerLeak")
@EActivity(R.layout.tab3_myjc_vipregister_a)
public class Tab3MyJCVIPRegisterActivity extends BaseActivity implements
		DataReceiveListener {

	@Pref
	Pref_ pref_;

	@ViewById
	MyListView list;
	@ViewById
	CheckBox agreement_box;
	@ViewById
	TextView agreement_line, smsCode, register;
	MyAdapter adapter;
	String al_Str = "隐私协议";
	/**
	 * Request tags passed to HttpHelper.sendHttp and matched in receiveSucceed; the login step
	 * uses the separate tag send declared further down.
	 */
	final int smsCodeType = 1, registerType = 2;
	/**
	 * Assigned only by the register click as its checks pass, then reused to build the login
	 * request and saved into pref_ when that login succeeds.
	 */
	String username = "", password = "";

	@AfterViews
	void onCreateView() {
		// All four spans cover the whole string: size 16 with true meaning density-independent
		// units, red, italic and underlined.
		SpannableString msp = new SpannableString(al_Str);
		msp.setSpan(new AbsoluteSizeSpan(16, true), 0, al_Str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.RED), 0, al_Str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new StyleSpan(Typeface.ITALIC), 0, al_Str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new UnderlineSpan(), 0, al_Str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreement_line.setText(msp);

		adapter = new MyAdapter();
		list.setAdapter(adapter);
	}

	/**
	 * One handler for five views; back and phone just close the keyboard and act, while smsCode
	 * and register validate input and send a request.
	 */
	@Click(resName = { "back", "phone", "smsCode", "agreement_line", "register" })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			Utils.softInput(this, view);
			finish();
			break;
		case R.id.phone:
			Utils.softInput(this, view);
			Utils.showPhoneDialog(this);
			break;
		case R.id.smsCode:
			Utils.softInput(this, view);
			// The phone number is the EditText that is the second child of the third list row
			// (index 2); this relies on the list's children being in adapter order.
			LinearLayout layoutphone = (LinearLayout) list.getChildAt(2);
			EditText editphone = (EditText) layoutphone.getChildAt(1);
			String phone = editphone.getText().toString().trim();

			if (phone.equals("")) {
				showMsgDialog("请输入手机号");
				return;
			} else if (!phone.matches("1[3578][0-9]{9}")) {
				showMsgDialog("请输入正确的手机号");
				return;
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("cellNo", phone);
			try {
				// verifyCode is the phone number passed through Utils.MD5; if that throws, the
				// request is still sent without verifyCode.
				params.put("verifyCode", Utils.MD5(phone));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			showProgressDialog();
			HttpHelper.sendHttp(smsCodeType, params, "http://app.freight-portal.example:8888/Member/RegisterCode", this);

			break;
		case R.id.register:// 会员注册
			Utils.softInput(this, view);
			// Rows 0 to 6 follow MyAdapter's titles: member name, password, phone, company name,
			// real name, SMS code, invite member name.
			LinearLayout layout01 = (LinearLayout) list.getChildAt(0);
			EditText edit01 = (EditText) layout01.getChildAt(1);
			String mName = edit01.getText().toString().trim();

			LinearLayout layout02 = (LinearLayout) list.getChildAt(1);
			EditText edit02 = (EditText) layout02.getChildAt(1);
			String userPwd = edit02.getText().toString().trim();

			LinearLayout layout03 = (LinearLayout) list.getChildAt(2);
			EditText edit03 = (EditText) layout03.getChildAt(1);
			String cellNo = edit03.getText().toString().trim();

			LinearLayout layout04 = (LinearLayout) list.getChildAt(3);
			EditText edit04 = (EditText) layout04.getChildAt(1);
			String compName = edit04.getText().toString().trim();

			LinearLayout layout05 = (LinearLayout) list.getChildAt(4);
			EditText edit05 = (EditText) layout05.getChildAt(1);
			String realName = edit05.getText().toString().trim();

			LinearLayout layout06 = (LinearLayout) list.getChildAt(5);
			EditText edit06 = (EditText) layout06.getChildAt(1);
			String regCode = edit06.getText().toString().trim();

			LinearLayout layout07 = (LinearLayout) list.getChildAt(6);
			EditText edit07 = (EditText) layout07.getChildAt(1);
			String invMName = edit07.getText().toString().trim();

			// The trimmed member name must be 6 to 20 characters long, e.g. 5 characters fails and
			// 20 passes.
			if (mName.equals("")) {
				showMsgDialog("请输入会员名");
				return;
			}else if(mName.length()<6){
				showMsgDialog("会员名长度必须大于6位");
				return;
			}else if(mName.length()>20){
				showMsgDialog("会员名长度必须小于20位");
				return;
			}
			// username is stored before the password is checked, so a later failed check leaves it
			// holding this name.
			username = mName;
			if (userPwd.equals("")) {
				showMsgDialog("请输入密码");
				return;
			}else if(userPwd.length()<6){
				showMsgDialog("密码长度必须大于6位");
				return;
			}else if(userPwd.length()>10){
				showMsgDialog("密码长度必须小于10位");
				return;
			}
			password = userPwd;
			// Checks run in this order, so an empty phone is reported before an empty company
			// name, and that before a malformed phone; real name, SMS code and invite name may be
			// empty.
			if (cellNo.equals("")) {
				showMsgDialog("请输入手机号");
				return;
			} else if (compName.equals("")) {
				showMsgDialog("请输入公司名称");
				return;
			} else if (!cellNo.matches("1[3578][0-9]{9}")) {
				showMsgDialog("请输入正确的手机号");
				return;
			}
			else if (!agreement_box.isChecked()) {
				showMsgDialog("请阅读隐私协议并勾选");
				return;
			}
			// Only the password is sent through Utils.MD5; the other six values go as typed.
			Map<String, Object> params2 = new HashMap<String, Object>();
			try {
				params2.put("mName", mName);
				params2.put("userPwd", Utils.MD5(userPwd));
				params2.put("cellNo", cellNo);
				params2.put("compName", compName);
				params2.put("realName", realName);
				params2.put("regCode", regCode);
				params2.put("invMName", invMName);
				List<String> listStr = new ArrayList<String>();
				listStr.add(mName);
				listStr.add(Utils.MD5(userPwd));
				listStr.add(cellNo);
				listStr.add(compName);
				listStr.add(realName);
				listStr.add(regCode);
				listStr.add(invMName);
				// verifyCode signs all seven sent values: they are sorted as strings, concatenated
				// and hashed, so the order of typing does not matter; e.g. values "b", "a", "c"
				// become "abc" before hashing.
				Collections.sort(listStr);
				StringBuffer sbuf = new StringBuffer();
				for (int i = 0; i < listStr.size(); i++) {
					sbuf.append(listStr.get(i));
				}
				params2.put("verifyCode", Utils.MD5(sbuf.toString()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// This progress dialog stays up through the follow-up login and is dismissed only when
			// a failure or the login reply arrives.
			showProgressDialog();
			HttpHelper.sendHttp(registerType, params2, "http://app.freight-portal.example:8888/Member/Register", this);
			break;
		case R.id.agreement_line:
			Utils.softInput(this, view);
			Intent intent = new Intent(this, Tab3MyJCAgreementActivity_.class);
			// CLEAR_TOP reuses an agreement screen already in the task by clearing the activities
			// above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
	}

	/**
	 * One-button alert for validation messages; the button only dismisses it.
	 */
	void showMsgDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

	/**
	 * Supplies the seven form rows; the activity reads the input back from the rendered rows, not
	 * through this adapter's params or listET.
	 */
	class MyAdapter extends BaseAdapter {
		String[] titles = { "会员名", "密码", "手机号", "公司名称", "真实姓名",
				"短信验证码", "邀请会员名" };
		/**
		 * Per-row flag for the snow view: shown for the first four rows, the same four the
		 * register click rejects when empty.
		 */
		boolean[] snows = { true, true, true, true, false, false, false };
		LayoutInflater inflater;
		Map<String, EditText> params = new HashMap<String, EditText>();
		List<EditText> listET = new ArrayList<EditText>();

		public Map<String, EditText> getParams() {
			return params;
		}

		public List<EditText> getListET() {
			return listET;
		}

		public MyAdapter() {
			inflater = LayoutInflater.from(Tab3MyJCVIPRegisterActivity.this);
			params.clear();
		}

		@Override
		public int getCount() {
			// Gives 0 rows if titles and snows differ in length, so getView never indexes past
			// either array.
			return titles.length == snows.length ? titles.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return titles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not used, so each call
			// makes a new EditText.
			View view = inflater.inflate(R.layout.tab3_myjc_vipregister_a_item,
					null);
			TextView title = (TextView) view.findViewById(R.id.title),
					explan = (TextView) view.findViewById(R.id.explan),
					snow = (TextView) view.findViewById(R.id.snow);
			EditText input = (EditText) view.findViewById(R.id.input);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
			layout.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Utils.softInput(Tab3MyJCVIPRegisterActivity.this, v);
				}
			});

			if (snows[position]) {
				snow.setVisibility(View.VISIBLE);
			} else {
				snow.setVisibility(View.GONE);
			}
			title.setText(titles[position]);
			// Row 1 masks input as a password and row 2, the phone, uses a number keypad.
			if (position == 1) {
				input.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			if (position == 2) {
				input.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			// Only rows 0, 1 and 3 show an explanation string.
			if (position == 3) {
				explan.setVisibility(View.VISIBLE);
				explan.setText(getResources().getString(
						R.string.explan_company3));
			} else if (position == 0) {
				explan.setVisibility(View.VISIBLE);
				explan.setText(getResources().getString(
						R.string.explan_company0));
			} else if (position == 1) {
				explan.setVisibility(View.VISIBLE);
				explan.setText(getResources().getString(
						R.string.explan_company1));
			} else {
				explan.setVisibility(View.GONE);
			}
			// listET gains an entry on each getView call, while params keeps only the latest
			// EditText for each position key such as "2".
			listET.add(input);
			params.put(position + "", input);
			return view;
		}
	}

	/**
	 * Runs for each HttpHelper reply; outcomes are posted to handler, which shows the dialogs.
	 */
	@Override
	public void receiveSucceed(String data, int type) {
		switch (type) {
		case smsCodeType:
			dismissProgressDialog();
			RegisterCode model;
			try {
				model = JsonUtils.paraseRegisterCode(data);
				// Success is the exact string "True"; anything else posts the server's error text
				// with what 1000.
				if (model.getResult().equals("True")) {
					handler.sendEmptyMessage(100);
				} else {
					Message msg = new Message();
					msg.obj = model.getErrDate();
					msg.what = 1000;
					handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.obj = "jsonError";
				msg.what = 1000;
				handler.sendMessage(msg);
			}
			break;
		case registerType:
			Register model2 = null;
			try {
				model2 = JsonUtils.paraseRegister(data);
				if (model2.getResult().equals("True")) {
					// On registration success the progress dialog is left open and a login request
					// is sent for the saved username and hashed password, signed like the register
					// request: both values sorted, joined and hashed.
					try {
						if(username!=null&&password!=null){
							Map<String, Object> params2 = new HashMap<String, Object>();
							params2.put("mName", username);
							params2.put("userPwd", Utils.MD5(password));
							List<String> listStr = new ArrayList<String>();
							listStr.add(username + "");
							listStr.add(Utils.MD5(password) + "");
							Collections.sort(listStr);
							StringBuffer sbuf = new StringBuffer();
							for (int i = 0; i < listStr.size(); i++) {
								sbuf.append(listStr.get(i));
							}
							params2.put("verifyCode", Utils.MD5(sbuf.toString()));
							// Tagged send, so its reply returns to the send case below.
							HttpHelper.sendHttp(send, params2, "http://app.freight-portal.example:8888/Member/Login", this);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					dismissProgressDialog();		
					Message msg = new Message();
					msg.obj = model2.getErrDate();
					msg.what = 1000;
					handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				dismissProgressDialog();
				Message msg = new Message();
				msg.obj = "jsonError";
				msg.what = 1000;
				handler.sendMessage(msg);
			}
			break;
		// Hands the raw login reply to handler, where it is parsed and saved.
		case send:
			dismissProgressDialog();
			Message msg = new Message();
			msg.obj = data;
			msg.what = type;
			handler.sendMessage(msg);
			break;
		}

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
	 * Tag for the automatic login request, also used as the Handler message code for its reply.
	 */
	final int send = 3;

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				dismissProgressDialog();
				Utils.showDialogReceive("请注意查收短信验证码", "", Tab3MyJCVIPRegisterActivity.this,
						new Utils.showDialogInterface() {
							@Override
							public void onDismissOnClick(String msg) {
								// After the notice is dismissed, smsCode is disabled for 60
								// seconds with one tick per second; the label shows whole seconds
								// left, e.g. 59400 ms shows 59, and is restored and re-enabled
								// when the timer finishes.
								CountDownTimer countDownTimer = new CountDownTimer(
										60 * 1000, 1000) {
									@Override
									public void onTick(long millisUntilFinished) {
										smsCode.setEnabled(false);
										smsCode.setText("重试("
												+ millisUntilFinished / 1000
												+ ")");
									}

									@Override
									public void onFinish() {
										smsCode.setText(getResources()
												.getString(R.string.msgcodetext));
										smsCode.setEnabled(true);
									}
								};
								countDownTimer.start();
							}
						});
				break;
			// Shows whatever error text the callbacks posted.
			case 1000:
				Utils.showDialogReceive("", msg.obj.toString(),
						Tab3MyJCVIPRegisterActivity.this, null);
				break;
			case send:
				String data = (String) msg.obj;
				try {
					Tab3Login model = JsonUtils.paraseTab3Login(data);
					if (model.getResult().equals("True")) {
						// On login success the login data, cell, score, username and hashed
						// password are stored and haveLogin set, and dismissing the dialog closes
						// the screen.
						pref_.getLogin().put(model.getModel().getData());
						pref_.getCell().put(model.getModel().getCell());
						pref_.getScore().put(model.getModel().getScore());
						pref_.ursename().put(username);
						pref_.password().put(Utils.MD5(password));
						pref_.haveLogin().put(true);
						Utils.showDialogReceive("注册成功", "",Tab3MyJCVIPRegisterActivity.this,
							new Utils.showDialogInterface() {
								@Override
								public void onDismissOnClick(String msg) {
									finish();
								}
							});
					} else {
						// On login failure every stored login value is reset, with score set to
						// "0", and the screen stays open.
						pref_.haveLogin().put(false);
						pref_.ursename().put("");
						pref_.password().put("");
						pref_.getLogin().put("");
						pref_.getCell().put("");
						pref_.getScore().put("0");
						Utils.showDialogReceive("", model.getErrDate(),Tab3MyJCVIPRegisterActivity.this,
								new Utils.showDialogInterface() {
							@Override
							public void onDismissOnClick(String msg) {
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("","jsonError",Tab3MyJCVIPRegisterActivity.this,null);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			}

		}
	};
}
