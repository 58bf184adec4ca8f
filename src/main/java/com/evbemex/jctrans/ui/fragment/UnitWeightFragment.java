/*
 * Builds a four-row weight converter at runtime: each row is a label plus a decimal input whose
 * view id equals its index in texts and ets, and an orange button follows the rows. Focus changes
 * record which input the user last touched. Pressing the button parses that input, converts it
 * into the index-3 unit, converts back out to every unit, and rewrites all four inputs through a
 * six-decimal formatter. After the first focus, each focus gain that follows a loss clears all
 * four fields, so every calculation starts from a single typed value.
 */
package com.evbemex.jctrans.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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
public class UnitWeightFragment extends BaseFragment implements OnFocusChangeListener{

	@ViewById
	LinearLayout mainLayout;
	/**
	 * Filled by getChildLayout with one input per label; the index doubles as the input's view id
	 * and as the value stored in position.
	 */
	private EditText[] ets = new EditText[4];
	/**
	 * Id of the input that last gained or lost focus. It stays -1 until any input has been
	 * touched, and in that case the button does nothing.
	 */
	private int position = -1;
	/**
	 * Starts true so the first focus gain only arms the flag instead of clearing fields; see
	 * onFocusChange.
	 */
	private boolean firstFocus = true;
	private String[] texts = { "公斤", "磅", "公吨", "克" };
	//格式化数字
	private DecimalFormat df = new DecimalFormat("#.######");

	@AfterViews
	void afterViews() {
		for (int i = 0; i < texts.length; i++) {
			// Row index i becomes the input's id, so the order of texts fixes which conversion
			// branch getEveryTxt takes.
			mainLayout.addView(getChildLayout(texts[i],i));
		}
		mainLayout.addView(resultBtn());
	}
	
	/*计算按钮*/
	private TextView resultBtn(){
		final int dp10 = DensityUtil.dip2px(getActivity(), 10);
		
		TextView tv = new TextView(getActivity());
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        tvLp.topMargin = 3*dp10;
        tvLp.gravity = Gravity.CENTER_HORIZONTAL;
        tv.setPadding(2*dp10, dp10, 2*dp10, dp10);
		tv.setBackgroundResource(R.color.orange);
		tv.setText("计算");
		// setTextSize takes sp, so half the pixel value of 10dp grows with density: at density 2,
		// dp10 is 20 and the size is 10.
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
	
	/**获取焦点时情况数据内容*/
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Recorded on both gain and loss; the view losing focus reports its own id, so position
		// still names the field the user left when the button is pressed.
		position = v.getId();	
		// Trace: the first gain sees firstFocus true and only sets it false. result() clears
		// focus, and that loss keeps it false. The next gain then empties all four inputs and sets
		// it true, and moving between inputs repeats loss then gain.
		if (hasFocus && !firstFocus) { 
			for (int i = 0; i < ets.length; i++) {
				ets[i].setText("");
				firstFocus = true;
			} 
		}else{
			firstFocus = false;
		}
	}
	
	/**计算*/
	private void result(){
		if(position != -1){
			// Clearing focus first fires the loss event, so the next touch on any input wipes the
			// results about to be shown.
			ets[position].clearFocus();//清除焦点
			String unitStr = ets[position].getText() + "";
			// Empty input is ignored silently. Text the parser rejects, such as a lone decimal
			// point, shows the toast instead.
			if(!unitStr.equals("")){
				double unitNum = -1;
				try {
					unitNum = Double.parseDouble(unitStr);
					getEveryTxt(position,unitNum);
				} catch (Exception e) {
					UIHelper.ToastMessage(getActivity(), "请输入有效数字");
				}
			}
		}
	}
	
