/*
 * Stores favorites as one JSON array string in SecureSharedPreferences and re-reads and rewrites
 * the whole array on each call, so no list is kept in memory. The synchronized blocks make each
 * read, check and write step atomic within this instance, and listeners are then called outside
 * the lock. from replaces the singleton when given a different application context, and a new
 * instance starts with no listeners.
 */
package com.allevan.android.goevent.goframework.manager;

import android.content.Context;

import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.util.GOUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's favorites, each an object type and id (1: show, 4: venue...), kept as a JSON list of
 * {"type", "id"} in the preferences (key GOUtils.getFavoriteKey()). Favorite listeners hear every
 * change; user favorite listeners hear each added favorite.
 */
public class GOFavoriteManager {

	public interface FavoriteListener {
		void onFavoriteChanged(boolean favorite);
	}

	public interface UserFavoriteListener {
		void onUserAddedAFavorite();
	}

	private static GOFavoriteManager instance;

	private final Context context;
	/**
	 * Copy-on-write lists let listeners be added or removed while a notification loop runs, and
	 * the loop sees the list as it was when it started.
	 */
	private final List<FavoriteListener> favoriteListeners = new CopyOnWriteArrayList<>();
	private final List<UserFavoriteListener> userFavoriteListeners = new CopyOnWriteArrayList<>();

	private GOFavoriteManager(Context context) {
		this.context = context;
	}

	public static synchronized GOFavoriteManager from(Context context) {
		Context app = context.getApplicationContext();
		// Compared by identity: a different application context object gives a fresh instance.
		if (instance == null || instance.context != app) {
			instance = new GOFavoriteManager(app);
		}
		return instance;
	}

	public void addFavoriteListener(FavoriteListener listener) {
		favoriteListeners.add(listener);
	}

	public void removeFavoriteListener(FavoriteListener listener) {
		favoriteListeners.remove(listener);
	}

	public void addUserFavoriteListener(UserFavoriteListener listener) {
		userFavoriteListeners.add(listener);
	}

	public void removeUserFavoriteListener(UserFavoriteListener listener) {
		userFavoriteListeners.remove(listener);
	}

	public synchronized boolean isFavorite(int type, int id) {
		return indexOf(load(), type, id) >= 0;
	}

	/** The ids of the favorites of this object type, in the order they were added. */
	public synchronized List<String> getFavoriteIds(int type) {
		JSONArray favorites = load();
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < favorites.length(); i++) {
			// optInt returns 0 for a missing key, so an entry without a type matches only type 0;
			// ids come back as decimal strings.
			if (favorites.optJSONObject(i).optInt("type") == type) ids.add(String.valueOf(favorites.optJSONObject(i).optInt("id")));
		}
		return ids;
	}

	public void addFavorite(int type, int id) {
		synchronized (this) {
			JSONArray favorites = load();
			// Adding a favorite that is already there returns before saving, so listeners hear
			// nothing.
			if (indexOf(favorites, type, id) >= 0) return;
			try {
				favorites.put(new JSONObject().put("type", type).put("id", id));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			save(favorites);
		}
		// Listeners run after the synchronized block, on the calling thread, and see the list
		// already saved.
		for (FavoriteListener listener : favoriteListeners) {
			listener.onFavoriteChanged(true);
		}
		for (UserFavoriteListener listener : userFavoriteListeners) {
			listener.onUserAddedAFavorite();
		}
	}

	public void removeFavorite(int type, int id) {
		synchronized (this) {
			JSONArray favorites = load();
			int index = indexOf(favorites, type, id);
			// Removing a favorite that isn't there returns early with no notification.
			if (index < 0) return;
			favorites.remove(index);
			save(favorites);
		}
		for (FavoriteListener listener : favoriteListeners) {
			listener.onFavoriteChanged(false);
		}
	}

	private JSONArray load() {
		try {
			// An absent key reads as "[]", an empty list; stored text that is not a JSON array
			// throws.
			return new JSONArray(preferences().getString(GOUtils.getFavoriteKey(), "[]"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void save(JSONArray favorites) {
		preferences().putString(GOUtils.getFavoriteKey(), favorites.toString());
	}

	private static int indexOf(JSONArray favorites, int type, int id) {
		for (int i = 0; i < favorites.length(); i++) {
			JSONObject favorite = favorites.optJSONObject(i);
			if (favorite.optInt("type") == type && favorite.optInt("id") == id) return i;
		}
		return -1;
	}

	private SecureSharedPreferences preferences() {
		return new SecureSharedPreferences(GOUtils.SHARED_PREFS, context);
	}
}
