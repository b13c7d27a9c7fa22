/*
 * Filters shows by the chosen tag or, with none chosen, by any of the restricted ids; format and
 * getArguments build that condition and its values together. The ids also go to the parent as its
 * filter, so only those tags are offered.
 */
package com.allevan.android.goevent.goframework.tag.restricted;

import android.content.Context;

import com.allevan.android.goevent.goframework.tag.DateTagFormatter;

/**
 * The shows' tag filter kept to the restricted tag ids: its "all" entry lists only the rows that
 * carry one of them.
 */
public class DateRestrictedTagFormatter extends DateTagFormatter {

	private final int[] restrictedTagIds;

	public DateRestrictedTagFormatter(Context context, OnTagFormatterListener listener, int[] restrictedTagIds, int objectType, int mainSelectorTextId) {
		super(context, listener, restrictedTagIds, null, objectType, mainSelectorTextId);
		this.restrictedTagIds = restrictedTagIds;
	}

	@Override
	public String format(String sql) {
		if (getCurrentTag() != null || restrictedTagIds == null || restrictedTagIds.length == 0) {
			return super.format(sql);
		}
		// The leading 0 is false, so each OR adds one id: ids {3, 7} give "AND (0 OR … LIKE ? OR …
		// LIKE ?)" with values "%,3,%" and "%,7,%".
		StringBuilder condition = new StringBuilder("AND (0");
		for (int i = 0; i < restrictedTagIds.length; i++) {
			condition.append(" OR (',' || Shows.tags || ',') LIKE ?");
		}
		return sql.replace(TAG_FILTER, condition.append(")").toString());
	}

	@Override
	public String[] getArguments() {
		// Same test as format, so placeholders and values always match in count.
		if (getCurrentTag() != null || restrictedTagIds == null || restrictedTagIds.length == 0) {
			return super.getArguments();
		}
		String[] arguments = new String[restrictedTagIds.length];
		for (int i = 0; i < arguments.length; i++) {
			arguments[i] = "%," + restrictedTagIds[i] + ",%";
		}
		return arguments;
	}
}
