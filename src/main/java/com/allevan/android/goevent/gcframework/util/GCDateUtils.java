package com.allevan.android.goevent.gcframework.util;

import android.content.Context;

import com.allevan.android.goevent.goframework.manager.GOTextManager;

import java.util.Date;

/**
 * Dates told to the user.
 */
public class GCDateUtils {

	/**
	 * When a friend's position was last seen, from now: "just now" under a minute, then in minutes,
	 * hours or days (texts 106540 to 106543); empty without a date.
	 */
	public static String friendFinderLastLocationIntervalFromNow(Context context, Date date) {
		if (date == null) {
			return "";
		}
		long minutes = Math.max(0, (System.currentTimeMillis() - date.getTime()) / 60000);
		GOTextManager texts = GOTextManager.from(context);
		if (minutes < 1) {
			return texts.getString(106540);
		} else if (minutes < 60) {
			return String.format(texts.getString(106541), minutes);
		} else if (minutes < 24 * 60) {
			return String.format(texts.getString(106542), minutes / 60);
		}
		return String.format(texts.getString(106543), minutes / (24 * 60));
	}
}
