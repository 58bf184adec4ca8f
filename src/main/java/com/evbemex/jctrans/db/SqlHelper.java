/*
 * Keeps ad pictures and several recent-history lists in one SQLite database through a single
 * shared instance. getInstance opens a writable handle once, every save, get and delete method
 * works on that handle, and close releases it and clears the instance so the next getInstance
 * reopens it. Ad pictures are replaced as a whole set. Job numbers, four station lists and
 * logistic searches are each kept as a history capped at ten rows, stamped with the current time
 * and read back newest first. Rows are read by column position, so each table's column order must
 * match the indices used here.
 */
package com.evbemex.jctrans.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evbemex.jctrans.model.Station;
import com.evbemex.jctrans.model.Tab1ADPic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class SqlHelper {

    /**
     * Creates the tables and supplies the handle; it is kept so that close can close it as well.
     */
    private DBHelper dbHelper;
    /**
     * Opened once in the constructor and shared by every method. After close it is closed and must
     * not be used through this object again.
     */
    private SQLiteDatabase db = null;
    /**
     * The single shared instance. It is null until the first getInstance call, and null again
     * after close.
     */
    private static SqlHelper helper;

    private SqlHelper(Context context) {
        dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * The Context is only used on the first call, or the first call after close. Later calls
     * return the existing instance and ignore the argument.
     */
    public static SqlHelper getInstance(Context context) {
        if (helper == null) {
            helper = new SqlHelper(context);
        }
        return helper;
    }

    /**
     * Clearing helper is what lets a later getInstance build a fresh helper with an open database
     * instead of returning this closed one.
     */
    public void close() {
        db.close();
        dbHelper.close();
        helper = null;
    }

/*
set table adpic
 */
    public void saveAD(List<Tab1ADPic> list) {
        // Replaces the whole table: everything is deleted before the inserts, so an empty list
        // leaves adpic empty. Display order is only what myorder holds.
        db.delete("adpic", null, null);
        for(Tab1ADPic model: list) {
            ContentValues cv = new ContentValues();
            cv.put("url", model.getUrl());
            cv.put("richurl", model.getRichUrl());
            cv.put("name", model.getName());
            cv.put("myorder", model.getOrder());
            db.insert("adpic", null, cv);
        }
    }

    public List<Tab1ADPic> getAD() {
        List<Tab1ADPic> list = new ArrayList<>();
        // No sort order is given, so rows come back in whatever order SQLite returns them, and an
        // empty table yields an empty list.
        Cursor cursor = db.query("adpic", null, null, null, null, null, null);
        if(cursor.getCount()>0) {
            while(cursor.moveToNext()) {
                Tab1ADPic model = new Tab1ADPic();
                // Column 0 is skipped; columns 1 to 4 must be url, richurl, name and myorder, in
                // that position.
                model.setUrl(cursor.getString(1));
                model.setRichUrl(cursor.getString(2));
                model.setName(cursor.getString(3));
                model.setOrder(cursor.getString(4));
                list.add(model);
            }
        }
        cursor.close();
        return list;
    }

/*
set table goodHis
 */
    public void saveGoodHis(String jobNo) {
        Cursor cursor;
        // The format zero-pads every field and puts the largest unit first, so comparing these
        // strings as text orders them in time. The dateTime sorts throughout this class rely on
        // that.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = Calendar.getInstance().getTime();
        String str = formatter.format(curDate);
        ContentValues cv = new ContentValues();
        cv.put("jobNo", jobNo);
        cv.put("dateTime", str);

        cursor = db.query("goodHis", null, "jobNo = ?",
                new String[]{jobNo}, null, null, null);
        // An existing job number only gets its time refreshed, using column 0 as the row id. It
        // moves to the top of getGoodHis without adding a row.
        if(cursor.moveToNext()) {
            db.update("goodHis", cv, "id = ?",
                    new String[]{String.valueOf(cursor.getInt(0))});
            cursor.close();
        } else {
            cursor.close();
            cursor = db.query("goodHis", null, null, null, null, null, null);
            // At ten or more rows, one row is removed before the insert: the first row the
            // unsorted query returns. With 10 rows, delete one and insert one, leaving 10.
            if (cursor.getCount() >= 10) {
                cursor.moveToNext();
                db.delete("goodHis", "id = ?",
                        new String[]{String.valueOf(cursor.getInt(0))});
            }
            db.insert("goodHis", null, cv);
            cursor.close();
        }
    }

    /**
     * Empties the job-number history entirely; getGoodHis then returns an empty list.
     */
    public void deleteGoodHis() {
        db.delete("goodHis", null, null);
    }

    public List<String> getGoodHis() {
        List<String> list = new ArrayList<>();
        Cursor cursor = db.query("goodHis", null, null, null, null, null, "dateTime desc");
        while (cursor.moveToNext()) {
            // Column 1 is read as the job number; results come newest first because of the
            // dateTime desc order.
            list.add(cursor.getString(1));
        }
        cursor.close();
        return list;
    }

/*
set table stationAirStart
 */
    public void deleteAirStart() {
        // Clears every saved departure airport, so the next save starts a fresh ten-row history.
        db.delete("stationAirStart", null, null);
    }

    /**
     * Keyed on the station's own id, not a generated one. Saving a station again updates it in
     * place with a new time, so it rises to the top of getAirStart.
     */
    public void svaeAirStart(Station.StationData data) {
        Cursor csS, csID;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dt;
        ContentValues cv;

        Date instant = Calendar.getInstance().getTime();
        dt = sdf.format(instant);
        cv = new ContentValues();
        cv.put("id", data.getId());
        cv.put("cityNameChn", data.getCityNameChn());
        cv.put("cityNameEng", data.getCityNameEng());
        cv.put("nationNameChn", data.getNationNameChn());
        cv.put("nationNameEng", data.getNationNameEng());
        cv.put("dateTime", dt);

        csID = db.query("stationAirStart", null, "id" +
                " = ?", new String[]{String.valueOf(data.getId())}, null, null, null);
        if (csID.moveToNext()) {
            db.update("stationAirStart", cv, "id = ?", new String[]{String.valueOf(data.getId())});
            csID.close();
        } else {
            csID.close();
            // when full, drop the oldest entry
            csS = db.query("stationAirStart", null, null, null, null, null, "dateTime asc");
            if (csS.getCount() >= 10) {
                csS.moveToNext();
                db.delete("stationAirStart", "id = ?", new String[]{String.valueOf(csS.getInt(0))});
            }
            db.insert("stationAirStart", null, cv);
            csS.close();
        }
    }

    public List<Station.StationData> getAirStart() {
        List<Station.StationData> list = new ArrayList<>();
        Cursor cursor = db.query("stationAirStart", null, null, null, null, null, "dateTime desc");
        Station.StationData data;
        // StationData is an inner class, so each instance needs an outer Station; one Station is
        // shared by all rows.
        Station station = new Station();
        while (cursor.moveToNext()) {
            data = station.new StationData();
            // Positions 0 to 4 must be id, Chinese city name, English city name, Chinese nation
            // name and English nation name, matching the order used when saving.
            data.setId(cursor.getInt(0));
            data.setCityNameChn(cursor.getString(1));
            data.setCityNameEng(cursor.getString(2));
            data.setNationNameChn(cursor.getString(3));
            data.setNationNameEng(cursor.getString(4));
            list.add(data);
        }
        cursor.close();
        return list;
    }

/*
set table stationStart
 */
    public void deleteStationStart() {
        db.delete("stationStart", null, null);
    }

    /**
     * Same upsert and ten-row cap as svaeAirStart, on stationStart. For example, with ten stations
     * stored, saving an eleventh id deletes the one with the earliest dateTime and inserts the new
     * one, leaving ten.
     */
    public void saveStationStart(Station.StationData data) {
        Cursor csS, csID;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dt;
        ContentValues cv;

        Date instant = Calendar.getInstance().getTime();
        dt = sdf.format(instant);
        cv = new ContentValues();
        cv.put("id", data.getId());
        cv.put("cityNameChn", data.getCityNameChn());
        cv.put("cityNameEng", data.getCityNameEng());
        cv.put("nationNameChn", data.getNationNameChn());
        cv.put("nationNameEng", data.getNationNameEng());
        cv.put("dateTime", dt);

        csID = db.query("stationStart", null, "id = ?",
                new String[]{String.valueOf(data.getId())}, null, null, null);
        if (csID.moveToNext()) {
            db.update("stationStart", cv, "id = ?",
                    new String[]{String.valueOf(data.getId())});
            csID.close();
        } else {
            csID.close();
            // when full, drop the oldest entry
            csS = db.query("stationStart", null, null, null, null, null, "dateTime asc");
            // The count is taken before the insert, so a table holding 9 rows skips the delete and
            // grows to 10.
            if (csS.getCount() >= 10) {
                csS.moveToNext();
                db.delete("stationStart", "id = ?",
                        new String[]{String.valueOf(csS.getInt(0))});
            }
            db.insert("stationStart", null, cv);
            csS.close();
        }
    }

    /**
     * Same mapping as getAirStart, reading stationStart newest first.
     */
    public List<Station.StationData> getStationStart() {
        List<Station.StationData> list = new ArrayList<>();
        Cursor cursor = db.query("stationStart", null, null, null, null, null, "dateTime desc");
        Station.StationData data;
        Station station = new Station();
        while (cursor.moveToNext()) {
            data = station.new StationData();
            data.setId(cursor.getInt(0));
            data.setCityNameChn(cursor.getString(1));
            data.setCityNameEng(cursor.getString(2));
            data.setNationNameChn(cursor.getString(3));
            data.setNationNameEng(cursor.getString(4));
            list.add(data);
        }
        cursor.close();
        return list;
    }

/*
set table stationAirEnd
 */
    public void deleteAirEnd() {
        db.delete("stationAirEnd", null, null);
    }

    /**
     * Same upsert and cap on stationAirEnd; its rows are read back by getAirEnd.
     */
    public void saveAirEnd(Station.StationData data) {
        Cursor csS, csID;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ds;
        ContentValues cv;

        Date instant = Calendar.getInstance().getTime();
        ds = sdf.format(instant);
        cv = new ContentValues();
        cv.put("id", data.getId());
        cv.put("cityNameChn", data.getCityNameChn());
        cv.put("cityNameEng", data.getCityNameEng());
        cv.put("nationNameChn", data.getNationNameChn());
        cv.put("nationNameEng", data.getNationNameEng());
        cv.put("dateTime", ds);

        csID = db.query("stationAirEnd", null, "id = ?",
                new String[]{String.valueOf(data.getId())}, null, null, null);
        // A repeated id keeps a single row and only refreshes its names and time, so the history
        // never holds duplicates.
        if (csID.moveToNext()) {
            db.update("stationAirEnd", cv, "id = ?",
                    new String[]{String.valueOf(data.getId())});
            csID.close();
        } else {
            csID.close();
            // when full, drop the oldest entry
            csS = db.query("stationAirEnd", null, null, null, null, null, "dateTime asc");
            if (csS.getCount() >= 10) {
                csS.moveToNext();
                db.delete("stationAirEnd", "id = ?",
                        new String[]{String.valueOf(csS.getInt(0))});
            }
            db.insert("stationAirEnd", null, cv);
            csS.close();
        }
    }

/*
set table stationEnd
 */
    public void deleteStationEnd() {
        db.delete("stationEnd", null, null);
    }

    /**
     * Same upsert and cap on stationEnd; its rows are read back by getStationEnd.
     */
    public void saveStationEnd(Station.StationData data) {
        Cursor csS, csID;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ds;
        ContentValues cv;

        Date instant = Calendar.getInstance().getTime();
        ds = sdf.format(instant);
        cv = new ContentValues();
        cv.put("id", data.getId());
        cv.put("cityNameChn", data.getCityNameChn());
        cv.put("cityNameEng", data.getCityNameEng());
        cv.put("nationNameChn", data.getNationNameChn());
        cv.put("nationNameEng", data.getNationNameEng());
        cv.put("dateTime", ds);

        csID = db.query("stationEnd", null, "id = ?",
                new String[]{String.valueOf(data.getId())}, null, null, null);
        if (csID.moveToNext()) {
            db.update("stationEnd", cv, "id = ?",
                    new String[]{String.valueOf(data.getId())});
            csID.close();
        } else {
            csID.close();
            // when full, drop the oldest entry
            csS = db.query("stationEnd", null, null, null, null, null, "dateTime asc");
            if (csS.getCount() >= 10) {
                csS.moveToNext();
                db.delete("stationEnd", "id = ?",
                        new String[]{String.valueOf(csS.getInt(0))});
            }
            db.insert("stationEnd", null, cv);
            csS.close();
        }
    }

    /**
     * Newest first by dateTime, using the same column positions as the other station readers.
     */
    public List<Station.StationData> getAirEnd() {
        List<Station.StationData> list = new ArrayList<>();
        Cursor cursor = db.query("stationAirEnd", null, null, null, null, null, "dateTime desc");
        Station.StationData data;
        Station station = new Station();
        while (cursor.moveToNext()) {
            data = station.new StationData();
            data.setId(cursor.getInt(0));
            data.setCityNameChn(cursor.getString(1));
            data.setCityNameEng(cursor.getString(2));
            data.setNationNameChn(cursor.getString(3));
            data.setNationNameEng(cursor.getString(4));
            list.add(data);
        }
        cursor.close();
        return list;
    }

    /**
     * Reads stationEnd newest first, using the same column positions as the other station readers.
     */
    public List<Station.StationData> getStationEnd() {
        List<Station.StationData> list = new ArrayList<>();
        Cursor cursor = db.query("stationEnd", null, null, null, null, null, "dateTime desc");
        Station.StationData data;
        Station station = new Station();
        while (cursor.moveToNext()) {
            data = station.new StationData();
            data.setId(cursor.getInt(0));
            data.setCityNameChn(cursor.getString(1));
            data.setCityNameEng(cursor.getString(2));
            data.setNationNameChn(cursor.getString(3));
            data.setNationNameEng(cursor.getString(4));
            list.add(data);
        }
        cursor.close();
        return list;
    }

/*
set table logisticHis
 */
    public List<String> getLogisticHis() {
        // Column 1 holds the search text; results come newest first.
        List<String> list = new ArrayList<>();
        Cursor cursor = db.query("logisticHis", null, null, null, null, null, "dateTime desc");
        while (cursor.moveToNext()) {
            list.add(cursor.getString(1));
        }
        cursor.close();
        return list;
    }

    public void deleteLogistic() {
        // Clears the whole logistic search history.
        db.delete("logisticHis", null, null);
    }

    /**
     * Unlike the other histories, a search text already stored is left as it is, with its original
     * time. Repeating a search therefore does not change its position in getLogisticHis.
     */
    public void saveLogistic(String search) {
        Cursor cs, csS;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str;
        ContentValues cv;

        Date instant = Calendar.getInstance().getTime();
        str = sdf.format(instant);
        cv = new ContentValues();
        cv.put("search", search);
        cv.put("dateTime", str);

        cs = db.query("logisticHis", null, "search = ?", new String[]{search},
                null, null, null);
        if (cs.moveToNext()) {
            cs.close();
        } else {
            cs.close();
            // Sorted oldest first by dateTime; at ten rows the oldest id is deleted, so the insert
            // keeps the table at ten.
            csS = db.query("logisticHis", null, null, null, null, null, "dateTime asc");
            if (csS.getCount() >= 10) {
                csS.moveToNext();
                db.delete("logisticHis", "id = ?",
                        new String[]{String.valueOf(csS.getInt(0))});
            }
            db.insert("logisticHis", null, cv);
            csS.close();
        }
    }
}
