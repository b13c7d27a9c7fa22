package com.allevan.android.goevent.goframework.model;

import android.content.Context;
import android.database.Cursor;

import com.allevan.android.goevent.goframework.manager.GOFavoriteManager;

/**
 * An event of the festival (object type 3, table Events: a talk, a party...), which the user may
 * mark a favorite.
 */
public class Event extends ShowObject {

	private boolean favorite;

	public Event(Cursor cursor, Context context) {
		// 3 is the Events object type. The favorite flag is read once here, and setFavorite
		// changes only this object.
		super(3, cursor, context);
		favorite = GOFavoriteManager.from(context).isFavorite(3, getId());
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
}
