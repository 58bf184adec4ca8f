/*
 * Shows a rate-search picker with two parts: a grid of up to eight ports from the server, and a
 * list of previously chosen stations read from the local database. The "station" argument selects
 * the side. A value of 1 feeds the start station and the eight-port list, and 2 feeds the end
 * station and the hot-port list, while "ratetype" chooses between sea and air history tables. Port
 * lists come from the shared DataCacheInstance or, on a cache miss, from an HTTP request. Its
 * callbacks post messages to mHandler, which parses, caches and binds the result or shows a dialog
 * that finishes the activity. Tapping a history row saves it back to the database, reports a count
 * to the server and passes the station to the hosting search activity, while tapping a grid cell
 * goes to the registered click listener.
 */
package com.evbemex.jctrans.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.DataCacheInstance;
import com.evbemex.jctrans.db.SqlHelper;
import com.evbemex.jctrans.http.HttpHelper;
import com.evbemex.jctrans.http.listener.DataReceiveListener;
import com.evbemex.jctrans.model.HotPorts;
import com.evbemex.jctrans.model.Station;
import com.evbemex.jctrans.ui.adatper.RateSearchStationAdapter;
import com.evbemex.jctrans.ui.interfaces.CallStationStr;
import com.evbemex.jctrans.util.JsonUtils;
import com.evbemex.jctrans.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

/**
 * Implements DataReceiveListener so HttpHelper reports back with the request type it was given;
 * those callbacks touch no views and only forward to mHandler.
 */
