/*
 * Opens the app's local SQLite database through SQLiteOpenHelper. The helper calls onCreate the
 * first time the database file is created and calls onUpgrade when the stored version is lower
 * than DATABASE_VERSION. onCreate builds seven tables: four station tables with identical columns,
 * plus tables for search history, ad pictures and job numbers. Every table stores its timestamps
 * as text. onUpgrade is empty, so raising the version number on its own changes no schema.
 */
package com.evbemex.jctrans.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "jctrant";

	public static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table stationStart (id integer primary key, cityNameChn text, cityNameEng text, nationNameChn text, nationNameEng text, dateTime text)");
		db.execSQL("create table stationEnd (id integer primary key, cityNameChn text, cityNameEng text, nationNameChn text, nationNameEng text, dateTime text)");
		db.execSQL("create table stationAirStart (id integer primary key, cityNameChn text, cityNameEng text, nationNameChn text, nationNameEng text, dateTime text)");
		db.execSQL("create table stationAirEnd (id integer primary key, cityNameChn text, cityNameEng text, nationNameChn text, nationNameEng text, dateTime text)");
		db.execSQL("create table logisticHis (id integer primary key, search text, dateTime text)");
		db.execSQL("create table adpic (id integer primary key, url text, richurl text, name text, myorder text)");
		db.execSQL("create table goodHis (id integer primary key, jobNo text, dateTime text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
