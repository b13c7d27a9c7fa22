package com.allevan.android.goevent.modules.ads;

import android.database.Cursor;

import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

/**
 * The app's own ad (content table Ads): a banner, a design image, and the link it opens, shown at
 * one place of the app.
 */
public class Ad {

	/** The places of the app that show an ad. */
	public enum AdDisplayPlace {
		Discover, Schedule
	}

	private final int id;
	private final String banner;
	private final String link;

	public Ad(int id, String banner, String link) {
		this.id = id;
		this.banner = banner;
		this.link = link;
	}

	public int getId() {
		return id;
	}

	public String getBanner() {
		return banner;
	}

	public String getLink() {
		return link;
	}

	/**
	 * @return the first ad of that place, or null when the content has none
	 */
	public static Ad forPlace(AdDisplayPlace place) {
		// Only the lowest _id of the place is used. place.name() must equal display_place as
		// stored, e.g. "Discover".
		Cursor cursor = GOSQLiteProvider.getInstance(null).getDatabase().rawQuery(
				"SELECT _id, banner, link FROM Ads WHERE display_place = ? ORDER BY _id LIMIT 1", new String[]{place.name()});
		Ad ad = cursor.moveToFirst() ? new Ad(cursor.getInt(0), cursor.getString(1), cursor.getString(2)) : null;
		// Closed before returning, on both the found and the empty path.
		cursor.close();
		return ad;
	}
}
