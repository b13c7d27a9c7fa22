package com.allevan.android.goevent.goframework.manager.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A day of the schedule that has shows (its midnight), as the date picker lists it.
 */
public class DateInfo implements Serializable {

	/**
	 * Held as given and not copied, so changing the caller's Date changes this day.
	 */
	private final Date date;

	public DateInfo(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}
}
