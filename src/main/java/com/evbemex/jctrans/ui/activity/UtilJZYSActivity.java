/*
 * Shows one of three freight reference tables as a fully expanded grouped list with an A–Z side
 * index, choosing the table by matching the title extra against entries of the utils string array.
 * afterViews sets up the views and the letter overlay, sends the matching request and records the
 * choice in which. The HTTP callbacks forward each response through handler onto the UI thread.
 * There the case for the tag parses the JSON, fills the matching data list and parentList of group
 * keys, and binds the adapter. onTouchingLetterChanged uses parentList, which and that data list
 * to turn a letter into a flat list position and scroll to it.
 */
package com.evbemex.jctrans.ui.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.constant.Constant;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.listeners.TitleClickListener;
import com.evbemex.jctrans.model.FJFSXModel;
import com.evbemex.jctrans.model.FJFSXQuery;
import com.evbemex.jctrans.model.HYSYModel;
import com.evbemex.jctrans.model.HYSYQuery;
import com.evbemex.jctrans.model.SfFactorModel;
import com.evbemex.jctrans.model.SfFactorQuery;
import com.evbemex.jctrans.ui.adatper.UtilFJFSXAdapter;
import com.evbemex.jctrans.ui.adatper.UtilHYSYAdapter;
import com.evbemex.jctrans.ui.adatper.UtilJZYSAdapter;
import com.evbemex.jctrans.ui.view.GroupQueryView;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Utils;
import com.evbemex.jctrans.view.NoResultView;
import com.evbemex.jctrans.view.TitleViewGroup;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

/**
 * 价值运输
 * 
 *
 */
