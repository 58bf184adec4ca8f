/*
 * Logs a member in and then sends them on to the screen that asked for the login. The credentials
 * are checked locally: username 6–20 characters and password 6–10 characters. The name and the MD5
 * of the password are then sent with a `verifyCode`. On success, the member id, phone, score,
 * credentials and a logged-in flag are saved to preferences, and `doLoginSucceed` opens the screen
 * named by the `startType` extra. The screen also links to registration, which is started for a
 * result so that a member who registers is treated as logged in, and to password recovery.
 */
package com.evbemex.jctrans.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.Tab3Login;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Pref_;
import com.evbemex.jctrans.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;

@EActivity(R.layout.tab3_myjc_login_a)
public class Tab3MyJCLoginActivity extends BaseActivity implements DataReceiveListener
{

	@Pref
	Pref_ pref_;
	@ViewById
	EditText username;
	@ViewById
	EditText pwd;
	@ViewById
	LinearLayout layout;

	/**
	 * Request tags: `send` marks a login reply and `sendErr` a failed request; `handler` switches
	 * on both.
	 */
	final int send = 1;
	final int sendErr = 2;

	public static final int ICan = 10001;
	public static final int ScoreCan = 10002;
	
	String user, password;
	/**
	 * Request code for the registration screen; `onActivityResult` matches on it.
	 */
	static int register = 2;
	
