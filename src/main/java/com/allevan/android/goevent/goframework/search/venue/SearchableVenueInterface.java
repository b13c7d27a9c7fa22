package com.allevan.android.goevent.goframework.search.venue;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place of a map that its search lists: a venue (type 0), a friend (1) or a personal marker (2).
 */
public interface SearchableVenueInterface {

	int getSearchableType();

	int getSearchableSortOrder();

	String getSearchableId();

	String getSearchableTitle();

	String getSearchableSubtitle();

	String getSearchableImageUrl();

	Drawable getSearchableTagImage(Context context);

	String getSearchableDescription();

	LatLng getSearchableLatLng();

	boolean getSearchableRateable();

	Drawable getSearchableImage(Context context);
}
