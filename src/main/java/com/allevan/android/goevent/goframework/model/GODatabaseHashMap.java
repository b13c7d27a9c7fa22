package com.allevan.android.goevent.goframework.model;

import android.database.Cursor;

import com.allevan.android.goevent.goframework.util.GOUtils;

import java.util.HashMap;

/**
 * A row of the content database: its values by column name, as text. Its base type is its
 * ObjectType column, else the type its provider gives by default.
 */
public class GODatabaseHashMap extends HashMap<String, String> implements GOUtils.BaseType {

	private final int baseType;

	public GODatabaseHashMap(Cursor cursor, int defaultObjectType) {
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			// Every column is read as text, numbers included.
			put(cursor.getColumnName(i), cursor.getString(i));
		}
		String type = get("ObjectType");
		// A present ObjectType must be an integer, or parseInt throws.
		baseType = type != null ? Integer.parseInt(type) : defaultObjectType;
	}

	@Override
	public int getBaseType() {
		return baseType;
	}

	public String getString(String key) {
		return get(key);
	}

	/**
	 * @return the number in that column, 0 when it has none
	 */
	public int getInt(String key) {
		String value = get(key);
		// Only a missing column gives 0; an empty or non-numeric value throws.
		return value == null ? 0 : Integer.parseInt(value);
	}
}
