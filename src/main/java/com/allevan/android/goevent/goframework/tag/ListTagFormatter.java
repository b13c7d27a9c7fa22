package com.allevan.android.goevent.goframework.tag;

import android.content.Context;

import com.allevan.android.goevent.goframework.manager.GOTagManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A tag filter chosen from a list: its tags, headed by the "all" entry (id -1, main selector text),
 * and the current one. The rows kept are those whose tags column (ids, comma separated) holds the
 * current tag's id.
 */
public class ListTagFormatter extends AbstractScheduleTagFormatter {

	private final String tagsColumn;
	/**
	 * getTagList returns this list as is, so callers' additions show in the picker, and setTags
	 * clears them.
	 */
	private final ArrayList<GOTagManager.Tag> tagList = new ArrayList<>();
	private GOTagManager.Tag currentTag;

	public ListTagFormatter(String tagsColumn) {
		this.tagsColumn = tagsColumn;
	}

	/**
	 * The list the filter picker shows; callers may add entries to it.
	 */
	public List<GOTagManager.Tag> getTagList() {
		return tagList;
	}

	/**
	 * The text of the "all" entry.
	 */
	public String getMainSelectorText(Context context) {
		return GOTextManager.from(context).getString(51301);
	}

	@Override
	public GOTagManager.Tag getCurrentTag() {
		return currentTag;
	}

	/**
	 * An entry that is no tag (negative id) or null filters nothing.
	 */
	public void setCurrentTag(GOTagManager.Tag tag) {
		// The "all" entry has id -1, so choosing it clears the filter.
		currentTag = tag == null || tag.getId() < 0 ? null : tag;
	}

	@Override
	public String format(String sql) {
		// Wrapping the column in commas makes LIKE match whole ids. Tags "3,12" become ",3,12,",
		// which "%,12,%" matches and "%,2,%" does not.
		return sql.replace(TAG_FILTER, currentTag == null ? "" : "AND (',' || " + tagsColumn + " || ',') LIKE ?");
	}

	@Override
	public String[] getArguments() {
		// This is the one value for the single ? that format adds, and null when format added
		// none.
		return currentTag == null ? null : new String[]{"%," + currentTag.getId() + ",%"};
	}

	/**
	 * Sets the tags, after the "all" entry when there are any.
	 */
	protected void setTags(Context context, List<GOTagManager.Tag> tags) {
		tagList.clear();
		// No tags gives an empty list, without an "all" entry either.
		if (!tags.isEmpty()) {
			tagList.add(new GOTagManager.Tag(-1, null, getMainSelectorText(context), null, false, true));
			tagList.addAll(tags);
		}
	}
}
