/*
 * Holds one map's settings as read-only values: centre point and radius, identity and sort order,
 * flags for geolocated background and friend finder, and overlay zoom range and file suffix. Venue
 * locations and personal markers start as empty collections owned by the instance. Their getters
 * hand out those same collections, so callers fill and change them in place.
 */
package com.allevan.android.goevent.goframework.manager.map.model;

import android.util.SparseArray;

import com.allevan.android.goevent.modules.googlemap.GOPersonalMarker;

import java.util.ArrayList;

public class Map {

    private double centerLatitude;
    private double centerLongitude;
    private int centerRadius;
    private int id;
    private int sortOrder;
    private String name;
    /**
     * Boxed flags keep whatever the constructor received, null included, and their getters return
     * them unchanged.
     */
    private Boolean geolocatedBackground;
    private Boolean friendFinderActivated;
    /**
     * Keyed by int, so lookups go through SparseArray rather than a map with boxed keys.
     */
    private SparseArray<VenueLocation> venueLocations;
    private ArrayList<GOPersonalMarker> personalMarkers;

    /**
     * Overlay stuff
     */
    private Boolean overlay;
    private float overlayMinZoomLevel;
    private float overlayMaxZoomLevel;
    /**
     * Stored boxed but always set from an int, so getZoomLevelForVenues never unboxes null.
     */
    private Integer zoomLevelForVenues;

    private String overlaySuffix;

    public Map(int id,
               String name,
               Boolean geolocatedBackground,
               double centerLatitude,
               double centerLongitude,
               int centerRadius,
               Boolean friendFinderActivated,
               int sortOrder,
               Boolean overlay,
               float overlayMinZoomLevel,
               float overlayMaxZoomLevel,
               String overlaySuffix,
               int zoomLevelForVenues) {

        this.id = id;
        this.name = name;
        this.geolocatedBackground = geolocatedBackground;
        this.centerLatitude = centerLatitude;
        this.centerLongitude = centerLongitude;
        this.centerRadius = centerRadius;
        this.friendFinderActivated = friendFinderActivated;
        this.sortOrder = sortOrder;
        this.venueLocations = new SparseArray<VenueLocation>();
        this.personalMarkers = new ArrayList<>();

        this.overlay = overlay;
        this.overlayMinZoomLevel = overlayMinZoomLevel;
        this.overlayMaxZoomLevel = overlayMaxZoomLevel;
        this.overlaySuffix = overlaySuffix;
        this.zoomLevelForVenues = zoomLevelForVenues;

    }

    public double getCenterLatitude() {
        return this.centerLatitude;
    }

    public double getCenterLongitude() {
        return this.centerLongitude;
    }

    /**
     * Widens the stored int radius to float, so a radius of 500 comes back as 500.0f.
     */
    public float getCenterRadius() {
        return this.centerRadius;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public float getOverlayMaxZoomLevel() {
        return this.overlayMaxZoomLevel;
    }

    public float getOverlayMinZoomLevel() {
        return this.overlayMinZoomLevel;
    }

    public String getOverlaySuffix() {
        return this.overlaySuffix;
    }

    public ArrayList<GOPersonalMarker> getPersonalMarkers() {
        return this.personalMarkers;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public SparseArray<VenueLocation> getVenueLocations() {
        return this.venueLocations;
    }

    public int getZoomLevelForVenues() { return this.zoomLevelForVenues; }

    public Boolean hasGeolocatedBackground() {
        return this.geolocatedBackground;
    }

    /**
     * Returns the overlay flag as passed in, which can disagree with isWithOverlay because that
     * method looks only at the suffix.
     */
    public Boolean hasOverlay() {
        return this.overlay;
    }

    public Boolean isFriendFinderActivated() {
        return this.friendFinderActivated;
    }

    /**
     * True only for a non-null, non-empty suffix: null and an empty string give false, while a
     * single-space suffix gives true.
     */
    public Boolean isWithOverlay() {
        return (overlaySuffix != null && overlaySuffix.length() > 0);
    }

}
