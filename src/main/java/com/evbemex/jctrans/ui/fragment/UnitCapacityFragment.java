/*
 * Builds a four-row unit converter at runtime, one label and one decimal EditText per unit, plus a
 * button that runs the conversion. Each EditText's id equals its row index, so onFocusChange
 * records the last touched field in position and result() reads that field. getEveryTxt turns the
 * number into the unit of row 1 and from there writes every field, formatted to at most four
 * decimals. When the fragment stops being visible to the user, the soft keyboard is hidden.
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
public class UnitCapacityFragment extends BaseFragment implements View.OnFocusChangeListener {

	@ViewById
	LinearLayout mainLayout;

	private EditText[] ets = new EditText[4];
	private int position = -1;
	private boolean firstFocus = true;
	private String[] texts = new String[] { "升", "毫升", "英加仑", "美加仑" };
	/**
	 * Keeps up to four decimals and drops trailing zeros, so 0.4400 shows as 0.44.
	 */
	private DecimalFormat df = new DecimalFormat("#.####");

	@AfterViews
	void afterViews() {
		for (int i = 0; i < texts.length; i++) {
			mainLayout.addView(getChildLayout(texts[i], i));
		}
		// The button is added last, below the four rows.
		mainLayout.addView(resultBtn());
	}

	private TextView resultBtn() {
		int dp10 = DensityUtil.dip2px(getActivity(), 10);
		TextView tv = new TextView(getActivity());
		LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvLp.topMargin = dp10 * 3;
		tvLp.gravity = Gravity.CENTER_HORIZONTAL;
		tv.setPadding(dp10 * 2, dp10, dp10 * 2, dp10);
		tv.setBackgroundResource(R.color.orange);
		tv.setText("计算");
		// dp10 / 2 is a pixel count, but setTextSize reads it as scaled pixels.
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
		// Set on both gain and loss, so position holds the id of the last field whose focus
		// changed.
		position = v.getId();
		// The very first focus gain only resets the flag. Every later gain follows a loss that set
		// the flag false, so it empties all four fields before a new value is typed.
		if (hasFocus && !firstFocus) {
			for (int i = 0; i < ets.length; i++) {
				ets[i].setText("");
				firstFocus = true;
			}
		} else {
			firstFocus = false;
		}
	}

	private void result() {
		// Nothing happens until some field has had focus, and an empty field is ignored.
		if (position != -1) {
			// Clearing focus fires a focus loss, so the next tap on any field empties the values
			// written below.
			ets[position].clearFocus();
			String unitStr = "" + ets[position].getText();
			if (!unitStr.equals("")) {
				try {
					double unitNum = Double.parseDouble(unitStr);
					getEveryTxt(position, unitNum);
				} catch (Exception e) {
					UIHelper.ToastMessage(getActivity(), "请输入有效数字");
				}
			}
		}
	}

	// converts the entered value to millilitres, then fills in every unit from that
	private void getEveryTxt(int position, double unit) {
		// Entering 2 in row 0 gives 2000 here. Row 2 then shows 2000 / 4545.4545 ≈ 0.44 and row 3
		// shows 2000 / 3787.8788 ≈ 0.528.
		double unit_haosheng;
		switch (position) {
		case 0:
			unit_haosheng = sheng2haosheng(unit);
			break;
		case 1:
			unit_haosheng = unit;
			break;
		case 2:
			unit_haosheng = yingjialun2haosheng(unit);
			break;
		case 3:
			unit_haosheng = meijialun2haosheng(unit);
			break;
		default:
			unit_haosheng = -1;
			break;
		}

		double endUnit;
		for (int i = 0; i < ets.length; i++) {
			switch (i) {
			case 0:
				endUnit = haosheng2sheng(unit_haosheng);
				break;
			case 1:
				endUnit = unit_haosheng;
				break;
			case 2:
				endUnit = haosheng2yingjialun(unit_haosheng);
				break;
			case 3:
				endUnit = haosheng2meijialun(unit_haosheng);
				break;
			default:
				endUnit = -1;
				break;
			}
			ets[i].setText(df.format(endUnit));
		}
	}

	/**
	 * Each pair multiplies into and divides out of the row-1 unit by the same factor, so a value
	 * converted there and back is unchanged apart from rounding.
	 */
	private double sheng2haosheng(double unit) {
		return unit * 1000;
	}

	private double yingjialun2haosheng(double unit) {
		return unit * 4545.4545;
	}

	private double meijialun2haosheng(double unit) {
		return unit * 3787.8788;
	}

	private double haosheng2sheng(double unit) {
		return unit / 1000;
	}

	private double haosheng2yingjialun(double unit) {
		return unit / 4545.4545;
	}

	private double haosheng2meijialun(double unit) {
		return unit / 3787.8788;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			if (getActivity() != null) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only when a focused view exists to supply the window
				// token.
				boolean isOpen = imm.isActive();
				if (isOpen && getActivity().getCurrentFocus() != null) {
					((InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity()
							.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}

	public LinearLayout getChildLayout(String text, int index) {
		int dp10 = DensityUtil.dip2px(getActivity(), 10);
		LinearLayout childLayout = new LinearLayout(getActivity());
		// Only the first row's container can take focus itself, which gives focus a place to sit
		// outside the EditTexts.
		if (index == 0) {
			childLayout.setFocusable(true);
			childLayout.setFocusableInTouchMode(true);
		}
		childLayout.setOrientation(LinearLayout.HORIZONTAL);
		childLayout.setPadding(dp10, 0, dp10, 0);
		LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		childLp.topMargin = dp10;
		childLp.gravity = Gravity.CENTER_VERTICAL;
		childLayout.setLayoutParams(childLp);

		TextView txt = new TextView(getActivity());
		txt.setText(text);
		LinearLayout.LayoutParams txtLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		txtLayoutParams.weight = 5;
		txt.setLayoutParams(txtLayoutParams);

		EditText editText = new EditText(getActivity());
		// The id is the row index, which onFocusChange stores in position and result uses to index
		// ets.
		editText.setId(index);
		editText.setSingleLine(true);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		LinearLayout.LayoutParams etLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		etLayoutParams.weight = 1;
		etLayoutParams.rightMargin = dp10 * 2;
		editText.setLayoutParams(etLayoutParams);
		editText.setOnFocusChangeListener(this);
		ets[index] = editText;
		childLayout.addView(txt);
		childLayout.addView(editText);
		return childLayout;
	}
}
