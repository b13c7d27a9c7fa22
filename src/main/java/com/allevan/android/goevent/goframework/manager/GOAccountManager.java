package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.modules.base.favorites.FavoritesSyncService;

/**
 * The user's account on the festival's account server (GC account): its user project id (-1 while
 * there is none), the service it signed in with, and whether the user shares favorites.
 */
public class GOAccountManager {

	private static final String SERVICE_TYPE_KEY = "service_type";
	private static final String FACEBOOK_SERVICE = "facebook";

	private static GOAccountManager instance;

	private final Context context;
	private final SharedPreferences preferences;

	private GOAccountManager(Context context) {
		// The application context, because the single instance outlives the activity that first
		// asked for it.
		this.context = context.getApplicationContext();
		// Account data has its own file, apart from SHARED_PREFS, so clearing it leaves the other
		// settings.
		preferences = new SecureSharedPreferences(GOUtils.getGcUser(), this.context);
	}

	/**
	 * The first caller's context is used. Later contexts are ignored.
	 */
	public static synchronized GOAccountManager from(Context context) {
		if (instance == null) {
			instance = new GOAccountManager(context);
		}
		return instance;
	}

	public int getUserProjectId() {
		// -1 means no account.
		return preferences.getInt(GOUtils.getGcUserIdKey(), -1);
	}

	/** The service the account signed in with ("facebook"), or null with no account. */
	public String getServiceType() {
		return preferences.getString(SERVICE_TYPE_KEY, null);
	}

	/**
	 * Stores the account the server signed the user in with: its user project id and service.
	 */
	public void setUser(int userProjectId, String serviceType) {
		preferences.edit().putInt(GOUtils.getGcUserIdKey(), userProjectId).putString(SERVICE_TYPE_KEY, serviceType).apply();
	}

	/**
	 * Stores whether the user shares favorites; with sync, the account server is told at once
	 * through a favorites sync.
	 */
	public void enableFavoriteSharing(boolean enabled, boolean sync) {
		// Stored in SHARED_PREFS, so the choice survives onFacebookLoggedOff's clear. Without
		// sync, only this local setting changes.
		new SecureSharedPreferences(GOUtils.SHARED_PREFS, context).putBoolean(GOUtils.getShareFavoritesKey(), enabled);
		if (sync) {
			context.startService(new Intent(context, FavoritesSyncService.class));
		}
	}

	/** An account signed in with Facebook ends with the Facebook session. */
	public void onFacebookLoggedOff() {
		if (FACEBOOK_SERVICE.equals(getServiceType())) {
			// Clears the whole account file: the user project id reads -1 again and the service
			// type null. Accounts from other services are kept.
			preferences.edit().clear().apply();
		}
	}
}
