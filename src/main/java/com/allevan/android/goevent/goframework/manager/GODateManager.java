/*
 * Finds the schedule day nearest a moment and loads the days to choose from. BackgroundDatesLoader
 * reads the distinct show days off the main thread, each as a DateInfo at local midnight. It then
 * hands that one list to each listener on the main thread, in the order they were added;
 * getClosestDate keeps no state and can take such a list.
 */
package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.allevan.android.goevent.goframework.manager.model.DateInfo;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;
import com.allevan.android.goevent.goframework.tag.DateTagFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The schedule's days: those that have shows (under a tag filter), loaded in the background, and
 * the one to open on.
 */
public class GODateManager {

	private static GODateManager instance;

	public static synchronized GODateManager from(Context context) {
		if (instance == null) {
			instance = new GODateManager();
		}
		return instance;
	}

	/**
	 * @return the date of the list nearest to date (a day holding it counts as nearest)
	 */
	public Date getClosestDate(Date date, List<DateInfo> dates) {
		Date closest = null;
		long best = Long.MAX_VALUE;
		for (DateInfo info : dates) {
			long start = info.getDate().getTime();
			// A day spans its midnight start to start + 86399999 ms, so a date inside it scores 0,
			// one before it scores the gap to its start, and one after scores the gap past its
			// last millisecond: 30 h after the start gives 108000000 - 86399999 = 21600001.
			long distance = date.getTime() < start ? start - date.getTime() : Math.max(0, date.getTime() - start - 86399999L);
			// Strict less-than keeps the earlier entry on a tie; an empty list returns null.
			if (distance < best) {
				best = distance;
				closest = info.getDate();
			}
		}
		return closest;
	}

	/**
	 * Loads the days whose shows pass the formatter's filter, in order, for its listeners.
	 */
	public static class BackgroundDatesLoader extends AsyncTask<Void, Void, List<DateInfo>> {

		public interface DateLoaderListener {
			void onDatesLoaded(List<DateInfo> dates);
		}

		private final Context context;
		private final DateTagFormatter tagFormatter;
		private final List<DateLoaderListener> listeners = new ArrayList<>();

		public BackgroundDatesLoader(Context context, DateTagFormatter tagFormatter, DateLoaderListener listener) {
			this.context = context.getApplicationContext();
			this.tagFormatter = tagFormatter;
			listeners.add(listener);
		}

		public void addDateLoaderListener(DateLoaderListener listener) {
			listeners.add(listener);
		}

		@Override
		protected List<DateInfo> doInBackground(Void... voids) {
			ArrayList<DateInfo> dates = new ArrayList<>();
			// tagFormatter.format rewrites the query text holding DateTagFormatter.TAG_FILTER and
			// getArguments binds its values; date() yields yyyy-MM-dd text, so ORDER BY 1 sorts
			// the days chronologically.
			Cursor cursor = GOSQLiteProvider.getInstance(context).getDatabase().rawQuery(tagFormatter.format(
					"SELECT DISTINCT date(date_start) FROM Shows WHERE date_start IS NOT NULL " + DateTagFormatter.TAG_FILTER + " ORDER BY 1"),
					tagFormatter.getArguments());
			// Locale.US keeps digit parsing the same on every device.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			try {
				while (cursor.moveToNext()) {
					dates.add(new DateInfo(format.parse(cursor.getString(0))));
				}
			} catch (ParseException e) {
				throw new IllegalStateException(e);
			} finally {
				cursor.close();
			}
			return dates;
		}

		@Override
		protected void onPostExecute(List<DateInfo> dates) {
			for (DateLoaderListener listener : listeners) {
				listener.onDatesLoaded(dates);
			}
		}
	}
}
