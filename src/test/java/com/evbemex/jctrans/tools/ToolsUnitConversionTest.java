/*
 * Drives the unit conversion activity through its UI under Robolectric, with a fresh activity
 * built before each test. page() finds a tab's fragment by its pager tag and returns its main
 * layout. In that layout every child but the last is a row whose second child is the unit
 * EditText, and the last child is the 计算 button. The tests type or press keys into fields, tap the
 * button, and compare the fields' texts as one list string.
 */
package com.evbemex.jctrans.tools;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.ui.activity.UnitConversionActivity_;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsUnitConversionTest {

	private UnitConversionActivity_ a;

	@Before
	public void setUp() {
		a = Robolectric.buildActivity(UnitConversionActivity_.class).setup().get();
	}

	private ViewGroup page(int tab) {
		// The tag is pager id plus position, matching the tag of a fragment added to the pager. If
		// that page has not been created yet, f is null and this throws. Tests therefore click the
		// tab and idle before reading pages 2 and 4.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
		return (ViewGroup) f.getView().findViewById(R.id.mainLayout);
	}

	/** the unit fields of a page, in order */
	private static List<EditText> fields(ViewGroup page) {
		List<EditText> fields = new ArrayList<EditText>();
		// Stops one short of the child count so the trailing button is not cast to a row.
		for (int i = 0; i < page.getChildCount() - 1; i++) {
			fields.add((EditText) ((ViewGroup) page.getChildAt(i)).getChildAt(1));
		}
		return fields;
	}

	/** taps a field and types into it */
	private static void type(EditText field, String text) {
		field.requestFocus();
		field.setText(text);
		AppTestSupport.idleFor(10);
	}

	/** taps 计算, the last view of the page */
	private static void compute(ViewGroup page) {
		View button = page.getChildAt(page.getChildCount() - 1);
		// Checks the label first, so a layout change cannot make the test click some other view.
		assertEquals("计算", ((TextView) button).getText().toString());
		button.performClick();
		AppTestSupport.idleFor(10);
	}

	/** presses the keys of a text on the keyboard, into the focused field */
	private void press(String text) {
		// getEvents turns each character into key down and up events. For "1x.5" the test expects
		// "1.5", so the field must drop the x.
		for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
			a.dispatchKeyEvent(e);
		}
		AppTestSupport.idleFor(10);
	}

	private static String values(ViewGroup page) {
		List<String> values = new ArrayList<String>();
		for (EditText f : fields(page)) {
			values.add(f.getText().toString());
		}
		// List.toString shows empty fields as nothing between commas, so six empty fields read "[,
		// , , , , ]".
		return values.toString();
	}

	@Test
	public void aNumberInOneFieldFillsTheOthers() {
		assertEquals("[长度, 容积, 体积, 面积, 重量]", AppTestSupport.shownTexts(a.findViewById(R.id.tabs)).toString());
		ViewGroup length = page(0);
		type(fields(length).get(0), "1");
		compute(length);
		// 米, 厘米, 尺, 码, 英尺, 英寸
		assertEquals("[1, 100, 3, 1.0936, 3.2808, 39.3701]", values(length));
		assertEquals("[升, 毫升, 英加仑, 美加仑, 计算]", AppTestSupport.shownTexts(page(1)).toString());
	}

	@Test
	public void tappingAnotherFieldClearsThemAndEachTabHasItsOwnUnits() {
		ViewGroup length = page(0);
		type(fields(length).get(4), "2");
		compute(length);
		assertEquals("[0.6096, 60.96, 1.8288, 0.6667, 2, 24]", values(length));
		// Moving focus to another field, even with empty text, must clear every field on the page.
		type(fields(length).get(5), "");
		assertEquals("[, , , , , ]", values(length));

		((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(4).performClick();
		AppTestSupport.idleFor(1000);
		ViewGroup weight = page(4);
		// 公斤, 磅, 公吨, 克
		type(fields(weight).get(1), "10");
		compute(weight);
		// 10 lb is 4.535924 kg, and 1000 times that is 4535.9237 g. The two differ in places, so
		// precision depends on the unit.
		assertEquals("[4.535924, 10, 0.004536, 4535.9237]", values(weight));
	}

	@Test
	public void aFieldThatIsNotANumberShowsAToast() {
		((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(2).performClick();
		AppTestSupport.idleFor(1000);
		ViewGroup volume = page(2);
		type(fields(volume).get(0), "1.2.3");
		compute(volume);
		assertEquals("请输入有效数字", ShadowToast.getTextOfLatestToast());
		// Invalid input stays in the field after the toast, so the user can correct it.
		assertEquals("1.2.3", fields(volume).get(0).getText().toString());
	}

	@Test
	public void theFieldsTakeDigitsAndAPointFromTheKeyboard() {
		for (int tab : new int[] { 0, 1 }) {
			((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(tab).performClick();
			AppTestSupport.idleFor(1000);
			EditText field = fields(page(tab)).get(1);
			field.requestFocus();
			press("1x.5");
			assertEquals("1.5", field.getText().toString());
		}
	}

	@Test
	public void aCubicYardIsTwentySevenCubicFeet() {
		((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(2).performClick();
		AppTestSupport.idleFor(1000);
		ViewGroup volume = page(2);
		type(fields(volume).get(3), "1");
		compute(volume);
		// 立方米, 立方厘米, 立方尺, 立方码, 立方英尺, 立方英寸
		assertEquals("[0.764555, 764554.857984, 20.642981, 1, 27, 46656]", values(volume));
	}
}
