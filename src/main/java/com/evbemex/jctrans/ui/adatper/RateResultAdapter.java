/*
 * Shows freight rate search results in one of three layouts chosen by the rateType string:
 * full-container sea rates, part-load sea rates, or air rates. The list holds plain Objects, and
 * getView casts each one to the record class that matches rateType, so both must come from the
 * same query. Fees go through shared formatters that show "-" for zero and otherwise a whole
 * number after a currency sign: dollars for sea rates, yuan for air rates. Voyage text has its own
 * placeholder rule.
 */
package com.evbemex.jctrans.ui.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.RateResult01;
import com.evbemex.jctrans.model.RateResult02;
import com.evbemex.jctrans.model.RateResult03;

import java.util.ArrayList;
import java.util.List;

/**
 * 运价结果的adapter
 */
public class RateResultAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with its argument, which is kept by reference.
	 */
	private List<Object> list = new ArrayList<Object>();
	private Context context;
	private LayoutInflater inflater;
	private String RMB="RMB ";
	/**
	 * Must exactly match "ShippingFull", "ShippingPart" or "Airline", case included, for a row to
	 * be drawn.
	 */
	private String rateType;


	public RateResultAdapter(List<Object> list, Context context,String rateType) {
		super();
		this.context = context;
		this.list = list;
		this.rateType=rateType;
		init();
	}

	/**
	 * @return the list
	 */
	public List<Object> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<Object> list) {
		this.list = list;
	}

	/**
	 * @return the rateType
	 */
	public String getRateType() {
		return rateType;
	}

	/**
	 * @param rateType the rateType to set
	 */
	public void setRateType(String rateType) {
		// Changing the type without a matching list makes the casts in getView fail. Neither
		// setter notifies the view.
		this.rateType = rateType;
	}

	private void init() {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each branch inflates a new row for its own layout and ignores any recycled convertView.
		if (rateType.equals("ShippingFull")) {
			convertView = inflater.inflate(R.layout.rateresult_item01, null);
			/**
			 * 航线
			 */
			final TextView RouteNameValue = (TextView) convertView
					.findViewById(R.id.RouteNameValue);
			/**
			 * 星期
			 */
			final TextView WeekdayValue = (TextView) convertView
					.findViewById(R.id.WeekdayValue);
			/**
			 * 船期/航程
			 */
			final TextView TransTypeValue = (TextView) convertView
					.findViewById(R.id.TransTypeValue);
			/**
			 * 运输方式 Shipping IpFull IpPart Trucking Railway
			 */
			final TextView TransPortValue = (TextView) convertView
					.findViewById(R.id.TransPortValue);
			/**
			 * 船期
			 */
			final TextView VogageValue = (TextView) convertView
					.findViewById(R.id.VogageValue);
			/**
			 * 船公司
			 */
			final TextView ShippingLineValue = (TextView) convertView
					.findViewById(R.id.ShippingLineValue);
			/**
			 * 20'费用
			 */
			final TextView Fee20Value = (TextView) convertView
					.findViewById(R.id.Fee20Value);
			/**
			 * 40'费用
			 */
			final TextView Fee40Value = (TextView) convertView
					.findViewById(R.id.Fee40Value);
			/**
			 * 40'HC费用
			 */
			final TextView Fee40HValue = (TextView) convertView
					.findViewById(R.id.Fee40HValue);
			/**
			 * 45'GP费用
			 */
			final TextView Fee45GPValue = (TextView) convertView
					.findViewById(R.id.Fee45GPValue);
			/**
			 * 有效区间
			 */
			final TextView endDate = (TextView) convertView
					.findViewById(R.id.endDate);
			// Full-container record: the four container fees are formatted in dollars. A fee of 0
			// shows "-" and 1500.4 shows "$1500".
			final RateResult01.Data01 data01=(RateResult01.Data01) list.get(position);
			RouteNameValue.setText(data01.getRotrname());
			WeekdayValue.setText(data01.getWeekday());
			TransTypeValue.setText(data01.getTranstype());
			TransPortValue.setText(data01.getTransport());
			// A voyage of "0", empty or null shows as "-".
			VogageValue.setText(getVogageValue(data01.getVogage()));
			ShippingLineValue.setText(data01.getShippingline());
			Fee20Value.setText(getUSDValue(data01.getFee20()));
			Fee40Value.setText(getUSDValue(data01.getFee40()));
			Fee40HValue.setText(getUSDValue(data01.getFee40h()));
			Fee45GPValue.setText(getUSDValue(data01.getFee45gp()));
			endDate.setText(data01.getEndDate());
		}else if (rateType.equals("ShippingPart")) {
			convertView = inflater.inflate(R.layout.rateresult_item02, null);
			/**
			 * 航线
			 */
			final TextView RouteNameValue02 = (TextView) convertView
					.findViewById(R.id.RouteNameValue02);
			/**
			 * 星期
			 */
			final TextView WeekdayValue02 = (TextView) convertView
					.findViewById(R.id.WeekdayValue02);
			/**
			 * 船期/航程
			 */
			final TextView TransTypeValue02 = (TextView) convertView
					.findViewById(R.id.TransTypeValue02);
			/**
			 * 运输方式 Shipping IpFull IpPart Trucking Railway
			 */
			final TextView TransPortValue02 = (TextView) convertView
					.findViewById(R.id.TransPortValue02);
			/**
			 * 船期
			 */
			final TextView VogageValue02 = (TextView) convertView
					.findViewById(R.id.VogageValue02);
			/**
			 * 船公司
			 */
			final TextView ShippingLineValue02 = (TextView) convertView
					.findViewById(R.id.ShippingLineValue02);
			/**
			 * 运费(单价/立方)
			 */
			final TextView FeeM3Value = (TextView) convertView
					.findViewById(R.id.FeeM3Value);
			/**
			 * 运费(单价/运费吨)
			 */
			final TextView FeeTValue = (TextView) convertView
					.findViewById(R.id.FeeTValue);
			/**
			 * 有效区间
			 */
			final TextView endDate = (TextView) convertView
					.findViewById(R.id.endDate);
			// Part-load record: the per-cubic-metre and per-freight-ton fees are both formatted in
			// dollars.
			final RateResult02.Data02 data02=(RateResult02.Data02) list.get(position);
			RouteNameValue02.setText(data02.getRotrname());
			WeekdayValue02.setText(data02.getWeekday());
			TransTypeValue02.setText(data02.getTranstype());
			TransPortValue02.setText(data02.getTransport());
			VogageValue02.setText(getVogageValue(data02.getVogage()));
			ShippingLineValue02.setText(data02.getShippingline());
			FeeM3Value.setText(getUSDValue(data02.getFeem3()));
			FeeTValue.setText(getUSDValue(data02.getFeet()));
			endDate.setText(data02.getEndDate());
		}else if (rateType.equals("Airline")) {
			convertView = inflater.inflate(R.layout.rateresult_item03, null);
			/**
			 * 星期
			 */
			final TextView WeekdayValue03 = (TextView) convertView
					.findViewById(R.id.WeekdayValue03);
			/**
			 * 船期/航程
			 */
			final TextView TransTypeValue03 = (TextView) convertView
					.findViewById(R.id.TransTypeValue03);
			/**
			 * 运输方式 Shipping IpFull IpPart Trucking Railway
			 */
			final TextView TransPortValue03 = (TextView) convertView
					.findViewById(R.id.TransPortValue03);
			/**
			 * 采用的航空公司
			 */
			final TextView AirlineValue = (TextView) convertView
					.findViewById(R.id.AirlineValue);
			/**
			 * 45Kg运费
			 */
			final TextView Fee45Value = (TextView) convertView
					.findViewById(R.id.Fee45Value);
			/**
			 * 100Kg运费
			 */
			final TextView Fee100Value = (TextView) convertView
					.findViewById(R.id.Fee100Value);
			/**
			 * 300Kg运费
			 */
			final TextView Fee300HValue = (TextView) convertView
					.findViewById(R.id.Fee300HValue);
			/**
			 * 500Kg运费
			 */
			final TextView Fee500Value = (TextView) convertView
					.findViewById(R.id.Fee500Value);
			/**
			 * 700Kg运费
			 */
			final TextView Fee700Value = (TextView) convertView
					.findViewById(R.id.Fee700Value);
			/**
			 * 1000Kg运费
			 */
			final TextView Fee1000Value = (TextView) convertView
					.findViewById(R.id.Fee1000Value);
			/**
			 * 2000Kg运费
			 */
			final TextView Fee2000Value = (TextView) convertView
					.findViewById(R.id.Fee2000Value);
			/**
			 * 有效区间
			 */
			final TextView endDate = (TextView) convertView
					.findViewById(R.id.endDate);
			// Air record: there is no route name, and the seven weight-break fees are formatted in
			// yuan, e.g. a fee45 of 12.7 shows "¥13".
			final RateResult03.Data03 data03=(RateResult03.Data03) list.get(position);
			WeekdayValue03.setText(data03.getWeekday());
			TransTypeValue03.setText(data03.getTranstype());
			TransPortValue03.setText(data03.getTransport());
			AirlineValue.setText(data03.getAirline());
			Fee45Value.setText(getRMBValue(data03.getFee45()));
			Fee100Value.setText(getRMBValue(data03.getFee100()));
			Fee300HValue.setText(getRMBValue(data03.getFee300()));
			Fee500Value.setText(getRMBValue(data03.getFee500()));
			Fee700Value.setText(getRMBValue(data03.getFee700()));
			Fee1000Value.setText(getRMBValue(data03.getFee1000()));
			Fee2000Value.setText(getRMBValue(data03.getFee2000()));
			endDate.setText(data03.getEndDate());
		}
		// Any other rateType returns convertView as passed in, which may be null or a recycled
		// row.
		return convertView;
	}

	/**
	 * 取整显示
	 * @param fee
	 * @return
	 */
	public String getBaseFeeValue(double fee){
		// %.0f rounds half up to a whole number, e.g. 99.5 gives "100" and 99.4 gives "99". Only
		// exactly zero gives "-", so a small fee such as 0.3 shows "0".
		return fee==0?"-":(String.format("%.0f", fee));
	}
	
	/**
	 * 美元计算
	 * @return
	 */
	public String getUSDValue(double fee){
		// Zero is caught before the prefix is added, so the result is "-" rather than "$-". For
		// example, 250 gives "$250".
		return fee==0?"-":("$"+getBaseFeeValue(fee));
	}
	/**
	 * 人名币计算
	 * @return
	 */
	public String getRMBValue(double fee){
		// Same rule with the yuan sign: 80.6 gives "¥81" and 0 gives "-".
		return fee==0?"-":("¥"+getBaseFeeValue(fee));
	}
	/**
	 * 船期计算
	 * @param value
	 * @return
	 */
	public String getVogageValue(String value){
		// Null, empty and "0" all show "-". TextUtils.isEmpty covers null and empty, and
		// "0".equals is null-safe, so neither test throws.
		return "0".equals(value)||TextUtils.isEmpty(value)?"-":value;
	}
	
}
