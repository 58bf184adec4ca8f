/*
 * Builds a six-row area converter at runtime for square metre, square centimetre, square chi,
 * square yard, square foot and square inch, each row a label plus a decimal EditText, with a 计算
 * button underneath. A tap on the button parses the field that last reported a focus change, turns
 * it into square centimetres and writes the equivalent in all six units back into the fields.
 * Focus events record the source index in position and, after the first entry, clear every field
 * when another field gains focus. The rows must exist before either handler runs, because both
 * index the ets array that getChildLayout fills.
 */
package com.evbemex.jctrans.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.util.DensityUtil;
import com.evbemex.jctrans.util.UIHelper;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_unitlenght)
public class UnitSquareFragment extends BaseFragment implements
						android.view.View.OnFocusChangeListener{


	@ViewById LinearLayout mainLayout;
	/**
	 * Indexed like texts; row i's EditText is stored at i and also carries i as its view id.
	 */
	private EditText[] ets = new EditText[6];
	/**
	 * Set from the view id on every focus gain or loss; -1 means no field has had focus yet, and a
	 * button tap is then ignored.
	 */
	private int position = -1;
	/**
	 * Starts true so that the first focus gain leaves the fields as they are.
	 */
	private boolean firstFocus = true;

	/*
	 * 0 : 平方米, 1:平方厘米 2:平方尺 3:平方码 4:平方英尺 5:平方英寸
	 */
	private String[] texts = new String[] {"平方米", "平方厘米", "平方尺","平方码", "平方英尺", "平方英寸"};
	/**
	 * Four decimals at most, trailing zeros removed; 9.0000009 prints as "9".
	 */
	private DecimalFormat df = new DecimalFormat("#.####");

	@AfterViews
	 void afterViews(){
		for (int i = 0;i < texts.length; i++){
			mainLayout.addView(getChildLayout(texts[i],i));
		}
		mainLayout.addView(resultBtn());
	}
	/**
	 * result button
	 * @return
	 */
	private TextView resultBtn(){
		int dp10 = DensityUtil.dip2px(getActivity(), 10);
		TextView tv = new TextView(getActivity());
		LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvLp.topMargin = dp10 * 3;
		tvLp.gravity = Gravity.CENTER_HORIZONTAL;
		tv.setPadding(dp10 * 2, dp10, dp10 * 2, dp10);
		tv.setBackgroundResource(R.color.orange);
		tv.setText("计算");
		tv.setTextSize(dp10 / 2);
		tv.setTextColor(Color.WHITE);
		tv.setLayoutParams(tvLp);
		tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				result();
			}
		});
		return tv;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		position = v.getId();
		// After the first entry, focus alternates: a loss sets firstFocus false, so the next gain
		// on any field empties all six and sets it true until the next loss.
		if(hasFocus && !firstFocus){
			for(int i=0; i < ets.length; i++){
				ets[i].setText("");
				firstFocus = true;
			}
		}else{
			firstFocus = false;
		}
	}

	private void result(){
		if(position != -1){
			// This focus loss sets firstFocus false, so the next field tapped starts from a
			// cleared screen.
			ets[position].clearFocus();
			String unitStr = ets[position].getText() + "";
			// Nothing happens for an empty field; only unparseable text triggers the toast.
			if(!unitStr.equals("")){
				try {
					double unitNum = Double.parseDouble(unitStr);
					getEveryTxt(position, unitNum);
				} catch (Exception e) {
					UIHelper.ToastMessage(getActivity(), "请输入有效数字");
				}
			}
		}
	}

	/**
	 * 计算开始单位, 
	 * 0 : 平方米, 1:平方厘米 2:平方尺 3:平方码 4:平方英尺 5:平方英寸
	 * @param position
	 * @param unit
	 */
	private void getEveryTxt(int position, double unit) {
		// Square centimetres are the common unit: the source is converted into them once, then
		// each of the six outputs is derived from that single value.
		double unit_limi = -1;

		/**
		 * 转换 statrt单位 为 平方厘米
		 */
		switch (position) {
		case 0 :
			unit_limi =  mi2limi(unit);		// 平方米转平方厘米
			break;
		case 1 :
			unit_limi =  unit;		//平方厘米
			break;
		case 2 :
			unit_limi =  chi2limi(unit);		//平方尺转平方厘米
			break;
		case 3 :
			unit_limi =  ma2limi(unit);  		//平方码转平方厘米
			break;
		case 4 :
			unit_limi =  yingchi2limi(unit); 		//平方英尺转平方厘米
			break;
		case 5 :
			unit_limi =  yingcun2limi(unit);		//平方英寸转平方厘米
			break;
		}
		
		// Example, 1 square metre: 10000 cm² gives 1 m², 10000 cm², 9.0000009 square chi as "9",
		// 1.195990 yd² as "1.196", 10.763910 ft² as "10.7639" and 1550.0031 in² as "1550.0031".
		for (int i = 0; i < ets.length; i++){
			double endUnit = -1;
			switch (i) {
			case 0:		// 平方米
				endUnit = limi2mi(unit_limi);
				break;
			case 1:		// 平方厘米
				endUnit = unit_limi;
				break;
			case 2:		// 平方尺
				endUnit = limi2chi(unit_limi);
				break;
			case 3:		// 平方码
				endUnit = limi2ma(unit_limi);
				break;
			case 4:		// 平方英尺
				endUnit = limi2yingchi(unit_limi);
				break;
			case 5:		// 平方英寸
				endUnit = limi2yingcun(unit_limi);
				break;
			}
			// The source field is overwritten with its formatted value along with the rest.
			ets[i].setText(df.format(endUnit) + "");
		}
		
	}

	//================================================== 已 转换单位(cm)
	/**
	 *  单位转换 平方米(m) 转 平方厘米
	 */
	private double mi2limi(double unit){

		return unit * 10000;
		
	}

	// 单位转换 平方尺(chi) 转 平方厘米
	private double chi2limi(double unit){

		return unit * 1111.1111;
		
	}

	//单位转换 平方码(ma) 转 平方厘米
	private double ma2limi(double unit){

		// 8361.2736 is 91.44 squared, the square of the length factor for yards in centimetres.
		return unit * 8361.2736;
		
	}
	
	//单位转换 平方英尺(ft) 转 平方厘米
	private double yingchi2limi(double unit){

		// 929.0304 is 30.48 squared and 6.4516 below is 2.54 squared.
		return unit * 929.0304;
		
	}
	//单位转换 平方英寸(in) 转 平方厘米
	private double yingcun2limi(double unit){

		return unit * 6.4516;
		
	}

	// 单位转换 平方厘米(limi) 转 平方米
	private double limi2mi(double unit){

		return unit / 10000;
		
	}
	
	// 单位转换 平方厘米(cm) 转 平方尺
	private double limi2chi(double unit){

		// Dividing by the same factor used in chi2limi keeps the round trip consistent apart from
		// floating-point error.
		return unit / 1111.1111;
		
	}

	//单位转换 平方厘米(cm) 转 平方码
	private double limi2ma(double unit){

		return unit / 8361.2736;
		
	}
	
	//单位转换 平方厘米(cm) 转 平方英尺(ft)
	private double limi2yingchi(double unit){

		return unit / 929.0304;
		
	}
	//单位转换 平方厘米(cm) 转 平方英寸(in)
	private double limi2yingcun(double unit){

		return unit / 6.4516;
		
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the fragment is reported hidden, the soft keyboard is closed using the token of
		// whatever view in the activity currently has focus.
		if (!isVisibleToUser) {
			// Returning early avoids touching system services when the hint arrives with no
			// attached activity.
			if (getActivity() == null) {
				return;
			}
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if(imm.isActive() && getActivity().getCurrentFocus() != null){
				 ((InputMethodManager) getActivity().getSystemService(
			                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity()
			                .getCurrentFocus().getWindowToken(),
			                InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/***
	 * 创建子布局
	 * @param text
	 * @param i
	 * @return
	 */
	public LinearLayout getChildLayout(String text, int i){

		int dp10 = DensityUtil.dip2px(getActivity(), 10);
		
		//子布局
		LinearLayout childLayout = new LinearLayout(getActivity());
		// Making row 0's container focusable gives the screen a view other than an EditText that
		// can hold focus.
		if(i == 0){
			childLayout.setFocusable(true);
			childLayout.setFocusableInTouchMode(true);
		}
		
		childLayout.setOrientation(LinearLayout.HORIZONTAL);
		childLayout.setPadding(dp10, 0, dp10, 0);

		LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		childLp.topMargin = dp10;
		childLp.gravity = Gravity.CENTER_VERTICAL;
		childLayout.setLayoutParams(childLp);
		
		//文字
		TextView txt = new TextView(getActivity());
		txt.setText(text);
		LinearLayout.LayoutParams txtLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		txtLayoutParams.weight = 5;
		txt.setLayoutParams(txtLayoutParams);
		
		//输入內容
		EditText editText = new EditText(getActivity());
		// The view id is the row index, which onFocusChange reads back into position.
		editText.setId(i);
		editText.setSingleLine(true);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Decimal number input without the signed flag, so negative areas cannot be typed.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		LinearLayout.LayoutParams etLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		etLayoutParams.weight = 1;
		etLayoutParams.rightMargin = dp10 *2;
		editText.setLayoutParams(etLayoutParams);
		editText.setOnFocusChangeListener(this);
		// Storing the field here is what lets result() and getEveryTxt reach it by index.
		ets[i] = editText;
		
		childLayout.addView(txt);
		childLayout.addView(editText);
		return childLayout;
	};

}