	private void getEveryTxt(int position,double unit){
		double unit_ke;//克
		double endUnit;
		// Normalises the typed value into the index-3 unit; input 3 is already in that unit, so it
		// is used unchanged.
		switch (position) {
		case 0:
			unit_ke = gongjin2ke(unit);
			break;
		case 1:
			unit_ke = pang2ke(unit);
			break;
		case 2:
			unit_ke = gongdun2ke(unit);
			break;
		case 3:
			unit_ke = unit;
			break;
		default:
			unit_ke = -1;
			break;
		}
		// Every input, the source included, is rewritten, so the typed text comes back
		// reformatted. Example: 2 typed in input 1 gives 907.18474 in the base unit, then
		// 0.907185, 2, 0.000907 and 907.18474 in inputs 0 to 3.
		for (int i = 0; i < ets.length; i++) {
			switch (i) {
			case 0:
				endUnit = ke2gongjin(unit_ke);
				break;
			case 1:
				endUnit = ke2pang(unit_ke);
				break;
			case 2:
				endUnit = ke2gongdun(unit_ke);
				break;
			case 3:
				endUnit = unit_ke;
				break;
			default:
				endUnit = -1;
				break;
			}
			ets[i].setText(df.format(endUnit));
		}
	}
	
	/**公斤转换为克*/
	private double gongjin2ke(double l) {
		return l * 1000;
	}
	
	/**磅转换为克*/
	private double pang2ke(double l) {
		// 453.59237 is the exact international pound in grams; ke2pang divides by the same factor,
		// so a round trip returns the input up to double rounding.
		return l * 453.59237;
	}
	
	/**公吨转换为克*/
	private double gongdun2ke(double l) {
		return l * 1000000;
	}
		
	/**克转换为公斤*/
	private double ke2gongjin(double h) {
		return h / 1000;
	}
	
	/**克转换为磅*/
	private double ke2pang(double h) {
		return h / 453.59237;
	}
	
	/**克转换为公吨*/
	private double ke2gongdun(double h) {
		return h / 1000000;
	}
	
	/**
	 * 当界面不可见的时候关闭软键盘
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This hint can arrive while the fragment is detached and getActivity is null, so the
		// keyboard is handled only when an activity exists and the fragment is becoming hidden.
		if(!isVisibleToUser && getActivity() != null){ 
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			 boolean isOpen = imm.isActive();  
			 // Hiding needs a window token, which is taken from the activity's focused view; with
			 // no focused view the step is skipped.
			 if(isOpen && getActivity().getCurrentFocus() != null){
				 ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).  
				 hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	
			 }
		} 
	}
	
	/**
	 * 
	 * @param text textview显示的内容
	 * @param id edittext的id
	 * @return 包含文字和输入框的一行布局
	 */
	@SuppressLint("InlinedApi")
	public LinearLayout getChildLayout(String text,int id) {
		final int dp10 = DensityUtil.dip2px(getActivity(), 10);
		
		LinearLayout childLayout = new LinearLayout(getActivity());
		// Only the first row is focusable in touch mode, which gives focus somewhere outside the
		// inputs to land, for example after result() clears an input's focus.
		if (id == 0) {
			childLayout.setFocusable(true);
			childLayout.setFocusableInTouchMode(true);
		}
		childLayout.setOrientation(LinearLayout.HORIZONTAL);
		childLayout.setPadding(dp10, 0, dp10, 0);

		LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childLp.topMargin = dp10;
		childLp.gravity = Gravity.CENTER_VERTICAL;
		childLayout.setLayoutParams(childLp);
		
		TextView txt = new TextView(getActivity());
		txt.setText(text);
		LinearLayout.LayoutParams txtLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both widths are MATCH_PARENT, so the weights share out negative leftover space and the
		// larger weight gets the smaller share: the label takes about one sixth of the row and the
		// input about five sixths.
		txtLayoutParams.weight = 5;
		txt.setLayoutParams(txtLayoutParams);

		EditText editText = new EditText(getActivity());
		// The id must be 0 to 3, because it indexes ets below and is read back as position in
		// onFocusChange.
		editText.setId(id);
		editText.setSingleLine(true);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Accepts digits and a decimal point only, with no sign, so negative weights cannot be
		// entered.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		LinearLayout.LayoutParams etLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		etLayoutParams.weight = 1;
		etLayoutParams.rightMargin = 2 * dp10;
		editText.setLayoutParams(etLayoutParams);
		editText.setOnFocusChangeListener(UnitWeightFragment.this);
		ets[id] = editText;

		childLayout.addView(txt);
		childLayout.addView(editText);
		return childLayout;
	}

}
