package com.allevan.android.goevent.goframework.tag;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.allevan.android.goevent.gcframework.sqlite.GCCursor;
import com.allevan.android.goevent.goframework.manager.GOTagManager;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tag filter of a map: the venue tags (type 4) that its venues carry, in the tags' order, kept
 * to the filter's tag ids when given, without the excluded ones. Only an advanced map has a filter,
 * so a map that isn't one has no tags to choose from.
 */
public class MapTagFormatter extends ListTagFormatter {

	public MapTagFormatter(Context context, OnTagFormatterListener listener, int[] filterTagIds, int[] excludedTagIds, String venueIds, Boolean advanced) {
		super("Venues.tags");
		List<GOTagManager.Tag> tags = new ArrayList<>();
		// advanced is a Boolean, and null counts as false. Without venue ids there is nothing to
		// query.
		if (Boolean.TRUE.equals(advanced) && !TextUtils.isEmpty(venueIds)) {
			List<String> ids = Arrays.asList(venueIds.split(","));
			// Each id is bound as its own argument, one ? per id: "3,7,9" gives "?,?,?".
			StringBuilder marks = new StringBuilder("?");
			for (int i = 1; i < ids.size(); i++) marks.append(",?");
			// Keeps the type-4 tags that at least one of these venues holds, using the same
			// comma-wrapped LIKE as format.
			Cursor cursor = GOSQLiteProvider.getInstance(context).getDatabase().rawQuery(
					"SELECT _id FROM Tags WHERE type = 4 AND EXISTS (SELECT 1 FROM Venues WHERE Venues._id IN (" + marks
							+ ") AND (',' || Venues.tags || ',') LIKE '%,' || Tags._id || ',%') ORDER BY sort_order", ids.toArray(new String[0]));
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				// This contains does not accept null, so both lists are checked for null here
				// first.
				if ((filterTagIds == null || contains(filterTagIds, id)) && (excludedTagIds == null || !contains(excludedTagIds, id))) {
					tags.add(GOTagManager.from(context).getTag(4, id));
				}
			}
			cursor.close();
		}
		setTags(context, tags);
		if (listener != null) {
			listener.onTagFormatterInitialized(this);
		}
	}

	public MapTagFormatter(Context context, OnTagFormatterListener listener, String venueIds, Boolean advanced) {
		this(context, listener, null, null, venueIds, advanced);
	}

	/**
	 * @return the tag a venue row (its Tags column) is shown with: the current tag when it has it,
	 * else its first tag, or null
	 */
	public Object getTagCurrentItem(Context context, Cursor cursor) {
		String tags = GCCursor.getString(cursor, "Tags");
		if (TextUtils.isEmpty(tags)) {
			return null;
		}
		// The ids are compared as strings, so "12" matches only an id written exactly "12".
		List<String> ids = Arrays.asList(tags.split(","));
		// Preferring the current tag makes a venue with several tags show the one the map is
		// filtered by.
		if (getCurrentTag() != null && ids.contains(String.valueOf(getCurrentTag().getId()))) {
			return getCurrentTag();
		}
		// Falls back to the first id listed. An id that is not a number throws
		// NumberFormatException.
		return GOTagManager.from(context).getTag(4, Integer.parseInt(ids.get(0).trim()));
	}

	/**
	 * Callers check for null before calling.
	 */
	private static boolean contains(int[] ids, int id) {
		for (int candidate : ids) {
			if (candidate == id) return true;
		}
		return false;
	}
}
