/*
 * Loads the signed-in member's profile when the views are ready, fills the labels from the reply
 * and stores the returned fields in preferences. getMemberInfo sends the request with tag send.
 * receiveSucceed and receiveError post to handler, which closes the progress dialog and then
 * either fills the views or shows an error dialog.
 */
package com.evbemex.jctrans.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.Tab3MemberInfo;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Pref_;
import com.evbemex.jctrans.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;

/**
 * 会员信息
 * 
 */
@EActivity(R.layout.tab3_myjc_memberinformation_a)
public class Tab3MyJCMemberInformationActivity extends BaseActivity implements
		DataReceiveListener {

	/**
	 * send is both the request tag and the success message code; sendErr marks any failure.
	 */
	final int send = 1;
	final int sendErr = 2;
	static final int LOGINTYPE = 1;
	/** 标记：可用积分 **/
	@ViewById
	TextView intergral;

	/** 标记：vip **/
	@ViewById
	TextView vipname;

	/** 标记：VIP等级 **/
	@ViewById
	TextView level;

	/** 标记：真实姓名 **/
	@ViewById
	TextView truename;

	/** 标记：联系电话 **/
	@ViewById
	TextView phonenumber;

	/** 标记：企业名称 **/
	@ViewById
	TextView companyname;

	/** 标记：邀请VIP **/
	@ViewById
	TextView inviteVIP;

	@Pref
	Pref_ pref_;

	@AfterViews
	void onCreateView() {
		getMemberInfo();
	}

	/**
	 * verifyCode here is the MD5 of the login id alone. If MD5 throws, the request goes out with
	 * only mId.
	 */
	private void getMemberInfo() {
		String userName = pref_.getLogin().get();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mId", userName);
		try {
			params.put("verifyCode", Utils.MD5(userName));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		showProgressDialog();
		HttpHelper.sendHttp(send, params,
				"http://app.service.example:8888/Member/MemberInfoQuery", this);
	}

	@Click({ R.id.back, R.id.headicon, R.id.edit })
	void onClick(View view) {

		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String data = "";
			if (msg.obj != null) {
				data = msg.obj.toString();
			}
			// Closed before the switch, so every reply, success or failure, removes the dialog
			// shown in getMemberInfo.
			dismissProgressDialog();
			switch (msg.what) {
			case send:
				try {
					Tab3MemberInfo model = JsonUtils
							.paraseTab3MemberInfo(data);
					if (model.getResult().equals("True")) {
						vipname.setText(model.getMemberId());
						// The level row gets its icon and text only when getLevelStr maps the
						// level to a non-empty string; otherwise the layout's defaults stay.
						if (Utils.getLevelStr(model.getLevel()) != null
								&& !Utils.getLevelStr(model.getLevel()).equals("")) {
							level.setCompoundDrawablesWithIntrinsicBounds(
									getResources().getDrawable(
											R.drawable.vip_level), null, null,
									null);
							level.setText(Utils.getLevelStr(model.getLevel()));
						}						
						intergral.setText(model.getScroe());
						truename.setText(model.getMemberName());
						// Phone is overwritten only when the reply has one.
						if (model.getCell() != null
								&& !model.getCell().equals("")) {
							phonenumber.setText(model.getCell());
						}				
						// With no level the company name is shown as it is. With a level and a
						// company name, the bound marker is appended and greyed.
						if(TextUtils.isEmpty(model.getLevel())){	
							companyname.setText(model.getMemberCompany());
							}else{			
							if(!TextUtils.isEmpty(model.getMemberCompany())){	
								SpannableStringBuilder builder = new SpannableStringBuilder(model.getMemberCompany()+"(已绑定)");			
								ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);         
								// The suffix is five characters long, so the span from length
								// minus 5 to length colours just the suffix: for company "ABC" the
								// text has 8 characters and the span 3 to 8 covers the marker.
								builder.setSpan(span, builder.length() - 5,builder.length(),   
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
								companyname.setText(builder);
							}
							}						
						inviteVIP.setText(model.getInvite());
						// These preference writes run only on a True result, after the views are
						// filled.
						pref_.getCell().put(model.getCell());
						pref_.getScore().put(model.getScroe());
						pref_.getLevel().put(model.getLevel());
						pref_.getMemberId().put(model.getMemberId());
						pref_.getMemberCompany().put(model.getMemberCompany());
						pref_.getMemberName().put(model.getMemberName());
					} else {
						Utils.showDialogReceive("", model.getErrDate(),
								Tab3MyJCMemberInformationActivity.this, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError",
							Tab3MyJCMemberInformationActivity.this, null);
				}
				break;
			case sendErr:
				Utils.showDialogReceive("", "NetError",
						Tab3MyJCMemberInformationActivity.this, null);
				break;
			default:
				break;
			}
		};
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
		// Every failure, whatever its type, is reported as sendErr.
		handler.sendEmptyMessage(sendErr);
	}
}
