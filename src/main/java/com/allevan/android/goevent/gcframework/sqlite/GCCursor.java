/*
 * Static helpers that look up a column's index by name on each call and read that column from the
 * cursor's current row.
 */
package com.allevan.android.goevent.gcframework.sqlite;

import android.database.Cursor;

/**
 * Reads the current row of a cursor by column name.
 */
public class GCCursor {

	public static boolean isNull(Cursor cursor, String column) {
		// getColumnIndexOrThrow throws IllegalArgumentException when the column is absent, and
		// every helper here goes through it.
		return cursor.isNull(cursor.getColumnIndexOrThrow(column));
	}

	public static int getInt(Cursor cursor, String column) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(column));
	}

	public static boolean getBoolean(Cursor cursor, String column) {
		// Any non-zero value, negatives included, reads as true.
		return getInt(cursor, column) != 0;
	}

	public static String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}

	public static Double getDouble(Cursor cursor, String column) {
		// Checks for SQL NULL first, so an empty column yields null instead of a number.
		return isNull(cursor, column) ? null : cursor.getDouble(cursor.getColumnIndexOrThrow(column));
	}
}
