package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' classic Tracker (com.google.android.gms.analytics.Tracker), which
 * no registry serves. Each hit it sends carries the tracker's own parameters (tracking id, screen
 * name, advertising id collection) under the hit's own, and goes to its GoogleAnalytics to wait
 * for dispatch.
 */
public class Tracker {

    final GoogleAnalytics analytics;
    private final Map<String, String> params = new HashMap<>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        params.put("&tid", trackingId);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        params.put("&ate", enabled ? "1" : "0");
    }

    /** The screen name stays set and goes with every later hit. */
    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> full = new HashMap<>(params);
        full.putAll(hit);
        analytics.queue(full);
    }
}
