package com.allevan.android.goevent.goframework.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's position for the screens that follow it: while at least one listener tracks it, the
 * enabled providers report each move (update type UPDATE_LOCATION) and the switching of providers.
 * Without the location permission nothing is tracked.
 */
public class GOLocationManager {

	public static final int UPDATE_LOCATION = 1027;

	/**
	 * Updates come at most every 10 s and after moves of at least 10 m.
	 */
	private static final long MIN_TIME_MS = 10 * 1000;
	private static final float MIN_DISTANCE_M = 10;
	/** A walk of 5 km/h, and no walking time beyond 5 km. */
	private static final float WALK_METERS_PER_MINUTE = 83.3f;
	private static final float MAX_WALK_METERS = 5000;

	public interface LocationSimpleListener {
		void onLocationProviderChanged();

		void update(int updateType, Location location);
	}

	private static GOLocationManager instance;

	private final Context context;
	private final LocationManager locationManager;
	private final List<LocationSimpleListener> listeners = new CopyOnWriteArrayList<>();
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			for (LocationSimpleListener listener : listeners) {
				listener.update(UPDATE_LOCATION, location);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
			onProvidersChanged();
		}

		@Override
		public void onProviderDisabled(String provider) {
			onProvidersChanged();
		}
	};

	private GOLocationManager(Context context) {
		this.context = context.getApplicationContext();
		locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized GOLocationManager from(Context context) {
		if (instance == null) {
			instance = new GOLocationManager(context);
		}
		return instance;
	}

	/**
	 * The listener is told of the moves from now on; the first time, also of the last position known.
	 */
	public void startTrackingPosition(LocationSimpleListener listener, boolean firstTime) {
		// Without the permission, the listener is not added and gets no last position either.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// Duplicates are ignored, so one stop removes a listener.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		// Updates are requested only when the first listener arrives, on the providers enabled at
		// that moment.
		if (listeners.size() == 1) {
			for (String provider : locationManager.getProviders(true)) {
				// The main looper, so listeners are called on the main thread.
				locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, locationListener, Looper.getMainLooper());
			}
		}
		if (firstTime) {
			Location last = null;
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				// The newest fix across all enabled providers, by its time.
				if (location != null && (last == null || location.getTime() > last.getTime())) {
					last = location;
				}
			}
			if (last != null) {
				listener.update(UPDATE_LOCATION, last);
			}
		}
	}

	public void stopTrackingPosition(LocationSimpleListener listener) {
		listeners.remove(listener);
		// Updates stop when the last listener leaves.
		if (listeners.isEmpty()) {
			locationManager.removeUpdates(locationListener);
		}
	}

	/**
	 * @return the time it takes to walk from the user to the place ("%d min", text 102730), or empty
	 * when it is too far to walk
	 */
	public String timeForUserToWalk(Location userLocation, LatLng destination, Activity activity) {
		float[] distance = new float[1];
		Location.distanceBetween(userLocation.getLatitude(), userLocation.getLongitude(), destination.latitude, destination.longitude, distance);
		if (distance[0] > MAX_WALK_METERS) {
			return "";
		}
		// 1200 m / 83.3 is about 14.4, giving 14 min. Under about 42 m it rounds to 0, which is
		// shown as 1. At the 5000 m limit it is 60 min.
		return String.format(GOTextManager.from(activity).getString(102730), Math.max(1, Math.round(distance[0] / WALK_METERS_PER_MINUTE)));
	}

	private void onProvidersChanged() {
		for (LocationSimpleListener listener : listeners) {
			listener.onLocationProviderChanged();
		}
	}
}
