package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.database.Cursor;

import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

import java.util.Date;

/**
 * The feature the app opens on, from the content's HomeFeatures table: the row whose period
 * (date_start to date_end, both included) holds the date, the latest starting one first; else the
 * row without a period.
 */
public class GOMobileHomeScreenManager {

	private static GOMobileHomeScreenManager instance;

	private final Context context;

	private GOMobileHomeScreenManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized GOMobileHomeScreenManager from(Context context) {
		if (instance == null) {
			instance = new GOMobileHomeScreenManager(context);
		}
		return instance;
	}

	/**
	 * @return a feature name (or "url/<address>"), null when the content names none
	 */
	public String getCurrentHomeFeature(Date date) {
		// Both bounds are compared to the same day string with <= and >=, so both ends are
		// included.
		String day = GCSQLiteUtils.sqliteDateString(date);
		Cursor cursor = GOSQLiteProvider.getInstance(context).getDatabase().rawQuery(
				"SELECT feature FROM HomeFeatures WHERE (date_start IS NULL OR date_start <= ?) AND (date_end IS NULL OR date_end >= ?)"
						+ " ORDER BY date_start IS NULL, date_start DESC LIMIT 1", new String[]{day, day});
		// No matching row gives null.
		String feature = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return feature;
	}
}
