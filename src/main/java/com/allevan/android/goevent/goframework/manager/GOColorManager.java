package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's colours, by name, from the content's Colors table ("#RRGGBB" or "#AARRGGBB"). A
 * missing colour is transparent.
 */
public class GOColorManager implements GOManager {

	private static GOColorManager instance;

	private final Map<String, Integer> cache = new HashMap<>();

	public static synchronized GOColorManager from(Context context) {
		if (instance == null) {
			instance = new GOColorManager();
		}
		return instance;
	}

	public synchronized int getColor(String name) {
		Integer color = cache.get(name);
		if (color == null) {
			Cursor cursor = GOSQLiteProvider.getInstance(null).getDatabase().rawQuery(
					"SELECT value FROM Colors WHERE name = ?", new String[]{name});
			color = cursor.moveToFirst() ? Color.parseColor(cursor.getString(0)) : Color.TRANSPARENT;
			cursor.close();
			cache.put(name, color);
		}
		return color;
	}

	/**
	 * A background of the normal colour that shows the pressed colour while pressed.
	 */
	public Drawable getStateListColorDrawable(String normal, String pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getColor(pressed)));
		drawable.addState(new int[]{}, new ColorDrawable(getColor(normal)));
		return drawable;
	}

	/**
	 * The Spotify connect button's background: the colour spotify_button_background.
	 */
	public Drawable getSpotifyButtonBackgroundRectDrawable() {
		return new ColorDrawable(getColor("spotify_button_background"));
	}

	@Override
	public synchronized void flush(Context context) {
		cache.clear();
	}
}
