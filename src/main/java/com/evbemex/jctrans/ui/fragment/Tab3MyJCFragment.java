/*
 * Shows the member page, switching between a logged-out layout and a member summary depending on
 * whether the stored login string is empty. Taps either open the matching screen or, for most
 * entries when logged out, open the login screen with a start type. Member details are fetched
 * over HTTP with the LOGINTYPE request type. The reply comes back through the DataReceiveListener
 * callbacks and is queued on the handler, which parses it and writes both the views and the
 * preferences. The shared Constant.isLogin flag gates that fetch: onResume clears it before
 * fetching, and the handler sets it again once a reply or an error arrives.
 */
package com.evbemex.jctrans.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.Constant;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.Tab3MemberInfo;
import com.evbemex.jctrans.ui.activity.Tab3MyJCGoodActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCGoodsExchangeActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCIntegralExchangeActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCIntegralRecordActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCLoginActivity;
import com.evbemex.jctrans.ui.activity.Tab3MyJCLoginActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCLowCouponActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCMemberInformationActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCOrderActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCPhoneChangeActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCPwdChangeActivity_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCRegister_;
import com.evbemex.jctrans.ui.activity.Tab3MyJCVIPActActivity_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Pref_;
import com.evbemex.jctrans.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;

@EFragment(R.layout.tab3_myjc_f)
public class Tab3MyJCFragment extends BaseFragment implements DataReceiveListener {
	
	/**
	 * Used both as the request code for the login screen and as the HTTP request type, so
	 * onActivityResult and the handler each switch on it.
	 */
	static final int LOGINTYPE = 1;
	/**
	 * Message code the handler receives for any failed request. It is separate from the literal
	 * request code 2 used for the phone change screen.
	 */
	static final int FIXMESSAGE = 2;
	

	/**
	 * An empty login string is the logged-out marker that every branch in this class tests.
	 */
	@Pref
	Pref_ pref_;
	
	@ViewById
	TextView unregister;

	@ViewById	
	LinearLayout unloginLayout,client_msg01;

	@ViewById
	TextView vipname,
			intergral,
			level,
			gold;
	
	@ViewById
	RelativeLayout layoutFT,/*我的足迹*/
	               layoutIE,/*积分兑换*/
	               layoutVR,/*VIP活动*/
	               layoutIRE,/*邀请好友*/
	               layoutMO,/*我的订单*/
	               layoutMLC,/*我的低价券*/
	               layoutCR,/*商品寄存*/
	               layoutIR,/*积分明细*/
	               layoutPM,/* 密码修改 */
	               layoutPMF;  /* 手机修改*/
	
	
	
	final int send = 1;
	
	final int sendErr = 2;

	// 加载动画
	ProgressDialog waiting;

	/**
	 * Written by the handler on each successful parse and read later by the runnable it posts.
	 */
	Tab3MemberInfo model;


	@AfterViews
	void onCreateView() {
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Logged out: only the login prompt is shown, and the member summary and logout button are
		// hidden.
		if(pref_.getLogin().get().equals("")){
			unloginLayout.setVisibility(View.VISIBLE);
			client_msg01.setVisibility(View.GONE);
			unregister.setVisibility(View.GONE);
		}else{
			// 已经登陆
			unloginLayout.setVisibility(View.GONE);
			client_msg01.setVisibility(View.VISIBLE);
			unregister.setVisibility(View.VISIBLE);
			// Shows the cached values from preferences straight away, before any refresh.
			vipname.setText(pref_.getMemberId().get());
			level.setText(Utils.getLevelStr(pref_.getLevel().get()));
			intergral.setText(pref_.getScore().get());
	
			// 判断是否重新登录
			if (Constant.isLogin == true) {
				// The flag is cleared before fetching so later resumes don't fetch again until the
				// handler sets it back. For example, on a resume with the flag true, it becomes
				// false, the request goes out, and the reply sets it true again, so the next
				// resume fetches once more.
				Constant.isLogin = false;
				// 获取用户信息
				getMemInfo();
			}
		}
	}
	
