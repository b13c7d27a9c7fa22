package com.allevan.android.goevent.goframework.tag.filtered;

import android.content.Context;

import com.allevan.android.goevent.goframework.tag.DateTagFormatter;

/**
 * The shows' tag filter offering the filter's tag ids (all tags when null), without the excluded ones.
 */
public class DateFilteredTagFormatter extends DateTagFormatter {

	/**
	 * This gives public access to DateTagFormatter's protected constructor.
	 */
	public DateFilteredTagFormatter(Context context, OnTagFormatterListener listener, int[] filterTagIds, int[] excludeTagIds, int objectType, int mainSelectorTextId) {
		super(context, listener, filterTagIds, excludeTagIds, objectType, mainSelectorTextId);
	}

	public DateFilteredTagFormatter(Context context, OnTagFormatterListener listener, int[] filterTagIds, int objectType, int mainSelectorTextId) {
		// Nothing is excluded.
		super(context, listener, filterTagIds, null, objectType, mainSelectorTextId);
	}
}
