package com.evbemex.jctrans.logistic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


/** What the logistic tests do on the screens: find a shown text, pull a list up at its end. */
class Steps {

	/** the shown TextView under root with exactly this text, or null */
	static TextView text(View root, String text) {
		// Hidden views and everything under them are skipped, so null also means "not shown".
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = text(((ViewGroup) root).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** the first view of that type under root (root included), or null */
	static <T extends View> T first(View root, Class<T> type) {
		// Searches depth-first, with children in order. Unlike text, it makes no visibility check.
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = first(((ViewGroup) root).getChildAt(i), type);
				if (v != null)
					return v;
			}
		return null;
	}
}
