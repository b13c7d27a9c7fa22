package com.allevan.android.goevent.goframework.manager.map.model;

/**
 * Where a venue stands on one map (the map's own position for it, overriding the venue's).
 */
public class VenueLocation {

	private final int mapId;
	private final int venueId;
	private final double latitudeOverride;
	private final double longitudeOverride;

	/**
	 * Built from one MapVenues row; a map holds at most one per venue id.
	 */
	public VenueLocation(int mapId, int venueId, double latitudeOverride, double longitudeOverride) {
		this.mapId = mapId;
		this.venueId = venueId;
		this.latitudeOverride = latitudeOverride;
		this.longitudeOverride = longitudeOverride;
	}

	public int getMapId() {
		return mapId;
	}

	public int getVenueId() {
		return venueId;
	}

	public double getLatitudeOverride() {
		return latitudeOverride;
	}

	public double getLongitudeOverride() {
		return longitudeOverride;
	}
}
