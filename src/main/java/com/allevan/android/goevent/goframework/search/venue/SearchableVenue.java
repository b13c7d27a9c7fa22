package com.allevan.android.goevent.goframework.search.venue;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * What a map's search screen gets of one searchable place (in the search's app data): its texts,
 * position and kind; the search answers with its type and id.
 */
public class SearchableVenue implements Serializable {

	public final int type;
	public final int sortOrder;
	public final String id;
	public final String title;
	public final String subtitle;
	public final String imageUrl;
	public final String description;
	public final double latitude;
	public final double longitude;
	public final boolean rateable;

	public SearchableVenue(SearchableVenueInterface venue) {
		type = venue.getSearchableType();
		sortOrder = venue.getSearchableSortOrder();
		id = venue.getSearchableId();
		title = venue.getSearchableTitle();
		subtitle = venue.getSearchableSubtitle();
		imageUrl = venue.getSearchableImageUrl();
		description = venue.getSearchableDescription();
		LatLng position = venue.getSearchableLatLng();
		latitude = position == null ? 0 : position.latitude;
		longitude = position == null ? 0 : position.longitude;
		rateable = venue.getSearchableRateable();
	}
}
