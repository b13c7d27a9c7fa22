package com.allevan.android.goevent.goframework.model;

import android.content.Context;
import android.database.Cursor;

import com.allevan.android.goevent.gcframework.sqlite.GCCursor;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

/**
 * A venue of the festival (object type 4, table Venues), read from a row with its Id, Title,
 * Subtitle, Description, PhotoCredit, PhotoSuffix, Link1 to Link6, Tags, Latitude, Longitude,
 * PinImage, PinColor and Rateable.
 */
public class Venue extends ShowObject {

	private final Double latitude;
	private final Double longitude;
	private final String pinImage;
	private final String pinColor;
	private final boolean rateable;

	public Venue(Cursor cursor, Context context) {
		super(4, cursor, context);
		latitude = GCCursor.getDouble(cursor, "Latitude");
		longitude = GCCursor.getDouble(cursor, "Longitude");
		pinImage = GCCursor.getString(cursor, "PinImage");
		pinColor = GCCursor.getString(cursor, "PinColor");
		rateable = GCCursor.getBoolean(cursor, "Rateable");
	}

	/**
	 * @return the venue of this id, or null when there is none
	 */
	public static Venue load(Context context, int id) {
		Cursor cursor = GOSQLiteProvider.getInstance(context).getDatabase().rawQuery("SELECT _id AS Id, " + COLUMNS
				+ ", gps_latitude AS Latitude, gps_longitude AS Longitude, pin_image AS PinImage, pin_color AS PinColor, "
				+ "is_rateable AS Rateable FROM Venues WHERE _id = ?", new String[]{String.valueOf(id)});
		try {
			return cursor.moveToFirst() ? new Venue(cursor, context) : null;
		} finally {
			cursor.close();
		}
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getPinImage() {
		return pinImage;
	}

	public String getPinColor() {
		return pinColor;
	}

	public boolean isRateable() {
		return rateable;
	}
}
