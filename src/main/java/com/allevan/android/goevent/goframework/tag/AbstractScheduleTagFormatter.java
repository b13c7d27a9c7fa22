package com.allevan.android.goevent.goframework.tag;

import com.allevan.android.goevent.goframework.manager.GOTagManager;

import java.io.Serializable;

/**
 * Filters a list screen's query by one tag, the current one: the query's ##TAG_FILTER## marker
 * becomes the condition (format), whose values are the arguments (getArguments).
 */
public abstract class AbstractScheduleTagFormatter implements Serializable {

	/**
	 * String.replace replaces every occurrence. With no current tag the marker becomes an empty
	 * string, so it must sit where nothing in its place still leaves valid SQL.
	 */
	public static final String TAG_FILTER = "##TAG_FILTER##";

	/**
	 * Told once the formatter has its list of tags.
	 */
	public interface OnTagFormatterListener {
		/**
		 * The argument is the formatter itself, which already holds its tag list.
		 */
		void onTagFormatterInitialized(ListTagFormatter tagFormatter);
	}

	/**
	 * @return the tag the list is filtered by, or null for all
	 */
	public abstract GOTagManager.Tag getCurrentTag();

	/**
	 * @return the query with its ##TAG_FILTER## marker replaced by the current tag's condition
	 */
	public abstract String format(String sql);

	/**
	 * @return the values of format's condition, or null
	 */
	public abstract String[] getArguments();
}
