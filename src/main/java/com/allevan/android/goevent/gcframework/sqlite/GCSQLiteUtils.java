package com.allevan.android.goevent.gcframework.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Queries and the content's date strings ("yyyy-MM-dd HH:mm:ss", local time).
 */
public class GCSQLiteUtils {

	private static final String SQLITE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static Cursor rawQuery(SQLiteDatabase db, String sql) {
		return db.rawQuery(sql, null);
	}

	/**
	 * @return the date, or null when there is none or it can't be read
	 */
	public static Date dateFromSQLiteDate(String date) {
		if (date == null) return null;
		try {
			// A new formatter each call, since SimpleDateFormat isn't thread-safe; read in the
			// default time zone, and text after the date is ignored.
			return new SimpleDateFormat(SQLITE_DATE_FORMAT, Locale.US).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String sqliteDateString(Date date) {
		// Written in the default time zone, the form dateFromSQLiteDate reads back.
		return new SimpleDateFormat(SQLITE_DATE_FORMAT, Locale.US).format(date);
	}
}
