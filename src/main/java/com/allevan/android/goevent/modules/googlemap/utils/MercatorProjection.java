package com.allevan.android.goevent.modules.googlemap.utils;

import com.google.android.gms.maps.model.LatLng;

/**
 * The map's Web Mercator projection: a place to the position of the tile that holds it, at a zoom
 * (2^zoom tiles across the world).
 */
public class MercatorProjection {

	/**
	 * A tile position; the fractions tell where in the tile.
	 */
	public static class GeoPoint {
		public final double x;
		public final double y;

		public GeoPoint(double x, double y) {
			this.x = x;
			this.y = y;
		}
	}

	public GeoPoint fromLatLngToTilePos(LatLng latLng, int zoom) {
		double tiles = Math.pow(2, zoom);
		double lat = Math.toRadians(latLng.latitude);
		// Longitude -180 gives 0 and 180 gives tiles; at zoom 1, longitude 0 gives x 1.0.
		double x = (latLng.longitude + 180) / 360 * tiles;
		// 0 at the top edge, tiles at the bottom; the equator gives tiles / 2.
		double y = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * tiles;
		return new GeoPoint(x, y);
	}
}
