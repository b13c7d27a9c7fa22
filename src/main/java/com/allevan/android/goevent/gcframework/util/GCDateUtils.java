package com.allevan.android.goevent.gcframework.util;

import android.content.Context;

import com.allevan.android.goevent.goframework.manager.GOLocaleManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates told to the user, in the app's language.
 */
public class GCDateUtils {

	/**
	 * The forms a date is told in: EEEdMMMM is the day and its date ("sam. 3 juillet").
	 */
	public enum DateFormat {
		EEEdMMMM("EEE d MMMM");

		private final String pattern;

		DateFormat(String pattern) {
			this.pattern = pattern;
		}
	}

	public static String formatDate(Context context, DateFormat format, Date date) {
		Locale locale = new Locale(GOLocaleManager.Companion.from(context).getLanguageStringCode());
		return new SimpleDateFormat(format.pattern, locale).format(date);
	}
}
