package com.evbemex.jctrans;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Shared steps of the tests and the start: waiting for answers, starting screens, reading what they show. */
public class AppTestSupport {

	/** Runs the main looper until the condition holds; HttpThread answers come from a real thread. */
	public static void waitFor(BooleanSupplier condition) {
		// Fails after 15 s rather than hanging the test run.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idles first so messages the worker thread posted are handled before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// Gives the worker thread time to answer between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Moves the main looper's clock on, for animations and delayed messages. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the activity that an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		// The intent must name its component; an implicit intent has none and fails here.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Scrolls a list to its end, then drags a finger up from the list's shown bottom, through the activity's window,
	 * as a user asks for the next page (a drag that scrolls the list is the list's own: the user drags again). */
	public static void pullUp(ListView list) {
		// Brings the last row into view; the 100 ms idle lets the layout settle.
		list.setSelection(list.getCount() - 1);
		idleFor(100);
		Activity activity = (Activity) list.getContext();
		boolean atEnd;
		do {
			// Read before the drag: if the list could still scroll, this drag only scrolls it and
			// another one is needed.
			atEnd = !list.canScrollVertically(1);
			Rect shown = new Rect();
			list.getGlobalVisibleRect(shown);
			// One pixel above the bottom edge keeps the touch inside the shown list.
			int x = shown.centerX(), y = shown.bottom - 1;
			long t = SystemClock.uptimeMillis();
			// Sent through the activity so the list's parent views see the gesture too.
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			// 20 moves of 20 px each over 400 ms, ending 400 px above the start.
			for (int i = 1; i <= 20; i++) {
				activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - 20 * i, 0));
			}
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, y - 400, 0));
		} while (!atEnd);
	}

	/** The texts of the shown TextViews (buttons too) under a view, in layout order. */
	public static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Skips INVISIBLE and GONE views together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
