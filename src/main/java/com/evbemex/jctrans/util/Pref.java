/*
 * Declares the stored preference keys for AndroidAnnotations, which generates typed accessors from
 * this interface. Each method names one key, and its annotation gives the value read while that
 * key is unset.
 */
package com.evbemex.jctrans.util;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface Pref {

	@DefaultString("")
	String getLogin();

	@DefaultBoolean(false)
	boolean getDownScreen();

	@DefaultString("")
	String getMemberId();

	@DefaultString("")
	String getLevel();

	/**
	 * The score is kept as text, so an unset score reads as the string "0".
	 */
	@DefaultString("0")
	String getScore();

	@DefaultString("")
	String getCell();

	@DefaultString("")
	String getMemberName();

	@DefaultString("")
	String getMemberCompany();

	@DefaultString("")
	String ursename();

	@DefaultString("")
	String password();

	@DefaultBoolean(false)
	boolean haveLogin();

	@DefaultBoolean(false)
	boolean getPicType();

	@DefaultString("")
	String getLink();
}
