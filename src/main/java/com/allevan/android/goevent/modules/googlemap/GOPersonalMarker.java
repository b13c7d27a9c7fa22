package com.allevan.android.goevent.modules.googlemap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * A place the user marked on a map, with the title the user gave it. Built from its VenueInfos, it
 * is the model GOMapManager keeps for its map; create also puts it on the map, with the pin
 * "maps_personal_pin".
 */
public class GOPersonalMarker extends GOMarker {

	/**
	 * Kept from the VenueInfos so create can place the pin and the id can be built without the
	 * map.
	 */
	private final double latitude;
	private final double longitude;

	public GOPersonalMarker(GOMarker.VenueInfos infos) {
		this.latitude = infos.getLatitude();
		this.longitude = infos.getLongitude();
		setVenueTitle(infos.getTitle());
		setVenuePinImage("maps_personal_pin");
	}

	/**
	 * The marker on the map of this id (GOMapManager keeps it per map).
	 */
	public static GOPersonalMarker create(GoogleMap googleMap, GOMarker.VenueInfos infos, int mapId) {
		GOPersonalMarker marker = new GOPersonalMarker(infos);
		marker.attach(googleMap, new LatLng(marker.latitude, marker.longitude));
		return marker;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public int getSearchableType() {
		return GoogleMapFragment.MarkerType.MARKER_PERSONAL;
	}

	/**
	 * Its place, which stays as the marker is made again.
	 */
	@Override
	public String getSearchableId() {
		// Built only from the coordinates, so two markers at the same place share an id: 48.85 and
		// 2.35 give "48.85,2.35".
		return latitude + "," + longitude;
	}
}
