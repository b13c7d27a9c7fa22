package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.database.Cursor;

import com.allevan.android.goevent.derivation.Constants;
import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings, by key, from the content's AppConfiguration table, and the festival's
 * period from its configured dates (festival_date_start, festival_date_end).
 */
public class GOConfigManager implements GOManager {

	private static GOConfigManager instance;

	private final Map<String, String> cache = new HashMap<>();

	public static synchronized GOConfigManager from(Context context) {
		if (instance == null) {
			instance = new GOConfigManager();
		}
		return instance;
	}

	/**
	 * @return the value, or null when the key is not set
	 */
	public synchronized String getString(String key) {
		// containsKey rather than a null check, so keys that are not set are cached as null and
		// not queried again.
		if (!cache.containsKey(key)) {
			Cursor cursor = GOSQLiteProvider.getInstance(null).getDatabase().rawQuery(
					"SELECT value FROM AppConfiguration WHERE config_key = ?", new String[]{key});
			cache.put(key, cursor.moveToFirst() ? cursor.getString(0) : null);
			cursor.close();
		}
		return cache.get(key);
	}

	/**
	 * "true" or "1" is true; anything else, or no value, is false.
	 */
	public boolean getBoolean(String key) {
		String value = getString(key);
		// "TRUE" and "True" count as true, but "1" must match exactly, so " 1" and "yes" are
		// false.
		return "true".equalsIgnoreCase(value) || "1".equals(value);
	}

	public Constants.GOSchedulePeriod getCurrentPeriod() {
		return getCurrentPeriod(0, 0);
	}

	/**
	 * The festival's period, its start moved by startOffset days and its end by endOffset days.
	 */
	public Constants.GOSchedulePeriod getCurrentPeriod(int startOffset, int endOffset) {
		return getGenericCurrentPeriod(GCSQLiteUtils.dateFromSQLiteDate(getString("festival_date_start")),
				GCSQLiteUtils.dateFromSQLiteDate(getString("festival_date_end")), startOffset, endOffset);
	}

	/**
	 * Before, During or After the period from begin to end (both included), each moved by its offset
	 * in days; Unknown when a date is missing.
	 */
	public Constants.GOSchedulePeriod getGenericCurrentPeriod(Date begin, Date end, int beginOffset, int endOffset) {
		// Either date missing gives Unknown.
		if (begin == null || end == null) {
			return Constants.GOSchedulePeriod.Unknown;
		}
		Date now = new Date();
		// Strict comparisons: the shifted begin instant and the shifted end instant both count as
		// During.
		if (now.before(addDays(begin, beginOffset))) {
			return Constants.GOSchedulePeriod.Before;
		}
		if (now.after(addDays(end, endOffset))) {
			return Constants.GOSchedulePeriod.After;
		}
		return Constants.GOSchedulePeriod.During;
	}

	private static Date addDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// This counts calendar days in the default time zone, rolling over months and years.
		// Across a daylight-saving change, a day may be 23 or 25 hours.
		calendar.add(Calendar.DAY_OF_YEAR, days);
		return calendar.getTime();
	}

	/**
	 * The orders a discover list can take: the content's (SortOrder, then title) or its titles'
	 * (TitleOrder, which leaves out a leading "the").
	 */
	public enum DiscoverSortMode {
		/**
		 * SortOrder breaks ties by TitleOrder. These strings go straight into the request's ORDER
		 * BY.
		 */
		SortOrder("SortOrder, TitleOrder"), TitleOrder("TitleOrder");

		private final String requestSortOrder;

		DiscoverSortMode(String requestSortOrder) {
			this.requestSortOrder = requestSortOrder;
		}

		/** The ORDER BY terms of the list's request. */
		public String getRequestSortOrder() {
			return requestSortOrder;
		}
	}

	/**
	 * The venue discover list's order, setting discover_venue_sort_mode ("SortOrder" by default).
	 */
	public DiscoverSortMode getVenueDiscoverSortMode() {
		// The match is case-sensitive: any other value, or no value, gives SortOrder.
		return "TitleOrder".equals(getString("discover_venue_sort_mode")) ? DiscoverSortMode.TitleOrder : DiscoverSortMode.SortOrder;
	}

	@Override
	public synchronized void flush(Context context) {
		cache.clear();
	}
}
