package com.allevan.android.goevent.goframework.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.Date;

/**
 * A Facebook friend the friends finder places on the map: the friend's project id (upid), name,
 * picture, last position and its time, and the id of the map marker showing the friend. It travels
 * in intents, so its position is kept as two numbers (LatLng is no Serializable).
 */
public class Friend implements Serializable {

	private final String upid;
	private final String facebookId;
	private String name;
	private String picture;
	/**
	 * Boxed doubles, so having no position is told apart from the point (0, 0).
	 */
	private Double latitude;
	private Double longitude;
	private Date lastLocationUpdateDate;
	private String markerId;

	/**
	 * Note the argument order: name and picture come before facebookId.
	 */
	public Friend(String upid, String name, String picture, String facebookId, LatLng position, Date lastLocationUpdateDate, String markerId) {
		this.upid = upid;
		this.name = name;
		this.picture = picture;
		this.facebookId = facebookId;
		setPosition(position);
		this.lastLocationUpdateDate = lastLocationUpdateDate;
		this.markerId = markerId;
	}

	public String getUpid() {
		return upid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	/** @return the last position, or null when the friend has none */
	public LatLng getPosition() {
		// A new LatLng is built on each call; with only one coordinate set, the result is null.
		return latitude == null || longitude == null ? null : new LatLng(latitude, longitude);
	}

	public void setPosition(LatLng position) {
		// Both coordinates are set together, so they are either both null or both present.
		latitude = position == null ? null : position.latitude;
		longitude = position == null ? null : position.longitude;
	}

	public Date getLastLocationUpdateDate() {
		return lastLocationUpdateDate;
	}

	public void setLastLocationUpdateDate(Date lastLocationUpdateDate) {
		this.lastLocationUpdateDate = lastLocationUpdateDate;
	}

	public String getMarkerId() {
		return markerId;
	}

	public void setMarkerId(String markerId) {
		this.markerId = markerId;
	}
}
