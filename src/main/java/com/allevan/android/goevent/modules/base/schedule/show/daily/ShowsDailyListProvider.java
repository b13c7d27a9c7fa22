/*
 * Builds the SQL query and the cursor loader for one day's shows. The owning list sets the day
 * with setSelectedDate before running the provider, and onCreateLoader binds that day to the
 * query's date condition.
 */
package com.allevan.android.goevent.modules.base.schedule.show.daily;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import android.database.Cursor;

import com.allevan.android.goevent.goframework.provider.DataProvider;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteCursorLoader;
import com.allevan.android.goevent.goframework.tag.AbstractScheduleTagFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The shows of the selected day that pass the tag filter, in time order, with their venue's title.
 */
public class ShowsDailyListProvider extends DataProvider {

	/**
	 * Handed to the loader together with the query that contains its tag filter condition.
	 */
	private final AbstractScheduleTagFormatter tagFormatter;
	private Date selectedDate;

	public ShowsDailyListProvider(FragmentActivity activity, DataProviderListener listener, AbstractScheduleTagFormatter tagFormatter) {
		super(activity, listener);
		this.tagFormatter = tagFormatter;
	}

	public void setSelectedDate(Date selectedDate) {
		this.selectedDate = selectedDate;
	}

	@Override
	public String getRequest() {
		// LEFT JOIN keeps shows that have no venue, with a null VenueTitle; date() cuts the start
		// down to its day, so a show starting at any time that day matches.
		return "SELECT Shows._id AS Id, Shows._id AS ObjectId, 1 AS ObjectType, Shows.title AS Title, date_start AS ShowDateStart, "
				+ "date_start AS ShowTimeStart, date_end AS ShowTimeEnd, Venues.title AS VenueTitle FROM Shows "
				+ "LEFT JOIN Venues ON Venues._id = Shows.venue_id WHERE date(date_start) = ? " + AbstractScheduleTagFormatter.TAG_FILTER
				+ " ORDER BY date_start";
	}

	@Override
	public int getLoaderId() {
		return 1282;
	}

	@Override
	public int getDefaultObjectType() {
		// Matches the 1 AS ObjectType column: every row is a show.
		return 1;
	}

	@NonNull
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Formats the day as year-month-day with US digits, the same form as the text SQLite's
		// date() returns. The default time zone decides which day a Date falls on.
		String day = selectedDate == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate);
		return new GOSQLiteCursorLoader(getContext(), getRequest(), tagFormatter, true, null, new String[]{day});
	}
}
