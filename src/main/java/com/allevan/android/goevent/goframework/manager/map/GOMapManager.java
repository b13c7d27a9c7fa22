/*
 * Loads the festival's maps once from the content database into an id-keyed SparseArray, attaching
 * each map's venue positions from MapVenues and the user's personal markers from one JSON object
 * in the secure preferences, whose keys are map ids as text. The loaded maps stay cached until
 * update(true) drops them, and the next getMaps call reads everything again. Adding or removing a
 * personal marker rewrites the whole stored JSON and then edits the cached map's marker list too.
 * Listeners sit in a copy-on-write list and are called from update outside the lock.
 */
package com.allevan.android.goevent.goframework.manager.map;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;

import com.allevan.android.goevent.goframework.manager.GOConfigManager;
import com.allevan.android.goevent.goframework.manager.map.model.Map;
import com.allevan.android.goevent.goframework.manager.map.model.VenueLocation;
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.modules.googlemap.GOMarker;
import com.allevan.android.goevent.modules.googlemap.GOPersonalMarker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The festival's maps, read from the content (tables Maps and MapVenues) with the user's personal
 * markers (kept per map as JSON in the preferences, key GOUtils.getMapPersonalMarkersKey()).
 * Listeners hear of each update.
 */
public class GOMapManager {

	/**
	 * Called from update, on the thread that calls update, after any change, including personal
	 * marker changes that did not reload the maps.
	 */
	public interface OnMapChangeListener {
		void onMapUpdated();
	}

	/**
	 * Replaced by from whenever it is asked with a different application context.
	 */
	private static GOMapManager instance;

	private final Context context;
	/**
	 * Copy-on-write, so update can loop over it without the lock while a listener adds or removes
	 * listeners inside onMapUpdated.
	 */
	private final List<OnMapChangeListener> listeners = new CopyOnWriteArrayList<>();
	/**
	 * Null until the first getMaps call and again after update(true); read and written only while
	 * holding this.
	 */
	private SparseArray<Map> maps;

	private GOMapManager(Context context) {
		this.context = context;
	}

