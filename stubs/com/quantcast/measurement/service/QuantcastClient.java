package com.quantcast.measurement.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Quantcast's measurement client (com.quantcast.measurement.service.QuantcastClient),
 * which no registry serves: static calls that keep what they are sent (the session's API key,
 * started activities, events, user identifier) in place of uploading it, so a test can read it.
 */
public final class QuantcastClient {

    private static final List<String> events = new ArrayList<>();
    private static String apiKey;
    private static String userIdentifier;
    private static int activeActivities;

    private QuantcastClient() {
    }

    /** Opens (or keeps open) the measurement session for a started activity. */
    public static synchronized void activityStart(Context context, String key, String userId, String[] labels) {
        apiKey = key;
        userIdentifier = userId;
        activeActivities++;
    }

    /** The session ends when the last started activity stops. */
    public static synchronized void activityStop() {
        if (activeActivities > 0) {
            activeActivities--;
        }
    }

    public static synchronized void logEvent(String name) {
        events.add(name);
    }

    /** A null identifier clears it. */
    public static synchronized void recordUserIdentifier(String userId) {
        userIdentifier = userId;
    }

    public static synchronized boolean isSessionOpen() {
        return activeActivities > 0;
    }

    public static synchronized String getApiKey() {
        return apiKey;
    }

    public static synchronized List<String> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized String getUserIdentifier() {
        return userIdentifier;
    }
}
