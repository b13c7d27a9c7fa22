package com.allevan.android.goevent.goframework.model;

import android.content.Context;
import android.database.Cursor;

import com.allevan.android.goevent.gcframework.sqlite.GCCursor;
import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils;
import com.allevan.android.goevent.goframework.manager.GOFavoriteManager;
import com.allevan.android.goevent.goframework.manager.GOTagManager;

import java.util.Date;
import java.util.List;

/**
 * A show (table Shows): a set at a venue, from its start to its end, with its price and ticket
 * page. What it presents (title, photo, tags, links) is its show object, of type 1; the user may
 * mark it a favorite.
 */
public class Show {

	/** The shows' rows as the constructor reads them; a WHERE and an ORDER BY may follow. */
	public static final String SELECT = "SELECT _id AS Id, " + ShowObject.COLUMNS + ", venue_id AS VenueId, "
			+ "date_start AS ShowDateStart, date_end AS ShowDateEnd, price AS Price, link_ticket AS LinkTicket FROM Shows";

	private final int id;
	private final ShowObject showObject;
	private final Venue venue;
	private final Date dateStart;
	private final Date dateEnd;
	private final String price;
	private final String linkTicket;
	private boolean favorite;

	public Show(Cursor cursor, Context context) {
		id = GCCursor.getInt(cursor, "Id");
		// The show object is read from the same row through ShowObject.COLUMNS, as type 1.
		showObject = new ShowObject(1, cursor, context);
		// A NULL VenueId gives no venue and skips the lookup.
		venue = GCCursor.isNull(cursor, "VenueId") ? null : Venue.load(context, GCCursor.getInt(cursor, "VenueId"));
		// The dates are stored as SQLite date text.
		dateStart = GCSQLiteUtils.dateFromSQLiteDate(GCCursor.getString(cursor, "ShowDateStart"));
		dateEnd = GCSQLiteUtils.dateFromSQLiteDate(GCCursor.getString(cursor, "ShowDateEnd"));
		price = GCCursor.getString(cursor, "Price");
		linkTicket = GCCursor.getString(cursor, "LinkTicket");
		// Read once, by the show's own id under type 1; setFavorite changes only this object.
		favorite = GOFavoriteManager.from(context).isFavorite(1, id);
	}

	public int getId() {
		return id;
	}

	/** What the show presents: its title, photo, tags and links. */
	public ShowObject getShowObject() {
		return showObject;
	}

	/** Null when the show has no venue. */
	public Venue getVenue() {
		return venue;
	}

	public Date getDateStart() {
		return dateStart;
	}

	/** Null when the show has no end. */
	public Date getDateEnd() {
		return dateEnd;
	}

	public String getPrice() {
		return price;
	}

	public String getLinkTicket() {
		return linkTicket;
	}

	/**
	 * The tags are the show object's.
	 */
	public List<GOTagManager.Tag> getTags() {
		return showObject.getTags();
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
}