	public static synchronized GOMapManager from(Context context) {
		// Only the application context is kept, so an activity passed in is not held by the
		// singleton.
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new GOMapManager(app);
		}
		return instance;
	}

	public void addOnMapChangeListener(OnMapChangeListener listener) {
		// The contains check means registering the same listener twice still notifies it once per
		// update.
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	public void removeOnMapChangeListener(OnMapChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The maps by id.
	 */
	public synchronized SparseArray<Map> getMaps() {
		// The load runs under the lock, so two threads asking at once do not both read the
		// database.
		if (maps == null) {
			maps = load();
		}
		return maps;
	}

	/**
	 * The maps in their sort order.
	 */
	public synchronized List<Map> getMapsList() {
		// A new list is built on every call, so callers may reorder or trim it freely.
		SparseArray<Map> all = getMaps();
		List<Map> list = new ArrayList<>();
		for (int i = 0; i < all.size(); i++) {
			list.add(all.valueAt(i));
		}
		// Collections.sort is stable, so equal sort orders keep the SparseArray's ascending ids:
		// ids 3 and 7 with order 1 and id 5 with order 2 come out as 3, 7, 5.
		Collections.sort(list, new Comparator<Map>() {
			@Override
			public int compare(Map a, Map b) {
				return Integer.compare(a.getSortOrder(), b.getSortOrder());
			}
		});
		return list;
	}

	public boolean hasMapWithFriendFinder() {
		for (Map map : getMapsList()) {
			// Anything but true, including null, counts as not activated.
			if (Boolean.TRUE.equals(map.isFriendFinderActivated())) return true;
		}
		return false;
	}

	/**
	 * The ids of the map's venues, comma separated (for an SQL IN list).
	 */
	public String getVenuesIds(Map map) {
		List<String> ids = new ArrayList<>();
		// The keys are venue ids, because load stores each VenueLocation under its venue id;
		// venues 9 and 4 give "4,9", since SparseArray keys are ascending, and a map with no
		// venues gives empty text.
		for (int i = 0; i < map.getVenueLocations().size(); i++) {
			ids.add(String.valueOf(map.getVenueLocations().keyAt(i)));
		}
		return TextUtils.join(",", ids);
	}

	/**
	 * The zoom of a map opened on one place: the setting map_default_zoom_level.
	 */
	public float getDefaultZoomLevel() {
		// Float.parseFloat throws NumberFormatException when the setting's text is not a number.
		return Float.parseFloat(GOConfigManager.from(context).getString("map_default_zoom_level"));
	}

	public synchronized void addPersonalMarker(GOPersonalMarker marker, int mapId) {
		// One preferences value holds every map's markers, so each change reads all of it and
		// writes all of it back; the lock keeps two changes from overwriting each other here.
		JSONObject all = loadPersonalMarkers();
		try {
			// The new array is put into all before the marker is added to it, so the marker ends
			// up inside what is saved.
			JSONArray markers = all.optJSONArray(String.valueOf(mapId));
			if (markers == null) {
				markers = new JSONArray();
				all.put(String.valueOf(mapId), markers);
			}
			// These field names must match the ones load reads back.
			markers.put(new JSONObject().put("latitude", marker.getLatitude()).put("longitude", marker.getLongitude())
					.put("title", marker.getVenueTitle()));
		} catch (JSONException e) {
			// JSONObject.put throws JSONException for a NaN or infinite number; the marker is then
			// neither saved nor added to the cached map.
			throw new IllegalStateException(e);
		}
		savePersonalMarkers(all);
		Map map = getMaps().get(mapId);
		// The loaded map gets the marker too, so its personal markers change without a reload.
		if (map != null) map.getPersonalMarkers().add(model(marker.getLatitude(), marker.getLongitude(), marker.getVenueTitle()));
	}

	/**
	 * Removes the map's personal markers at the marker's place.
	 */
	public synchronized void removePersonalMarker(GOPersonalMarker marker, int mapId) {
		JSONObject all = loadPersonalMarkers();
		JSONArray markers = all.optJSONArray(String.valueOf(mapId));
		if (markers == null) return;
		// Walking backwards keeps the indexes of unvisited entries valid after a removal; every
		// stored marker at exactly the same latitude and longitude is removed, whatever its title.
		for (int i = markers.length() - 1; i >= 0; i--) {
			JSONObject stored = markers.optJSONObject(i);
			if (stored.optDouble("latitude") == marker.getLatitude() && stored.optDouble("longitude") == marker.getLongitude()) {
				markers.remove(i);
			}
		}
		// Saved even when no marker matched.
		savePersonalMarkers(all);
		Map map = getMaps().get(mapId);
		if (map == null) return;
		// Same exact position match as for the stored markers, again walking backwards.
		for (int i = map.getPersonalMarkers().size() - 1; i >= 0; i--) {
			GOPersonalMarker model = map.getPersonalMarkers().get(i);
			if (model.getLatitude() == marker.getLatitude() && model.getLongitude() == marker.getLongitude()) {
				map.getPersonalMarkers().remove(i);
			}
		}
	}

	/**
	 * Tells the listeners the maps changed; with contentChanged, the maps are first read again from
	 * the content.
	 */
	public void update(boolean contentChanged) {
		if (contentChanged) {
			// Only the reset is locked; listeners run outside the lock, and one that calls getMaps
			// reloads the maps from the content.
			synchronized (this) {
				maps = null;
			}
		}
		for (OnMapChangeListener listener : listeners) {
			listener.onMapUpdated();
		}
	}

	public void update() {
		// Listeners only: the cached maps are kept as they are.
		update(false);
	}

	private SparseArray<Map> load() {
		SparseArray<Map> result = new SparseArray<>();
		Cursor cursor = GOSQLiteProvider.getInstance(context).getDatabase().rawQuery(
				"SELECT _id, name, geolocated_background, center_latitude, center_longitude, center_radius, friend_finder_activated, "
						+ "sort_order, overlay, overlay_min_zoom_level, overlay_max_zoom_level, overlay_suffix, zoom_level_for_venues FROM Maps", null);
		while (cursor.moveToNext()) {
			// Cursor columns are read by position, so they must follow the SELECT's order; an
			// integer flag is true only when it equals 1.
			Map map = new Map(cursor.getInt(0), cursor.getString(1), cursor.getInt(2) == 1, cursor.getDouble(3), cursor.getDouble(4),
					cursor.getInt(5), cursor.getInt(6) == 1, cursor.getInt(7), cursor.getInt(8) == 1, cursor.getFloat(9),
					cursor.getFloat(10), cursor.getString(11), cursor.getInt(12));
			result.put(map.getId(), map);
		}
		cursor.close();
		cursor = GOSQLiteProvider.getInstance(context).getDatabase().rawQuery(
				"SELECT map_id, venue_id, latitude, longitude FROM MapVenues", null);
		while (cursor.moveToNext()) {
			// A MapVenues row whose map is not in Maps is skipped; a second row for the same map
			// and venue replaces the first.
			Map map = result.get(cursor.getInt(0));
			if (map != null) {
				map.getVenueLocations().put(cursor.getInt(1), new VenueLocation(cursor.getInt(0), cursor.getInt(1), cursor.getDouble(2), cursor.getDouble(3)));
			}
		}
		cursor.close();
		JSONObject personalMarkers = loadPersonalMarkers();
		for (int i = 0; i < result.size(); i++) {
			// Stored markers of a map that is no longer in the content stay in the preferences but
			// are not loaded.
			JSONArray markers = personalMarkers.optJSONArray(String.valueOf(result.keyAt(i)));
			for (int j = 0; markers != null && j < markers.length(); j++) {
				JSONObject stored = markers.optJSONObject(j);
				// A missing latitude or longitude becomes NaN and a missing title empty text, as
				// optDouble and optString give them.
				result.valueAt(i).getPersonalMarkers().add(model(stored.optDouble("latitude"), stored.optDouble("longitude"), stored.optString("title")));
			}
		}
		return result;
	}

	private static GOPersonalMarker model(double latitude, double longitude, String title) {
		// Only the position and title come from the caller; the other VenueInfos values are the
		// same for every personal marker.
		return new GOPersonalMarker(new GOMarker.VenueInfos(latitude, longitude, -1, title, null, null, null, null, false));
	}

	private JSONObject loadPersonalMarkers() {
		try {
			// With nothing stored yet this starts from an empty object; stored text that is not a
			// JSON object throws IllegalStateException.
			return new JSONObject(preferences().getString(GOUtils.getMapPersonalMarkersKey(), "{}"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void savePersonalMarkers(JSONObject all) {
		preferences().putString(GOUtils.getMapPersonalMarkersKey(), all.toString());
	}

	private SecureSharedPreferences preferences() {
		// A new wrapper on each call, over the preferences file named by GOUtils.SHARED_PREFS.
		return new SecureSharedPreferences(GOUtils.SHARED_PREFS, context);
	}
}
