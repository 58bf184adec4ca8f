/*
 * Drives CalculatorActivity by clicking its buttons, found by their labels, and reads the display
 * after each run of keys. The activity keeps its state across press calls within a test, so each
 * assert builds on the keys before it unless C is pressed. The tests cover entry, left-to-right
 * evaluation, operator replacement, sign toggle, memory and division by zero.
 */
package com.evbemex.jctrans.tools;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.ui.activity.CalculatorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsCalculatorTest {

	private CalculatorActivity calc;
	private TextView display;

	@Before
	public void setUp() {
		calc = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
		display = (TextView) calc.findViewById(R.id.textView1);
	}

	/** presses keys by their labels: digits, ".", + - × ÷ =, ±, C, MC M+ M- MR */
	private String press(String... keys) {
		// Every button is listed, so that press can match a key to a button by the label it shows.
		int[] ids = { R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
				R.id.button7, R.id.button8, R.id.button9, R.id.buttonDecimalPoint, R.id.buttonAdd, R.id.buttonSubtract,
				R.id.buttonMultiply, R.id.buttonDivide, R.id.buttonEquals, R.id.buttonToggleSign, R.id.buttonClear,
				R.id.buttonClearMemory, R.id.buttonAddToMemory, R.id.buttonSubtractFromMemory, R.id.buttonRecallMemory };
		for (String key : keys) {
			// A key longer than one character is split into single characters, so "×3=" presses ×,
			// 3 and =; the memory labels MC, M+, M- and MR start with M and stay whole.
			for (String k : key.length() > 1 && key.charAt(0) != 'M' ? key.split("") : new String[] { key }) {
				for (int id : ids) {
					// A character that matches no label clicks nothing, and every button showing
					// that label is clicked.
					if (((TextView) calc.findViewById(id)).getText().toString().equals(k)) {
						calc.findViewById(id).performClick();
					}
				}
			}
		}
		return display.getText().toString();
	}

	@Test
	public void keysComputeWhatIsTyped() {
		assertEquals("0", display.getText().toString());
		assertEquals("12.5", press("12.5"));
		assertEquals("37.5", press("×3="));
		assertEquals("0.3", press("C", "0.1+0.2="));
		// 1 ÷ 3 shows twelve decimals, and 0.1 + 0.2 shows 0.3.
		assertEquals("0.333333333333", press("1÷3="));
	}

	@Test
	public void operatorsRunLeftToRightAndTheLastOfTwoCounts() {
		// (2 + 3) × 4 = 20: the operators are applied in the order typed, with no precedence.
		assertEquals("20", press("2+3×4="));
		// In "5+-3" the second operator replaces the first, giving 5 − 3 = 2; "5+=" reuses the
		// shown 5 for 10.
		assertEquals("2", press("C", "5+-3="));
		assertEquals("10", press("C", "5+="));
		assertEquals("-7", press("C", "7±"));
		// 9999999² = 99999980000001 is shown in exponent form as 9.999998E+13.
		assertEquals("9.999998E+13", press("C", "9999999×9999999="));
	}

	@Test
	public void memoryKeysKeepAValueAcrossClear() {
		// Memory becomes 5 + 3 − 2 = 6 and survives C.
		press("5", "M+", "3", "M+", "2", "M-");
		assertEquals("6", press("C", "MR"));
		assertEquals("12", press("×2="));
		press("MC");
		assertEquals("0", press("MR"));
	}

	@Test
	public void divisionByZeroShowsTheErrorUntilANewNumber() {
		assertEquals("错误", press("8÷0="));
		// The error stays through operator, equals, sign and memory keys; M+ adds nothing, as MR
		// then gives 0.
		assertEquals("错误", press("+", "=", "±", "M+"));
		assertEquals("0", press("MR"));
		assertEquals("6", press("C", "4+2="));
	}
}
