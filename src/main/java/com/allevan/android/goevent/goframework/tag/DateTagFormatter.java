package com.allevan.android.goevent.goframework.tag;

import android.content.Context;
import android.database.Cursor;

import com.allevan.android.goevent.goframework.manager.GOTagManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag filter of the shows by day: the tags of one object type (1: shows) in their order, those
 * of filterTagIds (all when null) without excludeTagIds; the "all" entry reads the text of
 * mainSelectorTextId.
 */
public class DateTagFormatter extends ListTagFormatter {

	private final int mainSelectorTextId;

	/**
	 * The listener is called inside this constructor, before any subclass constructor's body runs,
	 * so a subclass's fields are still unset when it is told.
	 */
	protected DateTagFormatter(Context context, OnTagFormatterListener listener, int[] filterTagIds, int[] excludeTagIds, int objectType, int mainSelectorTextId) {
		super("Shows.tags");
		this.mainSelectorTextId = mainSelectorTextId;
		List<GOTagManager.Tag> tags = new ArrayList<>();
		Cursor cursor = GOSQLiteProvider.getInstance(context).getDatabase().rawQuery(
				"SELECT _id FROM Tags WHERE type = ? ORDER BY sort_order", new String[]{String.valueOf(objectType)});
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			// An id in both lists is left out, since exclusion wins. A null excludeTagIds excludes
			// nothing, because contains gives false for it.
			if ((filterTagIds == null || contains(filterTagIds, id)) && !contains(excludeTagIds, id)) {
				// Tags are added in the query's sort_order, which is the order the picker shows.
				tags.add(GOTagManager.from(context).getTag(objectType, id));
			}
		}
		cursor.close();
		setTags(context, tags);
		if (listener != null) {
			listener.onTagFormatterInitialized(this);
		}
	}

	@Override
	public String getMainSelectorText(Context context) {
		return GOTextManager.from(context).getString(mainSelectorTextId);
	}

	/**
	 * Accepts null, so callers need not check excludeTagIds.
	 */
	private static boolean contains(int[] ids, int id) {
		if (ids != null) {
			for (int candidate : ids) {
				if (candidate == id) return true;
			}
		}
		return false;
	}
}
