package com.allevan.android.goevent.goframework.format;

import android.content.Context;

import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils;
import com.allevan.android.goevent.goframework.model.GODatabaseHashMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a row's dates from its columns: a "Date" key as its day, a "Time" key as its hour; a value
 * already written is washed out, so a repeated day shows once ("jeu. 1 juil. 20:30 - 22:00").
 */
public class HashMapWashingDateFormatter {

	private final String[] keys;

	public HashMapWashingDateFormatter(String[] keys) {
		this.keys = keys;
	}

	public StringBuilder append(Context context, StringBuilder builder, GODatabaseHashMap hashMap) {
		// Each written text is stored between pipes, so a match is a whole text. A second key with
		// the same day is skipped.
		String written = "";
		boolean time = false;
		for (String key : keys) {
			Date date = GCSQLiteUtils.dateFromSQLiteDate(hashMap.getString(key));
			// Keys without a readable date are skipped and don't break a run of times.
			if (date == null) continue;
			boolean isTime = key.contains("Time");
			String text = new SimpleDateFormat(isTime ? "HH:mm" : "EEE d MMM", Locale.FRENCH).format(date);
			if (written.contains("|" + text + "|")) continue;
			// A dash goes only between two times in a row. A builder that already holds text gets
			// a space before the first date.
			if (builder.length() > 0) builder.append(time && isTime ? " - " : " ");
			builder.append(text);
			written += "|" + text + "|";
			time = isTime;
		}
		return builder;
	}
}
