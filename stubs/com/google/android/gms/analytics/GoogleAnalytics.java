package com.google.android.gms.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics' classic API (com.google.android.gms.analytics.GoogleAnalytics),
 * which no registry serves. Hits sent through its trackers wait locally until they are
 * dispatched, by dispatchLocalHits() or once the local dispatch period has passed; dispatched hits
 * are kept in place of being uploaded, so a test can read them. While opted out no hit is kept.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Map<String, String>> localHits = new ArrayList<>();
    private final List<Map<String, String>> dispatchedHits = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dispatcher = this::dispatchLocalHits;
    /**
     * Starts at 0, so hits wait for dispatchLocalHits; the library dispatches every 30 minutes by
     * default.
     */
    private int localDispatchPeriod;
    private boolean dryRun;
    private boolean appOptOut;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /** Seconds between automatic dispatches; 0 or less dispatches only on request. */
    public void setLocalDispatchPeriod(int seconds) {
        localDispatchPeriod = seconds;
    }

    /** In a dry run, dispatched hits are dropped rather than sent. */
    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    /** Opting out drops the hits waiting locally and keeps none sent afterwards. */
    public synchronized void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
        if (optOut) {
            localHits.clear();
        }
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }

    public synchronized void dispatchLocalHits() {
        handler.removeCallbacks(dispatcher);
        if (!dryRun) {
            dispatchedHits.addAll(localHits);
        }
        localHits.clear();
    }

    synchronized void queue(Map<String, String> hit) {
        if (appOptOut) {
            return;
        }
        localHits.add(hit);
        if (localDispatchPeriod > 0 && localHits.size() == 1) {
            handler.postDelayed(dispatcher, localDispatchPeriod * 1000L);
        }
    }

    /** The hits waiting for the next dispatch. */
    public synchronized List<Map<String, String>> getLocalHits() {
        return new ArrayList<>(localHits);
    }

    /** The hits dispatched so far, oldest first. */
    public synchronized List<Map<String, String>> getDispatchedHits() {
        return new ArrayList<>(dispatchedHits);
    }
}