	// 获取用户信息
	private void getMemInfo() {
		// Repeats the logged-in display from preferences because this is also reached from
		// onActivityResult, where onResume may not have switched the layout yet.
		unloginLayout.setVisibility(View.GONE);
		client_msg01.setVisibility(View.VISIBLE);
		unregister.setVisibility(View.VISIBLE);
		vipname.setText(pref_.getMemberId().get());
		level.setText(Utils.getLevelStr(pref_.getLevel().get()));
		intergral.setText(pref_.getScore().get());
		String loginAcc = pref_.getLogin().get();
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("mId", loginAcc);
		
		// The verify code is the MD5 of the login account. If encoding fails, the exception is
		// only printed and the request goes out without verifyCode.
		try {
			parameters.put("verifyCode", Utils.MD5(loginAcc));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The result comes back through receiveSucceed or receiveError tagged with LOGINTYPE.
		HttpHelper.sendHttp(LOGINTYPE, parameters, "http://app.freight.example:8888/Member/MemberInfoQuery", this);
	}
	
	/**登录的返回值*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// LOGINTYPE comes from the login prompt and 2 from the phone change screen. Each refreshes
		// only if a login is now stored, so a cancelled login that leaves the string empty sends
		// no request.
		switch (requestCode) 
        {  
        case LOGINTYPE:
        	/** 登陆成功 */
    		if (!pref_.getLogin().get().equals("")) {
    			getMemInfo();
    		}
            break;
        case 2:
        	/** 手机修改成功 */
    		if (!pref_.getLogin().get().equals("")) {
    			getMemInfo();
    		}
            break;	
        }
	}

	/**
	 * One handler serves every listed view id. An id listed here but missing from the switch would
	 * do nothing.
	 */
	@Click({R.id.unLogin, R.id.client_msg01, R.id.layoutlevel_explain,
			R.id.layoutintergral_explain, 
			R.id.layoutFT, R.id.layoutMO, R.id.layoutMLC, R.id.layoutIE, R.id.layoutCR, R.id.layoutIR,R.id.layoutPM,R.id.layoutPMF,R.id.layoutVR,R.id.layoutIRE,R.id.unregister })
	void onClick(View v) {

		switch (v.getId()) {
		case R.id.unLogin:
			/** 点击登陆 */
			Intent intentunLogin = new Intent(getActivity(),Tab3MyJCLoginActivity_.class);
			intentunLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Started for a result so onActivityResult can refresh member info once login
			// finishes.
			startActivityForResult(intentunLogin, LOGINTYPE);
			break;
		case R.id.client_msg01:
			/** 个人信息 */
			Intent msg01 = new Intent(getActivity(),Tab3MyJCMemberInformationActivity_.class);
			msg01.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(msg01);
			break;
		case R.id.layoutlevel_explain:
			/** 会员等级说明 */
			
			Intent intent_level = new Intent(this.getActivity(),WebViewActivity_.class);
			intent_level.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent_level.putExtra("url","http://app.freight.example:8888/Member/LevelAndScoreDetailPage?detailId=8");
			intent_level.putExtra("title", "会员等级说明");
			startActivity(intent_level);
			break;
			
		case R.id.layoutintergral_explain:
			/** 会员积分说明 */
			
			Intent intent_intergral = new Intent(this.getActivity(),WebViewActivity_.class);
			intent_intergral.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent_intergral.putExtra("url","http://app.freight.example:8888/Member/LevelAndScoreDetailPage?detailId=9");
			intent_intergral.putExtra("title", "会员积分说明");
			startActivity(intent_intergral);
			break;
		case R.id.layoutFT:	
			/** 我的足迹 */
			Intent intentFT = new Intent(getActivity(),Tab3MyJCGoodActivity_.class);
			intentFT.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentFT);
			break;
		// When logged out, the login screen is started with a start type and not for a result, so
		// onActivityResult is not called for it. Any refresh then relies on onResume and the
		// Constant.isLogin flag.
		case R.id.layoutMO:
			/**我的订单 */
			if (pref_.getLogin().get().equals("")){
				// 没有登录
				Tab3MyJCLoginActivity_.intent(getActivity()).startType(Tab3MyJCLoginActivity.StartType.MyOrder).start();
			}else{
				// 已经登陆
				Intent intentMO = new Intent(getActivity(),Tab3MyJCOrderActivity_.class);
				intentMO.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentMO);
			}	
			break;	
		case R.id.layoutMLC:
			/* 我的超值低价券 */
			if (pref_.getLogin().get().equals("")){
				// 没有登录
				Tab3MyJCLoginActivity_.intent(getActivity()).startType(Tab3MyJCLoginActivity.StartType.MyLowCoupon).start();
			}else{
				// 已经登陆
				Intent intentMLC = new Intent(getActivity(),Tab3MyJCLowCouponActivity_.class);
				intentMLC.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentMLC);
			}
			break;
		// Opens without a login check, as the footprints entry does.
		case R.id.layoutIE:
			/**我的积分兑换*/
			Intent intentIE = new Intent(getActivity(),Tab3MyJCIntegralExchangeActivity_.class);
			intentIE.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			startActivity(intentIE);
			break;	
		case R.id.layoutCR:
			/** 我的商品寄存*/
			if (pref_.getLogin().get().equals("")){
				// 没有登录
				Tab3MyJCLoginActivity_.intent(getActivity()).startType(Tab3MyJCLoginActivity.StartType.MyGoodsEx).start();
			}else{
				// 已经登陆
				Intent intentCR = new Intent(getActivity(),Tab3MyJCGoodsExchangeActivity_.class);
				intentCR.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
				startActivity(intentCR);
			}
			break;	
		case R.id.layoutIR:
			// 我的积分记录
			if (pref_.getLogin().get().equals("")){
				// 没有登录
				Tab3MyJCLoginActivity_.intent(getActivity()).startType(Tab3MyJCLoginActivity.StartType.MyIntegralRec).start();
			}else{
				// 已经登陆
				Intent intentIR = new Intent(getActivity(),Tab3MyJCIntegralRecordActivity_.class);
				intentIR.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
				startActivity(intentIR);
			}		
			break;
			
		case R.id.layoutPM:
			// 密码修改
			if (pref_.getLogin().get().equals("")){
				// 没有登录
				Tab3MyJCLoginActivity_.intent(getActivity()).startType(Tab3MyJCLoginActivity.StartType.MyPwdChange).start();
			}else{
				// 已经登陆
				Intent intentPM = new Intent(getActivity(),Tab3MyJCPwdChangeActivity_.class);
				intentPM.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
				startActivity(intentPM);
			}
			
			break;		
		case R.id.layoutPMF:
			// 手机修改
			if (pref_.getLogin().get().equals("")){
				// 没有登录
				Tab3MyJCLoginActivity_.intent(getActivity()).startType(Tab3MyJCLoginActivity.StartType.MyVipChange).start();
			}else{
				// 已经登陆
				Intent intentPMF = new Intent(getActivity(),Tab3MyJCPhoneChangeActivity_.class);
				intentPMF.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 2 makes onActivityResult refresh member info after the phone number
				// changes.
				startActivityForResult(intentPMF, 2);
			}

			break;
		case R.id.layoutVR:
			// 我的VIP活动
			if (pref_.getLogin().get().equals("")){
				// 没有登录
				Tab3MyJCLoginActivity_.intent(getActivity()).startType(Tab3MyJCLoginActivity.StartType.MyVipAct).start();
			}else{
				// 已经登陆
				Intent intentVR = new Intent(getActivity(),Tab3MyJCVIPActActivity_.class);
				intentVR.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				
				startActivity(intentVR);
			}

			break;
			
		case R.id.layoutIRE:
			// 我的注册信息
			if (pref_.getLogin().get().equals("")){
				// 没有登录
				Tab3MyJCLoginActivity_.intent(getActivity()).startType(Tab3MyJCLoginActivity.StartType.MyRegister).start();
			}else{
				// 已经登陆
				Intent intentRE = new Intent(getActivity(),Tab3MyJCRegister_.class);
				intentRE.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				
				startActivity(intentRE);
			}

			break;		
			
		case R.id.unregister:
			/**注销**/
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提示");
			builder.setMessage("是否退出登录");
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clearing login makes every later check treat the user as logged out.
							// The other fields are cleared so no stale member data remains.
							pref_.getLogin().put("");
							pref_.getLevel().put("");
							pref_.getScore().put("");
							pref_.getMemberId().put("");
							pref_.getCell().put("");
							pref_.ursename().put("");
							pref_.password().put("");
							pref_.getMemberName().put("");
							pref_.getMemberCompany().put("");
							// The views are switched directly because the dialog closes without
							// onResume running again.
							unloginLayout.setVisibility(View.VISIBLE);
				   			client_msg01.setVisibility(View.GONE);
				   			unregister.setVisibility(View.GONE);

							dialog.dismiss();
						}
					});
			builder.show();
			break;

		}
	}


	public void receiveSucceed(final String str, int type) {
		// The reply text and request type travel in one Message, so the handler picks the branch
		// from what and reads the text from obj.
		Message msg = new Message();
		msg.obj = str;
		msg.what = type;
		handler.sendMessage(msg);
	}


	@Override
	public void receiveError(String str, int statusCode, int type) {
		// Only the error type reaches the handler. The message text and status code are dropped.
		handler.sendEmptyMessage(FIXMESSAGE);
	}


	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that
	 * constructs the fragment, and its messages run there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			/* 加载完成 */
			String info = "";
			// Error messages carry no obj, so info stays empty for them.
			if (msg.obj != null) {
				info = msg.obj.toString();
			}

			switch (msg.what) {
			case LOGINTYPE:
				// If the fragment is detached, getActivity() is null, so parsing and UI updates
				// are skipped. The flag below is still set.
				if(getActivity()!=null){
				try {
					
					model = JsonUtils.paraseTab3MemberInfo(info);
					
					// Only the exact string "True" updates anything. Any other result is ignored
					// without a message.
					if (model.getResult().equals("True")) {
						// The view and preference writes are queued as a later task on this same
						// handler, and they read the model field when they run.
						handler.post(new Runnable() {
					        public void run() {
					        	vipname.setText(model.getMemberId());
								level.setText(Utils.getLevelStr(model.getLevel()));
								// The score comes from getScroe, and the same value is stored as
								// the cached score.
								intergral.setText(model.getScroe());
								pref_.getMemberId().put(model.getMemberId());
								pref_.getLevel().put(model.getLevel());
								pref_.getScore().put(model.getScroe());
								pref_.getMemberCompany().put(model.getMemberCompany());
								pref_.getMemberName().put(model.getMemberName());
					        }
					    });
						
					} 
				} catch (JSONException e) {
					// A parse failure shows an error dialog, and the flag is still set afterward.
					Utils.showDialogReceive("", "jsonError", getActivity(), null);
				}
				}
				// Re-arms the flag so the next onResume fetches member info again.
				Constant.isLogin = true;
				break;
			case FIXMESSAGE:
				// 手机修改
				if(getActivity()!=null){
				Utils.showDialogReceive("", "NetError", getActivity(), null);
				
				}
				// Re-armed after a network error as well, so the next resume retries the fetch.
				Constant.isLogin = true;
			}

		}
	};
}
