/*
 * Draws A to Z as a vertical bar, each letter in an equal slice of the view's height. A touch maps
 * its y position to a slice, highlights that letter and reports it to the listener. Lifting or
 * cancelling the touch clears the highlight and the tinted background.
 */
package com.evbemex.jctrans.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Side bar of the letters A-Z: touching or sliding over a letter reports it to the listener. */
public class GroupQueryView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted letter; -1 means none, so no letter matches it in onDraw.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();

	public GroupQueryView(Context context) {
		super(context);
	}

	public GroupQueryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GroupQueryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float singleHeight = (float) getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		// The text size is the smaller of 80% of a slice height and 80% of the width, so a letter
		// fits its slice on a narrow or a short bar.
		paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? 0xFF3399FF : Color.GRAY);
			paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			float x = (width - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits 80% down each slice. For example, with 20-pixel slices the letter
			// "B" is drawn at y = 36.
			float y = singleHeight * i + singleHeight * 0.8f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int height = getHeight();
		// Scales y to a slice. For example, at height 520 a touch at y = 105 gives 105 / 520 × 26
		// = 5.25, so index 5, which is "F". A zero height gives index 0 instead of dividing by
		// zero.
		int index = height <= 0 ? 0 : (int) (event.getY() / height * LETTERS.length);
		// Clamps the index to 0..25, because a finger sliding above or below the view gives a y
		// outside it.
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(0x20000000);
			// The listener hears only a change of letter, so sliding within one slice reports
			// once.
			if (index != choose) {
				choose = index;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			break;
		}
		// Consumes every event, so the view keeps receiving the rest of the gesture after the down
		// event.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
