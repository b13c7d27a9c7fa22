package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.database.Cursor;

import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's texts, by id, from the content's Texts table; type 0 is plain text, other types are
 * other forms of the same text (4: HTML). A missing text is empty.
 */
public class GOTextManager implements GOManager {

	private static GOTextManager instance;

	private final Map<String, String> cache = new HashMap<>();

	/**
	 * The context is not used here; one instance serves the whole process.
	 */
	public static synchronized GOTextManager from(Context context) {
		if (instance == null) {
			instance = new GOTextManager();
		}
		return instance;
	}

	public String getString(int textId) {
		return getString(textId, 0, null);
	}

	public synchronized String getString(int textId, int type, Context context) {
		// The plain and other forms of a text are cached apart, e.g. text 12 as HTML under "12/4".
		String key = textId + "/" + type;
		String text = cache.get(key);
		if (text == null) {
			Cursor cursor = GOSQLiteProvider.getInstance(context).getDatabase().rawQuery(
					"SELECT value FROM Texts WHERE text_id = ? AND type = ?", new String[]{String.valueOf(textId), String.valueOf(type)});
			// A missing row or a NULL value gives "", and that "" is cached too, so the table is
			// not asked again until flush.
			text = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
			cursor.close();
			cache.put(key, text);
		}
		return text;
	}

	@Override
	public synchronized void flush(Context context) {
		// The next read of each text queries the table again.
		cache.clear();
	}
}