@EFragment(R.layout.btn2rateshistory)
public class RatesHistoryFragment extends BaseFragment implements
		DataReceiveListener {

	/**
	 * Set from getRatesSearchActivity() in onCreateView; history-list clicks do nothing while it
	 * is null.
	 */
	CallStationStr callStationStr;
	@ViewById
	View root;
	@ViewById
	ListView list;
	@ViewById
	GridView rateGrid;
	@ViewById
	TextView port;
	RateSearchStationAdapter adapter;
	MyAdapter adapter2;
	private List<Station.StationData> listValue = new ArrayList<Station.StationData>();
	String rateType;
	String searchStr;
	/**
	 * Side selector from the "station" argument: 1 picks start-station data, 2 picks end-station
	 * data, and any other value leaves listValue empty and the grid unbound.
	 */
	int staticon;
	ProgressDialog waiting;

	/**
	 * Each value is both the request type passed to HttpHelper.sendHttp and the Message.what the
	 * handler switches on; the error values come only from receiveError mapping the first two.
	 */
	final int type_hot_Port = 1, type_eight_Port = 2, type_hot_Port_error = 3,
			type_eight_Port_error = 4;

	/**
	 * A Handler built without a Looper binds to the creating thread's Looper, so handleMessage
	 * runs there and may touch views and dialogs.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (rateGrid == null) return; // replaced by a search: its views are unbound
			// Runs before the switch, so every message, including the reply to a port-count
			// request of type -1 that matches no case, calls dismissWait.
			dismissWait();
			String data;
			if (msg.obj.toString() == null) {
				data = "";
			} else {
				data = msg.obj.toString();
			}
			switch (msg.what) {
			case type_hot_Port:
				try {
					final HotPorts model = JsonUtils.paraseHotPorts(data);
					if (model.getResult().equals("True")) {
						// Caching the parsed model lets a later instance of this fragment bind the
						// grid without a new request.
						DataCacheInstance.getInstance().rateHotPort = model;
						adapter2.setListValue(model.getList());
						rateGrid.setAdapter(adapter2);

					} else {
						// Any result other than the exact string "True" shows the server's error
						// text; dismissing this or any other dialog in the handler finishes the
						// whole activity.
						Utils.showDialogReceive("未知异常", model.getErrDate(),
								getActivity(), new Utils.showDialogInterface() {

									@Override
									public void onDismissOnClick(String msg) {
										getActivity().finish();
									}
								});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", jsonErrStr, getActivity(),
							new Utils.showDialogInterface() {

								@Override
								public void onDismissOnClick(String msg) {
									getActivity().finish();
								}
							});
				}
				break;
			case type_eight_Port:
				try {
					final HotPorts model = JsonUtils.paraseHotPorts(data);
					if (model.getResult().equals("True")) {
						// Same flow as the hot-port case, but stored in the eight-port cache slot.
						DataCacheInstance.getInstance().rateEightPort = model;
						adapter2.setListValue(model.getList());
						rateGrid.setAdapter(adapter2);
					} else {
						Utils.showDialogReceive("未知异常", model.getErrDate(),
								getActivity(), new Utils.showDialogInterface() {

									@Override
									public void onDismissOnClick(String msg) {
										getActivity().finish();
									}
								});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showDialogReceive("", jsonErrStr, getActivity(),
							new Utils.showDialogInterface() {

								@Override
								public void onDismissOnClick(String msg) {
									getActivity().finish();
								}
							});
				}
				break;
			case type_hot_Port_error:
				// Network failures get the same activity-closing dialog as parse failures, with
				// netErrStr as the text.
				Utils.showDialogReceive("", netErrStr, getActivity(),
						new Utils.showDialogInterface() {

							@Override
							public void onDismissOnClick(String msg) {
								getActivity().finish();
							}
						});
				break;
			case type_eight_Port_error:
				Utils.showDialogReceive("", netErrStr, getActivity(),
						new Utils.showDialogInterface() {

							@Override
							public void onDismissOnClick(String msg) {
								getActivity().finish();
							}
						});
				break;
			}
		}
	};
	String jsonErrStr = "jsonError";
	String netErrStr = "NetError";

	@AfterInject
	void afterInject() {
		// Built after injection and before views bind, so onCreateView and the handler can fill
		// it; its constructor reads the screen width through getActivity().
		adapter2 = new MyAdapter();
	}
	
	
	
	public onRateHistoryItemClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(onRateHistoryItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Optional receiver of grid taps; while unset, grid clicks are ignored.
	 */
	private onRateHistoryItemClickListener clickListener; 
	
	@AfterViews
	void onCreateView() {
		callStationStr = getRatesSearchActivity();
		// Requires arguments carrying "ratetype" and "station"; a missing ratetype would make the
		// equals tests below throw.
		rateType = getArguments().getString("ratetype");
		staticon = getArguments().getInt("station");
		switch (staticon) {
		case 1:
			port.setText("八大口岸");
			// Only a cache miss shows the waiting dialog and fires the request; the grid is then
			// bound later in mHandler.
			if (DataCacheInstance.getInstance().rateEightPort == null) {
				createWait();
				HttpHelper
						.sendHttp(type_eight_Port,
								"http://app.rates.example:8888/PriceTrans/GetEightPorts",
								this);
			} else {
				adapter2.setListValue(DataCacheInstance.getInstance().rateEightPort
						.getList());
				rateGrid.setAdapter(adapter2);
			}

			// Both shipping types read the sea station tables; every other rateType reads the air
			// tables.
			if (rateType.equals("ShippingFull")
					|| rateType.equals("ShippingPart")) {
				listValue = SqlHelper.getInstance(getRatesSearchActivity())
						.getStationStart();
			} else {
				listValue = SqlHelper.getInstance(getRatesSearchActivity())
						.getAirStart();
			}
			break;
		case 2:
			port.setText("热门港口");
			if (DataCacheInstance.getInstance().rateHotPort == null) {
				createWait();
				HttpHelper.sendHttp(type_hot_Port,
						"http://app.rates.example:8888/PriceTrans/GetHotPorts", this);
			} else {
				adapter2.setListValue(DataCacheInstance.getInstance().rateHotPort
						.getList());
				rateGrid.setAdapter(adapter2);
			}

			if (rateType.equals("ShippingFull")
					|| rateType.equals("ShippingPart")) {
				listValue = SqlHelper.getInstance(getRatesSearchActivity())
						.getStationEnd();
			} else {
				listValue = SqlHelper.getInstance(getRatesSearchActivity())
						.getAirEnd();
			}
			break;
		}
		// The history adapter is rebuilt around listValue rather than updated, so it wraps
		// whatever list was loaded above.
		adapter = new RateSearchStationAdapter(getRatesSearchActivity(),
				listValue);
		list.setAdapter(adapter);
		System.out.println("list " + list.getChildCount());
	}

	@Click
	void delete() {
		// With no rows the click does nothing and no dialog appears.
		if (adapter.getCount() != 0)
		{

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setCancelable(false);
			builder.setTitle("提示");
			builder.setMessage("是否清空历史记录");

			// The clear action sits on the negative button and cancel on the positive one;
			// setCancelable(false) stops back presses and outside taps from closing the dialog.
			builder.setNegativeButton("清除",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clears the same table onCreateView read for this side and type, then
							// reads it back so listValue matches the database before a fresh
							// adapter is set.
							switch (staticon) {
							case 1:
								if (rateType.equals("ShippingFull")
										|| rateType
												.equals("ShippingPart")) {
									SqlHelper
											.getInstance(
													getRatesSearchActivity())
											.deleteStationStart();
									listValue = SqlHelper.getInstance(
											getRatesSearchActivity())
											.getStationStart();
								} else {
									SqlHelper.getInstance(
											getRatesSearchActivity())
											.deleteAirStart();
									listValue = SqlHelper.getInstance(
											getRatesSearchActivity())
											.getAirStart();

								}
								break;
							case 2:
								if (rateType.equals("ShippingFull")
										|| rateType
												.equals("ShippingPart")) {
									SqlHelper
											.getInstance(
													getRatesSearchActivity())
											.deleteStationEnd();
									listValue = SqlHelper.getInstance(
											getRatesSearchActivity())
											.getStationEnd();
								} else {
									SqlHelper.getInstance(
											getRatesSearchActivity())
											.deleteAirEnd();
									listValue = SqlHelper.getInstance(
											getRatesSearchActivity())
											.getAirEnd();
								}
								break;

							}

							adapter = new RateSearchStationAdapter(
									getRatesSearchActivity(), listValue);
							list.setAdapter(adapter);
							// Asks root to redraw on a later frame.
							root.postInvalidate();
						}
					});
			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}

					});
			builder.create().show();

		}
	}

	@ItemClick
	void list(int position) {
		Utils.softInput(getActivity(), list);
		if (callStationStr != null) {
			switch (staticon) {
			case 1:

				sendPortCount(position);
				// Here the table is chosen by rateType being exactly "Airline"; any other value,
				// including both shipping types, saves to the station tables.
				if (rateType.equals("Airline")) {
					SqlHelper.getInstance(getRatesSearchActivity()).svaeAirStart(adapter.getList().get(position));
				} else {
					SqlHelper.getInstance(getRatesSearchActivity())
							.saveStationStart(adapter.getList().get(position));
				}
				// The chosen row's Chinese name, id and English name go to the host, through
				// setStartStation on side 1 and setEndStation on side 2.
				callStationStr.setStartStation(adapter.getList().get(position)
						.getCityNameChn(), adapter.getList().get(position)
						.getId(), adapter.getList().get(position)
						.getCityNameEng());
				break;
			case 2:
				sendPortCount(position);
				if (rateType.equals("Airline")) {
					SqlHelper.getInstance(getRatesSearchActivity()).saveAirEnd(adapter.getList().get(position));
				} else {
					SqlHelper.getInstance(getRatesSearchActivity())
							.saveStationEnd(adapter.getList().get(position));
				}
				callStationStr.setEndStation(adapter.getList().get(position)
						.getCityNameChn(), adapter.getList().get(position)
						.getId(), adapter.getList().get(position)
						.getCityNameEng());
				break;
			}
		}
	}

	/**
	 * 港口计数
	 */
	private void sendPortCount(int position) {
		// Request body holds both port names plus a verifyCode derived from them.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("portCN", adapter.getList().get(position).getCityNameChn());
		map.put("portENG", adapter.getList().get(position).getCityNameEng());
		List<String> list_temp = new ArrayList<String>();
		list_temp.add(adapter.getList().get(position).getCityNameChn());
		list_temp.add(adapter.getList().get(position).getCityNameEng());
		// Sorting makes the hashed text independent of field order; String order compares UTF-16
		// units, so "SHANGHAI" sorts before "上海" and the text becomes "SHANGHAI上海".
		Collections.sort(list_temp);
		StringBuffer sbuf = new StringBuffer();
		for (int i = 0; i < list_temp.size(); i++) {
			sbuf.append(list_temp.get(i));
		}
		try {
			// If encoding fails, the exception is only logged and the request still goes out
			// without verifyCode.
			map.put("verifyCode", Utils.MD5(sbuf.toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Type -1 matches no case in receiveError or the handler switch, so the reply is never
		// parsed; a success still reaches mHandler.
		HttpHelper.sendHttp(-1, map,
				"http://app.rates.example:8888/PriceTrans/AddPortCount", this);
	}

	@ItemClick
	void rateGrid(int position) {

		// Grid positions index adapter2's list directly, which holds because getCount shows only
		// its first entries in order.
		String portCN = adapter2.getListValue().get(position).getPortCN();

		if (clickListener != null) {
			clickListener.onRateHistoryItemClick(portCN);
		}
	}

	public interface onRateHistoryItemClickListener {
		void onRateHistoryItemClick(String portCN);
	}

	@Override
	public void receiveSucceed(String data, int type) {
		// Only wraps the body and type in a Message; parsing and view updates happen in mHandler.
		Message msg = new Message();
		msg.what = type;
		msg.obj = data;
		mHandler.sendMessage(msg);
	}

	@Override
	public void receiveError(String data, int errCode, int type) {
		// Maps the two port request types to their error codes; failures of any other type, such
		// as the port-count request, are dropped.
		switch (type) {
		case type_hot_Port:
			Message msg1 = new Message();
			msg1.what = type_hot_Port_error;
			msg1.obj = data;
			mHandler.sendMessage(msg1);
			break;
		case type_eight_Port:
			Message msg2 = new Message();
			msg2.what = type_eight_Port_error;
			msg2.obj = data;
			mHandler.sendMessage(msg2);
			break;
		}
	}

	/**
	 * Binds HotPortsData names to rateGrid, one fixed-size cell per port.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<HotPorts.HotPortsData> listValue = new ArrayList<HotPorts.HotPortsData>();
		RelativeLayout.LayoutParams layoutParams;

		public MyAdapter() {
			inflater = LayoutInflater.from(getActivity());
			// Cells are one fifth of the screen width wide and two fifths of that tall, using
			// integer division: a width of 1080 gives 216 by 86 (216 / 5 = 43, times 2).
			layoutParams = new RelativeLayout.LayoutParams(
					Utils.widthPixels(getActivity()) / 5,
					Utils.widthPixels(getActivity()) / 5 / 5 * 2);
		}

		public List<HotPorts.HotPortsData> getListValue() {
			return listValue;
		}

		public void setListValue(List<HotPorts.HotPortsData> listValue) {
			// Stores the given reference, so the adapter reads the model's own list.
			this.listValue = listValue;
		}

		// At most eight ports are shown in the grid
		@Override
		public int getCount() {
			return (listValue.size() <= 8) ? listValue.size() : 8;
		}

		@Override
		public Object getItem(int position) {
			return listValue.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused; every call inflates a new view.
			View view = inflater.inflate(R.layout.btn2_rates_new_a_item, null);
			TextView rate_btn = (TextView) view.findViewById(R.id.rate_btn);
			// This single LayoutParams object is shared by every cell, so these settings apply to
			// all of them; -1 is RelativeLayout.TRUE.
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			// Scales 10 by the returned density over DENSITY_DEFAULT (160): a value of 480 gives
			// 30 pixels above and below.
			layoutParams.topMargin = Utils.DensityDpi(getActivity()) * 10
					/ DisplayMetrics.DENSITY_DEFAULT;
			layoutParams.bottomMargin = Utils.DensityDpi(getActivity()) * 10
					/ DisplayMetrics.DENSITY_DEFAULT;
			rate_btn.setLayoutParams(layoutParams);
			rate_btn.setTextSize(12);
			rate_btn.setGravity(Gravity.CENTER);
			rate_btn.setText(listValue.get(position).getPortCN());
			rate_btn.setBackgroundResource(R.drawable.rate_item_bg);
			return view;
		}
	}
}
