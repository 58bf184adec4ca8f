package com.evbemex.jctrans.member;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.util.Pref_;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Steps the member tests share: the login state, dialogs, the SMS codes the stand-in keeps. */
class Member {

	/**
	 * A new Pref_ on each call, reading the application's preferences as they are now.
	 */
	static Pref_ pref() {
		return new Pref_(RuntimeEnvironment.getApplication());
	}

	/** the app's state after a login of that member id */
	static void loggedIn(String mId) {
		// Sets only the login id. Any other Pref value stays as it was.
		pref().getLogin().put(mId);
	}

	/** waits for a new dialog (other than before) and returns its message */
	static String awaitDialog(AlertDialog before) {
		// A progress dialog can be the latest dialog while a request runs, so it is passed over.
		// before is compared by identity, so a new dialog with the same message still counts.
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return dialogText();
	}

	/** whether a progress dialog still shows */
	static boolean spinning() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog && d.isShowing())
				return true;
		return false;
	}

	static String dialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** presses the button of the latest dialog (the code's one-button dialogs) */
	static void pressDialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		View b = d.getButton(AlertDialog.BUTTON_POSITIVE);
		// The one-button dialogs may carry only a negative button, so that button is the fallback.
		if (b == null || b.getVisibility() != View.VISIBLE)
			b = d.getButton(AlertDialog.BUTTON_NEGATIVE);
		b.performClick();
		// Idles so the button's handler has run before the caller checks its effects.
		AppTestSupport.idleFor(10);
	}

	/** clicks a view, then shows the latest dialog's message */
	static String clickForDialog(View v) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		v.performClick();
		return awaitDialog(before);
	}

	/** the SMS code the stand-in sent to that number ("register" or "reset") */
	static String code(String kind, String cell) throws Exception {
		// Keys are kind + ":" + cell, e.g. "reset:13900000004".
		return StubServer.data("memberaccount").getJSONObject("codes").getString(kind + ":" + cell);
	}

	static void type(View v, String text) {
		((EditText) v).setText(text);
	}

	/** the input of a row of the registration form */
	static EditText row(ViewGroup list, int i) {
		// Each row is a ViewGroup whose second child is the input.
		return (EditText) ((ViewGroup) list.getChildAt(i)).getChildAt(1);
	}
}
