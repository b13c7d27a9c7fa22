package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The content's tags (table Tags): each tags objects of one type (4: venues), with a name, a colour
 * ("#RRGGBB") and a design image. Objects list their tags' ids, comma separated (Venues.tags).
 */
public class GOTagManager implements GOManager {

	private static GOTagManager instance;

	private final Map<String, Tag> cache = new HashMap<>();

	public static synchronized GOTagManager from(Context context) {
		if (instance == null) {
			instance = new GOTagManager();
		}
		return instance;
	}

	/**
	 * @return the tag of this object type and id (a VenueTag for venues, type 4), or null
	 */
	public synchronized Tag getTag(int type, int id) {
		// For example, "4/12" for venue tag 12.
		String key = type + "/" + id;
		// containsKey, so missing tags are cached as null until flush.
		if (!cache.containsKey(key)) {
			Cursor cursor = GOSQLiteProvider.getInstance(null).getDatabase().rawQuery(
					"SELECT name, color, image FROM Tags WHERE type = ? AND _id = ?", new String[]{String.valueOf(type), String.valueOf(id)});
			Tag tag = null;
			if (cursor.moveToFirst()) {
				// Columns by position: 0 name, 1 color, 2 image. The constructors take image,
				// name, color. Only type 4 gives a VenueTag.
				tag = type == 4 ? new VenueTag(id, cursor.getString(2), cursor.getString(0), cursor.getString(1), false, false)
						: new Tag(id, cursor.getString(2), cursor.getString(0), cursor.getString(1), false, false);
			}
			cursor.close();
			cache.put(key, tag);
		}
		return cache.get(key);
	}

	@Override
	public synchronized void flush(Context context) {
		cache.clear();
	}

	/**
	 * A tag, or an entry of a tag list that is none: a list's "all" entry (negative id) or a header
	 * over the entries that follow.
	 */
	public static class Tag implements Serializable {

		private final int id;
		private final String image;
		public final String name;
		private final String color;
		private final boolean header;
		private final boolean withoutColor;

		public Tag(int id, String image, String name, String color, boolean header, boolean withoutColor) {
			this.id = id;
			this.image = image;
			this.name = name;
			this.color = color;
			this.header = header;
			this.withoutColor = withoutColor;
		}

		public int getId() {
			return id;
		}

		/** The design image that pictures the tag, or null. */
		public String getImage() {
			return image;
		}

		public String getText() {
			return name;
		}

		/** The tag's colour; transparent when it has none. */
		public int getColor() {
			// withoutColor forces transparent. A malformed colour makes Color.parseColor throw.
			return color == null || withoutColor ? Color.TRANSPARENT : Color.parseColor(color);
		}

		public boolean isHeader() {
			return header;
		}
	}

	/**
	 * A venue's tag: its image and colour make the venue's pin and footer picture.
	 */
	public static class VenueTag extends Tag {

		public VenueTag(int id, String image, String name, String color, boolean header, boolean withoutColor) {
			super(id, image, name, color, header, withoutColor);
		}
	}
}
