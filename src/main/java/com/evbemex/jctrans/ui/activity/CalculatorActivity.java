package com.evbemex.jctrans.ui.activity;

import java.math.BigDecimal;
import java.math.MathContext;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evbemex.jctrans.R;

/**
 * 计算器: four functions with memory, operations run left to right (2+3×4= gives 20).
 * Dividing by zero (or an overflow) shows "错误"; then only a digit, C or MR goes on.
 */
public class CalculatorActivity extends Activity implements OnClickListener {
	private static final String ERROR = "错误";
	private static final int[] DIGITS = { R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
			R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9 };
	private static final int[] KEYS = { R.id.buttonDecimalPoint, R.id.buttonAdd, R.id.buttonSubtract,
			R.id.buttonMultiply, R.id.buttonDivide, R.id.buttonEquals, R.id.buttonToggleSign, R.id.buttonClear,
			R.id.buttonClearMemory, R.id.buttonAddToMemory, R.id.buttonSubtractFromMemory, R.id.buttonRecallMemory };

	private TextView display;
	private double waiting;// left operand
	private int pending;// id of the pending operator key, 0 = none
	private double memory;
	private boolean typing;// the next digit appends to the display
	private boolean haveOperand;// an operand was entered since the last operator
	private boolean error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculator);
		display = (TextView) findViewById(R.id.textView1);
		for (int id : DIGITS)
			findViewById(id).setOnClickListener(this);
		for (int id : KEYS)
			findViewById(id).setOnClickListener(this);
		clear();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		for (int d = 0; d < DIGITS.length; d++) {
			if (DIGITS[d] == id) {
				input(String.valueOf(d));
				return;
			}
		}
		switch (id) {
		case R.id.buttonDecimalPoint:
			input(".");
			return;
		case R.id.buttonClear:
			clear();
			return;
		case R.id.buttonClearMemory:
			memory = 0;
			return;
		case R.id.buttonRecallMemory:
			error = false;
			show(memory);
			typing = false;
			haveOperand = true;
			return;
		}
		if (error)// the other keys wait for a new number
			return;
		switch (id) {
		case R.id.buttonAddToMemory:
			memory += value();
			typing = false;
			break;
		case R.id.buttonSubtractFromMemory:
			memory -= value();
			typing = false;
			break;
		case R.id.buttonToggleSign:
			String text = display.getText().toString();
			if (!typing)
				show(-value());
			else if (text.startsWith("-"))
				display.setText(text.substring(1));
			else if (!text.equals("0"))
				display.setText("-" + text);
			haveOperand = true;
			break;
		case R.id.buttonEquals:
			if (pending != 0 && show(apply(waiting, pending, value()))) {
				pending = 0;
				typing = false;
				haveOperand = false;
			}
			break;
		default:// + - × ÷
			double result = value();
			if (pending != 0 && haveOperand) {
				result = apply(waiting, pending, result);
				if (!show(result))
					return;
			} else if (pending != 0) {// operator pressed twice: the last one counts
				result = waiting;
			}
			waiting = result;
			pending = id;
			typing = false;
			haveOperand = false;
			break;
		}
	}

	/** A digit or the point: starts a new number or appends to the one being typed. */
	private void input(String key) {
		String text = display.getText().toString();
		if (!typing || error) {
			text = key.equals(".") ? "0." : key;
			error = false;
			typing = true;
			haveOperand = true;
		} else if (key.equals(".")) {
			if (text.indexOf('.') < 0)
				text += ".";
		} else if (text.equals("0") || text.equals("-0")) {
			text = text.substring(0, text.length() - 1) + key;
		} else {
			text += key;
		}
		display.setText(text);
	}

	private void clear() {
		waiting = 0;
		pending = 0;
		typing = false;
		haveOperand = false;
		error = false;
		display.setText("0");
	}

	private double value() {
		try {
			return Double.parseDouble(display.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double apply(double a, int op, double b) {
		switch (op) {
		case R.id.buttonAdd:
			return a + b;
		case R.id.buttonSubtract:
			return a - b;
		case R.id.buttonMultiply:
			return a * b;
		default:
			return b == 0 ? Double.NaN : a / b;
		}
	}

	/** Shows a result to 12 significant digits; NaN/infinity shows the error. Returns false on error. */
	private boolean show(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			clear();
			error = true;
			display.setText(ERROR);
			return false;
		}
		if (d == 0) {
			display.setText("0");
			return true;
		}
		BigDecimal big = new BigDecimal(d).round(new MathContext(12)).stripTrailingZeros();
		double abs = Math.abs(d);
		display.setText(abs >= 1e12 || abs < 1e-9 ? big.toString() : big.toPlainString());
		return true;
	}
}
