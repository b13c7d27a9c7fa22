package com.allevan.android.goevent.modules.googlemap;

/**
 * A place the user marked on a map, with the title the user gave it. Built from its VenueInfos, it
 * is the model GOMapManager keeps for its map.
 */
public class GOPersonalMarker extends GOMarker {

	private final double latitude;
	private final double longitude;

	public GOPersonalMarker(GOMarker.VenueInfos infos) {
		this.latitude = infos.getLatitude();
		this.longitude = infos.getLongitude();
		setVenueTitle(infos.getTitle());
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
