package com.allevan.android.goevent.modules.googlemap;

import java.io.Serializable;

/**
 * A venue's marker on the festival map.
 */
public class GOMarker {

	private String venueTitle;

	public String getVenueTitle() {
		return venueTitle;
	}

	public void setVenueTitle(String venueTitle) {
		this.venueTitle = venueTitle;
	}

	/**
	 * What a marker shows of its venue; travels in a Bundle (ARGS_VENUE_INFOS) to open the map on
	 * one venue. A null venue id is a custom place.
	 */
	public static class VenueInfos implements Serializable {
		private final Double latitude;
		private final Double longitude;
		private final Integer venueId;
		private final String title;
		private final String subtitle;
		private final String photoSuffix;
		private final String pinImage;
		private final String pinColor;
		private final boolean isRateable;

		public VenueInfos(Double latitude, Double longitude, Integer venueId, String title, String subtitle,
				String photoSuffix, String pinImage, String pinColor, boolean isRateable) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.venueId = venueId;
			this.title = title;
			this.subtitle = subtitle;
			this.photoSuffix = photoSuffix;
			this.pinImage = pinImage;
			this.pinColor = pinColor;
			this.isRateable = isRateable;
		}

		public Double getLatitude() {
			return latitude;
		}

		public Double getLongitude() {
			return longitude;
		}

		public Integer getVenueId() {
			return venueId;
		}

		public String getTitle() {
			return title;
		}
	}
}
