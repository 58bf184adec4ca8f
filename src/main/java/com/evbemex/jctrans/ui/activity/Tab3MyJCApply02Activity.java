/*
 * Exchanges points for a gift that needs only a mobile number. The gift comes from the launching
 * intent and the balance from preferences. Commit checks the number and the points, then sends
 * type, member id, gift id, number and count with an MD5 digest of their sorted values. handler
 * processes the reply from receiveSucceed or receiveError, storing the new balance and closing the
 * screen on success.
 */
package com.evbemex.jctrans.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.ExchangeGift;
import com.evbemex.jctrans.model.GiftListQuery;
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

@EActivity(R.layout.tab3_myjc_integral_apply02_a)
public class Tab3MyJCApply02Activity extends BaseActivity implements DataReceiveListener {
	/**
	 * Gift from the intent extra "item"; onCreateView dereferences it at once, so the extra must
	 * be present.
	 */
	GiftListQuery.GiftListQueryData item;
	@ViewById
	TextView score;
	/** 需要积分 **/
	@ViewById
	TextView costScore;
	/** 礼物名称 **/
	@ViewById
	TextView name;
	/** 联系人手机号 **/
	@ViewById
	EditText cellNo;
	@Pref
	Pref_ pref_;
	/**
	 * 物品数量
	 * 
	 * @default 1
	 */
	int number = 1;
	/**
	 * Stays the single-item cost, because nothing here changes number, so count is always sent as
	 * 1.
	 */
	int cScore;
	/**
	 * Balance parsed once at setup and compared with cScore on commit.
	 */
	int numberScore;

	/** 判断请求类型 **/
	final int send = 1;
	final int sendErr = 2;

	@AfterViews
	void onCreateView() {

		item = (GiftListQuery.GiftListQueryData) getIntent().getSerializableExtra("item");
		name.setText(item.getName());
		cScore = item.getCostScore();
		costScore.setText(cScore + "");
		// The stored score must be a decimal integer string, or parseInt throws.
		numberScore = Integer.parseInt(pref_.getScore().get());
		score.setText(pref_.getScore().get());
	}

	@Click({ R.id.back, R.id.phone, R.id.layout, R.id.commit })
	void onClick(View view) {

		switch (view.getId()) {
		// 所有页面头部返回键
		case R.id.back:
			Utils.softInput(this, view);
			finish();
			break;

		// 所有页面左上角电话
		case R.id.phone:
			Utils.softInput(this, view);
			Utils.showPhoneDialog(this);
			break;

		// 所有页面屏幕区域
		case R.id.layout:
			Utils.softInput(this, view);

			break;

		// 提交
		case R.id.commit:
			Utils.softInput(this, view);

			// 获得各个控件中的输入信息
			String ceNStr = cellNo.getText().toString().trim();
			// 完善信息
			if (ceNStr.equals("")) {
				showMsgDialog("请输入手机号");
			} else {
				// 电话验证
				String phoneRegex = "1[3578][0-9]{9}";
				// matches() needs the whole string to fit: 11 digits, 1 first, then 3, 5, 7 or 8,
				// as in 13912345678.
				if (!ceNStr.matches(phoneRegex)) {
					showMsgDialog("请输入正确的手机号");
					break;
				}
				// 积分验证
				if (numberScore < cScore) {
					showMsgDialog("您当前拥有的积分不足");
					break;
				}
				String type = item.getType();
				String giftId = item.getGiftId();
				int count = number;
				String mId = pref_.getLogin().get();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("type", type);
				params.put("mId", mId);
				params.put("giftId", giftId);

				params.put("cellNo", ceNStr);

				params.put("count", count);
				// The five values are sorted and joined without their keys; A, 7, 12, 13912345678
				// and 1 sort to 1, 12, 13912345678, 7, A because strings compare character by
				// character.
				List<String> listStr = new ArrayList<String>();
				listStr.add(type);
				listStr.add(mId);
				listStr.add(giftId);

				listStr.add(ceNStr);

				listStr.add(count + "");
				// 参数值排序拼接后取MD5作为校验码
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

				// Closed again in receiveError or in handler's send branch.
				showProgressDialog();
				HttpHelper
						.sendHttp(1, params,
								"http://api.giftshop.example:8888/Member/ExchangeGift",
								this);
			}

			break;
		}
	}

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

	@Override
	public void receiveSucceed(String data, int type) {

		// Posts the body to handler, so parsing and dialogs run on the thread that owns handler.
		Message msg = new Message();
		msg.obj = data;
		msg.what = send;
		handler.sendMessage(msg);

	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		// Closes the dialog at once; handler then shows a fixed network error text.
		dismissProgressDialog();
		handler.sendEmptyMessage(sendErr);

	}

	/**
	 * Field-initialized with the no-argument constructor, so it is bound to the creating thread's
	 * Looper; send carries a reply body, sendErr a failed request.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case send:
				// A null body becomes an empty string, so the parser still runs and a
				// JSONException is reported.
				String data = "";
				if (msg.obj != null) {
					data = msg.obj.toString();
				}
				dismissProgressDialog();
				try {
					ExchangeGift model = JsonUtils.paraseExchangeGift(data);
					// Only the exact string True is success: the stored score takes the server's
					// data, and dismissing the dialog finishes the activity.
					if (model.getResult().equals("True")) {
						pref_.getScore().put(model.getData());
						Utils.showDialogReceive("提交成功", "",
								Tab3MyJCApply02Activity.this,
								new Utils.showDialogInterface() {

									@Override
									public void onDismissOnClick(String msg) {
										finish();

									}
								});
					} else {
						// Any other result shows the server's getErrDate text and keeps the screen
						// open.
						Utils.showDialogReceive("", model.getErrDate(),
								Tab3MyJCApply02Activity.this, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", "jsonError",
							Tab3MyJCApply02Activity.this, null);
				}

				break;
			case sendErr:
				Utils.showDialogReceive("", "NetError",
						Tab3MyJCApply02Activity.this, null);
				break;
			}
		}
	};
}
