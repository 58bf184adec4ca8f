/*
 * Loads three pieces of invite data from the server: share text, the invite description shown on
 * screen, and an invite link. It then lets the user share them through ShareSDK to WeChat,
 * Moments, WeChat Favorites, QQ or Sina Weibo. Each request carries a type code, and
 * receiveSucceed posts the response to the Handler with that code as msg.what. The Handler then
 * fills share_string or url, or sets the label on the Handler's thread. Sharing reads share_string
 * and url at click time, so they hold data only once the matching responses have arrived.
 */
package com.evbemex.jctrans.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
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

/**
 * 我的 - 注册彩蛋
 * 
 */
@EActivity(R.layout.tab3_myjc_register_a)
public class Tab3MyJCRegister extends BaseActivity implements DataReceiveListener{

	/******************************************************************** 成员属性定义 */
	private String share_string;
	/**
	 * Invite link from the SHARE_URL response; both share paths read it when they build their
	 * parameters.
	 */
	private String url;
	
	
	/******************************************************************** 获取控件 */
	@ViewById
	TextView share;
	@Pref
	Pref_ pref_;

	/******************************************************************** 常量定义 */
	static final int LOGINTYPE = 1;
	/**
	 * Used both as the request tag passed to HttpHelper and as the Handler case, alongside the
	 * literal tags 101 and 102.
	 */
	private static final int SHARE_URL = 4999;
	/******************************************************************** 分享回调 */
	PlatformActionListener pal = new PlatformActionListener() {
		
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			// 失败
			System.out.println("分享失败");
		}
		
		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			// 成功
			System.out.println("分享成功");
		}
		
		@Override
		public void onCancel(Platform arg0, int arg1) {
			// 用户取消
			System.out.println("用户取消");
		}
	};

	/******************************************************************** 消息机制 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// msg.what is the type given to sendHttp, so each of the three responses lands in its
			// own case.
			switch (msg.what) {
			case 101: // 分享内容
				
				share_string = msg.obj.toString();
				break;
			case 102: // 页面显示的邀请说明
				
				String tempString = msg.obj.toString();
				// Each '#' in the server text becomes a line break, e.g. "A#B" is shown as "A",
				// then "B" on the next line.
				tempString = tempString.replace("#", "\n\r");
				share.setText(tempString);
				break;
			case SHARE_URL:
				url = msg.obj.toString();
			}
		}
	};

	/******************************************************************** AfterViews */
	@AfterViews
	void onCreateView() {

		ShareSDK.initSDK(this);
		// The stored login value serves both as mId and as the input to the MD5 verifyCode.
		String mName = pref_.getLogin().get();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mId", mName);
		// If MD5 throws, verifyCode is simply missing from params and all three requests are still
		// sent.
		try {
			params.put("verifyCode", Utils.MD5(mName));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// One progress dialog covers all three requests; receiveSucceed and receiveError dismiss
		// it on each response.
		showProgressDialog();
		HttpHelper.sendHttp(101, params,
				"http://app.logistics.example:8888/Member/InviteInfoQueryForShare", this);
		HttpHelper.sendHttp(102, params,
				"http://app.logistics.example:8888/Member/InviteInfoQuery", this);
		HttpHelper.sendHttp(SHARE_URL, params,
				"http://app.logistics.example:8888/Member/InviteUrl", this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.initSDK(this);
	}
	
	/**
	 * 分享界面，不方便分享内容
	 * @param platform
	 */
	private void showShare(String platform) {
		ShareSDK.initSDK(this);
		//实例化分享控件
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("示例货运");//标题，在印象笔记、邮箱等extraText或者其他地方使用
		// 授权时不使用客户端SSO
		oks.disableSSOWhenAuthorize();
		// 设置为对话框模式
		oks.setDialogMode();
		// 关闭静默分享
		oks.setSilent(false);
		
		oks.setPlatform(platform);
	
		// WeChat targets get text and link as separate fields, while QQ and Weibo get the link
		// appended to the text; any other platform name gets neither.
		if(Wechat.NAME.equals(platform) || 
				WechatMoments.NAME.equals(platform) || 
				WechatFavorite.NAME.equals(platform)) {
			oks.setText(share_string);
			oks.setUrl(url);
		}
		else if(QQ.NAME.equals(platform) || 
				SinaWeibo.NAME.equals(platform)) {
			oks.setText(share_string  + "\n\r" +"官方app下载链接：" + url);
		}
		oks.setCallback(pal);
		// Runs when the chosen platform is about to share, and overrides the WeChat parameters
		// with a webpage share that carries the app icon as image data.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			
			@Override
			public void onShare(Platform plat, Platform.ShareParams paramsToShare) {
				String platform = plat.getName();
				if(Wechat.NAME.equals(platform) || 
						WechatMoments.NAME.equals(platform) || 
						WechatFavorite.NAME.equals(platform)) {
					paramsToShare.setUrl(url);
					paramsToShare.setText(share_string);
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					
					// The icon bitmap is decoded anew on every share.
					Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.icon_new);
					paramsToShare.setImageData(logo);
				}
				
			}
		});
		// 显示分享菜单
		oks.show(this);
	}
	/**
	 * 分享直接分享，不弹出面板
	 * @param platform
	 */
	private void share(String platform) {
		// Builds the same webpage share as the WeChat branch of showShare and sends it straight to
		// the platform without opening the dialog.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("示例货运");
		sp.setText(share_string);
		sp.setUrl(url);
		Platform wechat = ShareSDK.getPlatform(platform);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		
		Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.icon_new);
		sp.setImageData(logo);
		
		wechat.setPlatformActionListener(pal);
		wechat.share(sp);
	}
	
	/******************************************************************** 单选属性 click*/
	@Click(R.id.back)
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/******************************************************************** 多选属性 click*/
	
	@Click({R.id.share_wx, R.id.share_pyq, R.id.share_wb, R.id.share_qq, R.id.share_wxsc})
	void shareClick(View view) {
		// Each id in the @Click list maps to one platform name before the share dialog opens.
		String platform = "";
		switch (view.getId()) {
		case R.id.share_wx: // 微信好友
			platform = Wechat.NAME;
			break;
		case R.id.share_pyq: // 微信朋友圈
			platform = WechatMoments.NAME;
			break;
		case R.id.share_wb: // 新浪微博
			platform = SinaWeibo.NAME;
			break;
		case R.id.share_qq: // QQ
			platform = QQ.NAME;
			break;
		// Falls through to default, which only breaks, so the result is the same as having a break
		// here.
		case R.id.share_wxsc: // 微信收藏
			platform = WechatFavorite.NAME;
		default:
			break;
		}
		showShare(platform);
	}

	/********************************************************************  重写 HttpInterface*/
	@Override
	public void receiveSucceed(String data, int type) {
		// 子线程
		Message msg = new Message();
		msg.obj = data;
		msg.what = type; // message 标识
		handler.sendMessage(msg);

		// Runs after every successful response, so the first reply already closes the dialog.
		dismissProgressDialog();
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		// 错误处理
		Message msg = new Message();
		msg.obj = "0";
		handler.sendMessage(msg);
		// Closes the dialog on failure too, so the screen is not left behind the spinner.
		dismissProgressDialog();
	}

}
