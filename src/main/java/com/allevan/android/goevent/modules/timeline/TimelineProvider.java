package com.allevan.android.goevent.modules.timeline;

import com.allevan.android.goevent.goframework.tag.ListTagFormatter;

/**
 * Loads the timeline's shows under a tag filter.
 */
public abstract class TimelineProvider {

	public abstract void setTagFormatter(ListTagFormatter tagFormatter);

	/**
	 * Loads with the tag formatter set before the call.
	 */
	public abstract void run();
}