	/**
	 * Chooses where `doLoginSucceed` goes next. A value that matches no branch, including none
	 * passed, simply closes this screen.
	 */
	@Extra
	StartType startType;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == register)
		{
			// After registration returns, login counts as done only if a member id and phone are
			// stored and the score is not "0", the value a failed login stores. Otherwise the user
			// stays on this screen.
			if(pref_.getLogin().get().equals("") || pref_.getCell().get().equals("") || pref_.getScore().get().equals("0"))
			{
				
			}else{
				doLoginSucceed();
			}
		}
		
	}
	@Click(
	{ R.id.back, R.id.zc, R.id.btnCon, R.id.forgetPWD, R.id.layout })
	void onClick(View view)
	{
		// Each branch first calls `Utils.softInput` with the clicked view; tapping `layout` does
		// nothing else.
		switch (view.getId())
		{
		case R.id.back:
			Utils.softInput(this, view);
			finish();
			break;
			
		case R.id.layout:
			Utils.softInput(this, view);
			break;

		case R.id.btnCon:
			try
			{
				Utils.softInput(this, view);
				user = username.getText().toString().trim();
				password = pwd.getText().toString().trim();
				// The checks stop at the first failure, show its message, and `break` out of the
				// switch, so nothing is sent. For example, the five-character name "abcde" fails
				// the second check.
				if (user.equals(""))
				{
					showMsgDialog("请输入用户名");
					break;
				}else if (user.length()<6)
				{
					showMsgDialog("会员名长度必须大于6位");
					break;
				}else if (user.length()>20)
				{
					showMsgDialog("会员名长度必须小于20位");
					break;
				}else if (password.equals(""))
				{
					showMsgDialog("请输入密码");
					break;
				}else if (password.length()<6)
				{
					showMsgDialog("密码长度必须大于6位");
					break;
				}else if (password.length()>10)
				{
					showMsgDialog("密码长度必须小于10位");
					break;
				}
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("mName", user);
				// Only the MD5 hash of the password is sent, and that same hash, not the plain
				// password, goes into the sorted `verifyCode` input.
				params.put("userPwd", Utils.MD5(password));
				// verifyCode is the MD5 of the sorted parameter values joined together
				List<String> listStr = new ArrayList<String>();
				listStr.add(user + "");
				listStr.add(Utils.MD5(password) + "");
				Collections.sort(listStr);
				StringBuffer sbuf = new StringBuffer();
				for (int i = 0; i < listStr.size(); i++)
				{
					sbuf.append(listStr.get(i));
				}
				params.put("verifyCode", Utils.MD5(sbuf.toString()));
				showProgressDialog();
				HttpHelper.sendHttp(send, params, "http://api.shipping.example:8888/Member/Login", this);
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			break;
		case R.id.zc:
			Utils.softInput(this, view);
			Intent zc = new Intent();
			zc.setClass(Tab3MyJCLoginActivity.this, Tab3MyJCVIPRegisterActivity_.class);
			zc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Started for a result so that `onActivityResult` can check preferences once
			// registration closes.
			startActivityForResult(zc, register);
			break;

		case R.id.forgetPWD:
			Utils.softInput(this, view);
			Intent forgetPwd = new Intent();
			forgetPwd.setClass(Tab3MyJCLoginActivity.this, Tab3MyJCForgetPwdActivity_.class);
			forgetPwd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(forgetPwd);
			break;
		}
	}

	/**
	 * Shows a prompt with one button that only dismisses it.
	 */
	void showMsgDialog(String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public void receiveSucceed(String data, int type)
	{
		Message msg = new Message();
		msg.obj = data;
		msg.what = type;
		handler.sendMessage(msg);
	}

	/**
	 * Opens the screen matching `startType` and closes this one. For `MyICan` and `ScoreCan`, it
	 * instead returns `RESULT_OK` to the caller that started this screen.
	 */
	protected void doLoginSucceed()
	{
		if (startType == StartType.MyOrder)
		{
			Tab3MyJCOrderActivity_.intent(this).start();
			finish();
		} else if (startType == StartType.MyLowCoupon)
		{
			Tab3MyJCLowCouponActivity_.intent(this).start();
			finish();
		} else if (startType == StartType.MyGoodsEx)
		{
			Tab3MyJCGoodsExchangeActivity_.intent(this).start();
			finish();
		} else if (startType == StartType.MyIntegralRec)
		{
			Tab3MyJCIntegralRecordActivity_.intent(this).start();
			finish();
		} else if (startType == StartType.MyPwdChange)
		{
			Tab3MyJCPwdChangeActivity_.intent(this).start();
			finish();
		} else if (startType == StartType.MyVipChange)
		{
			Tab3MyJCPhoneChangeActivity_.intent(this).start();
			finish();
		} else if (startType == StartType.MyVipAct)
		{
			Tab3MyJCVIPActActivity_.intent(this).start();
			finish();
		} else if (startType == StartType.MyRegister)
		{
			Tab3MyJCRegister_.intent(this).start();
			finish();
		}
		else if (startType == StartType.MyICan || startType == StartType.ScoreCan)
		{
			this.setResult(RESULT_OK, new Intent());
			finish();
		}
		else
			finish();
	}

	@Override
	public void receiveError(String data, int errCode, int type)
	{
		// Every failure posts `sendErr`, whatever the request type.
		handler.sendEmptyMessage(sendErr);
	}

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			// The progress dialog is closed before either branch runs, so it ends on both success
			// and error.
			dismissProgressDialog();
			switch (msg.what)
			{
			case send:
				String data = "";
				if (msg.obj != null)
				{
					data = msg.obj.toString();
				}
				try
				{
					Tab3Login model = JsonUtils.paraseTab3Login(data);
					// Success is decided by the exact string "True"; any other value takes the
					// failure branch.
					if (model.getResult().equals("True"))
					{
						pref_.getLogin().put(model.getModel().getData());
						pref_.getCell().put(model.getModel().getCell());
						pref_.getScore().put(model.getModel().getScore());
						pref_.ursename().put(user);
						// The MD5 of the password is stored, not the typed text.
						pref_.password().put(Utils.MD5(password));
						pref_.haveLogin().put(true);
						doLoginSucceed();
					} else
					{
						// A rejected login resets every stored field to its logged-out value,
						// including a score of "0", which `onActivityResult` reads as not logged
						// in.
						pref_.haveLogin().put(false);
						pref_.getLogin().put("");
						pref_.getCell().put("");
						pref_.getScore().put("0");
						pref_.ursename().put("");
						pref_.password().put("");
						Utils.showDialogReceive("", model.getErrDate(), Tab3MyJCLoginActivity.this, null);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError", Tab3MyJCLoginActivity.this, null);
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				break;

			case sendErr:
				// A network failure clears only the member id and leaves the other stored fields
				// as they were.
				pref_.getLogin().put("");
				Utils.showDialogReceive("", "NetError", Tab3MyJCLoginActivity.this, null);
				break;

			}
		};
	};
	
	/**
	 * Target screens for `doLoginSucceed`; the last two return a result instead of opening a
	 * screen.
	 */
	public enum StartType
	{
		MyOrder,
		MyLowCoupon,
		MyGoodsEx,
		MyIntegralRec,
		MyPwdChange,
		MyVipChange,
		MyVipAct,
		MyRegister,
		MyICan,
		ScoreCan
	}
}