@EActivity(R.layout.activity_utilzjys)
public class UtilJZYSActivity extends BaseActivity implements DataReceiveListener, GroupQueryView.OnTouchingLetterChangedListener, TitleClickListener{
	@ViewById
	ExpandableListView lv;
	@ViewById
	NoResultView noResult;
	@ViewById
	EditText search;
	@ViewById
	TitleViewGroup titleView;
	@ViewById
	GroupQueryView group_query;
	@Extra
	String title;
	private UtilJZYSAdapter JZYSadapter;//价值运输
	private UtilFJFSXAdapter FJFSXadapter;//附加费
	private UtilHYSYAdapter HYSYadapter;//海运时运
	//字母
	private final String[] letters={"A","B","C","D","E","F","G","H","I","J","K","L","M",
			"N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	/**
	 * List copy of letters, so indexOf can map a touched letter to its alphabet position for the
	 * nearest-letter search.
	 */
	private List<String> allLetters =new ArrayList<String>();
	/**
	 * 字母高亮浮动层视图
	 */
	TextView overlay;
	/**
	 * 字母浮动层的显示
	 */
	private OverlayThread overlayThread;
	/**
	 * Posts OverlayThread with a delay; each touch removes the pending post first, so at most one
	 * hide is waiting.
	 */
	private Handler overlayHandler;
	/**
	 * The only value put into params and the only input to the verify code built by getDateList.
	 */
	private String searchStr ="";
	private List<SfFactorQuery> datalist = new ArrayList<SfFactorQuery>();
	private List<HYSYQuery> dataHYSY = new ArrayList<HYSYQuery>();
	private List<FJFSXQuery> dataFJFSX = new ArrayList<FJFSXQuery>();
	/**
	 * Filled only by getDateList, so only the request sent in the first title branch carries
	 * parameters.
	 */
	Map<String, Object> params;
	/**
	 * Set to 1, 2 or 3 in afterViews to select which data list onTouchingLetterChanged measures;
	 * stays -1 if no title matched.
	 */
	private int which = -1;
	@AfterViews
	void afterViews() {
		showProgressDialog();
		for (int i = 0; i < letters.length; i++) {
			allLetters.add(letters[i]);
		}
		// Consuming every group click stops groups from collapsing, so all groups stay expanded as
		// the position arithmetic in onTouchingLetterChanged assumes.
		lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		titleView.setTitleClickListener(this);
		titleView.setTitle(title);

		overlayThread = new OverlayThread();
		overlayHandler = new Handler();
		//无数据显示布局
		noResult.hideBtn();
		//去除expeandlistview自带的展开树的图标
		lv.setGroupIndicator(null);
		//初始化字母浮动层
		initOverlay();
		group_query.setOnTouchingLetterChangedListener(this);
		String[] array = getResources().getStringArray(R.array.utils);
		if(title.equals(array[4])){
		// Builds params before the request that sends them; the other two requests are sent
		// without parameters.
		getDateList();
		HttpHelper.sendHttp(Constant.JZYS_TYPE, params, "http://app.freight-tools.example:8888/Tools/SfFactorQueryAll", this);
			which = 1;
		}else if(title.equals(array[5])){
			HttpHelper.sendHttp(Constant.HYSY_TYPE, "http://app.freight-tools.example:8888/Tools/TermShippingQueryAll", this);
			which = 2;
		}else if(title.equals(array[7])){
			HttpHelper.sendHttp(Constant.FJFSX_TYPE, "http://app.freight-tools.example:8888/Tools/AssFeeQueryAll", this);
			which = 3;
		}
		
	}
	/**
	 * Adds the letter overlay straight to the window manager rather than to the layout, so it must
	 * be removed in onDestroy. The flags make it ignore touches and focus, so the list underneath
	 * still scrolls. It starts invisible.
	 */
	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay_layout, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}
	//价值运输参数
	private void getDateList() {
		// verifyCode is the MD5 of all parameter values sorted and concatenated; with one value
		// that is the MD5 of searchStr. If encoding fails, the stack trace is printed and params
		// goes out without verifyCode.
		params = new HashMap<String, Object>();
		params.put("searchStr", searchStr);
		List<String> listStr = new ArrayList<String>();
		listStr.add(searchStr);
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
	}
	@Override
	protected void onDestroy() {
		((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
		super.onDestroy();
	}
	
	@Override
	public void receiveSucceed(String data, int tag) {
		// Posts the payload to handler, which was created on the main thread with the activity, so
		// parsing and view updates run on the UI thread; msg.what carries the request tag that
		// picks the parser.
		Message msg = new Message();
		msg.obj = data;
		msg.what = tag;
		handler.sendMessage(msg);
	}

	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// A null payload, as from sendEmptyMessage, becomes an empty string.
			String data = "";
			if(null!=msg.obj){
				data = msg.obj.toString();
			}
			switch(msg.what){
			case Constant.HYSY_TYPE:		//海运时运
				try {
					HYSYModel HYSYmodel = JsonUtils.parseUitlHYSY(data);
					dismissProgressDialog();
					// Only the exact result string True fills the list; any other result shows
					// nothing beyond dismissing the dialog.
					if(HYSYmodel.getResult().equals("True")){
						dataHYSY= HYSYmodel.getData().getList();
						if(dataHYSY.isEmpty()){
							handler.sendEmptyMessage(0); 
						}else{
							noResult.setVisibility(View.GONE);
							for (int i = 0; i < dataHYSY.size(); i++) {
								// Keys go into parentList in list order, so a key's index there
								// equals its group index in the adapter.
								parentList.add(dataHYSY.get(i).getKey());
							}
							HYSYadapter = new UtilHYSYAdapter(dataHYSY, UtilJZYSActivity.this);
							lv.setAdapter(HYSYadapter);
							// Every group is expanded so that flat positions count all children.
							for (int i = 0; i < dataHYSY.size(); i++) {
								lv.expandGroup(i);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case Constant.JZYS_TYPE://价值运输
				try {
					SfFactorModel JZYSmodel = JsonUtils.parseUitl05(data);
					dismissProgressDialog();
					if(JZYSmodel.getResult().equals("True")){
						datalist = JZYSmodel.getData().getList();
						if(datalist.isEmpty()){
							handler.sendEmptyMessage(0); 
						}else{
							noResult.setVisibility(View.GONE);
							for (int i = 0; i < datalist.size(); i++) {
								parentList.add(datalist.get(i).getKey());
							}
							JZYSadapter = new UtilJZYSAdapter(datalist, UtilJZYSActivity.this);
							lv.setAdapter(JZYSadapter);
							for (int i = 0; i < datalist.size(); i++) {
								lv.expandGroup(i);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case Constant.FJFSX_TYPE: // 附加费
				try {
					FJFSXModel model = JsonUtils.parseUitlFJFSX(data);
					dismissProgressDialog();
					if(model.getResult().equals("True")){
						dataFJFSX = model.getData().getList();
						if(dataFJFSX.isEmpty()){
							handler.sendEmptyMessage(0); 
						}else{
							noResult.setVisibility(View.GONE);
							for (int i = 0; i < dataFJFSX.size(); i++) {
								parentList.add(dataFJFSX.get(i).getKey());
							}
							FJFSXadapter = new UtilFJFSXAdapter(dataFJFSX, UtilJZYSActivity.this);
							lv.setAdapter(FJFSXadapter);
							for (int i = 0; i < dataFJFSX.size(); i++) {
								lv.expandGroup(i);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Sent as an empty message by receiveError; shows the network error dialog.
			case 1: // 网络错误
				Utils.showDialogReceive("", "NetError", UtilJZYSActivity.this, null);
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void receiveError(String json, int erroeType, int tag) {
		// Dismisses the progress dialog on the callback's thread, then leaves the error dialog to
		// handler.
		dismissProgressDialog();
		handler.sendEmptyMessage(1);
	}
	private List<String> parentList = new ArrayList<String>();
	@Override
	public void onTouchingLetterChanged(String s) {
		// A header's flat position is the sum, over earlier groups, of their child count plus one
		// for each header. Example: earlier groups with 3 and 2 children put the third header at
		// (3+1)+(2+1)=7.
		if(parentList.contains(s)){
			int parentPos = parentList.indexOf(s);
			int position = 0;
			for (int i = 0; i < parentPos; i++) {
				int size = 0;
				switch (which) {
				case 1:
					size = datalist.get(i).getList().size();
					break;
				case 2:
					size = dataHYSY.get(i).getList().size();
					break;
				case 3:
					size = dataFJFSX.get(i).getList().size();
					break;
				default:
					// Reached only when which is not 1, 2 or 3; returns without scrolling or
					// showing the overlay.
					return;
				}
				position += size+1;
			}
			Log.e("pos", position+"");
			lv.setSelection(position);
		}else{
			// For a letter with no group, scan forward from it to Z for the first letter that has
			// one and jump there; with groups A, B and F, touching C jumps to F.
			int position = allLetters.indexOf(s);
			int pos = position;
			while(position < allLetters.size()) {
				if(parentList.contains(allLetters.get(position))){
					int parentPos = parentList.indexOf(allLetters.get(position));
					int currentPos = 0;
					for (int i = 0; i < parentPos; i++) {
						int size = 0;
						switch (which) {
						case 1:
							size = datalist.get(i).getList().size();
							break;
						case 2:
							size = dataHYSY.get(i).getList().size();
							break;
						case 3:
							size = dataFJFSX.get(i).getList().size();
							break;
						default:
							return;
						}
						currentPos += size+1;
					}
					lv.setSelection(currentPos);
					break;
				}
				position++;
			}
			// Reaching the end means no later letter has a group, so scan backward from the
			// touched letter instead; with groups A and F, touching X jumps to F.
			if(position == allLetters.size()){
				while (pos>-1) {
					if(parentList.contains(allLetters.get(pos))){
						int parentPos = parentList.indexOf(allLetters.get(pos));
						int currentPos = 0;
						for (int i = 0; i < parentPos; i++) {
							int size = 0;
							switch (which) {
							case 1:
								size = datalist.get(i).getList().size();
								break;
							case 2:
								size = dataHYSY.get(i).getList().size();
								break;
							case 3:
								size = dataFJFSX.get(i).getList().size();
								break;
							default:
								return;
							}
							currentPos += size+1;
						}
						lv.setSelection(currentPos);
						break;
					}
					pos --; 
				}
			}
		}
		
		
		
		
		// Removing the pending hide before posting a new one makes the overlay disappear 1000 ms
		// after the last touch, not the first.
		overlay.setText(s);
		overlay.setVisibility(View.VISIBLE);
		overlayHandler.removeCallbacks(overlayThread);
		overlayHandler.postDelayed(overlayThread, 1000);
	}
	
	/**
	 * Runnable posted on overlayHandler and run on the main thread; despite its name it starts no
	 * thread.
	 */
	public class OverlayThread implements Runnable {
		@Override
		public void run() {
			// 设置隐藏
			overlay.setVisibility(View.INVISIBLE);
		}
	}
}
