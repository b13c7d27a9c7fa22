package com.allevan.android.goevent.goframework.audio.spotify;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.util.GOUtils;

/**
 * The user's Spotify session, kept in the app's preferences (GOUtils' Spotify keys): the access token a
 * sign-in gave, valid until it expires, and the refresh token that can renew it.
 */
public class GOSpotify {

	/**
	 * Valid only with a non-empty access token whose expiry, in epoch milliseconds, is still
	 * ahead. A null context counts as invalid.
	 */
	public static boolean isTokenValid(Context context) {
		if (context == null) return false;
		SecureSharedPreferences preferences = new SecureSharedPreferences(GOUtils.SHARED_PREFS, context);
		return !TextUtils.isEmpty(preferences.getString(GOUtils.getSpotifyAccessToken(), null))
				&& preferences.getLong(GOUtils.getSpotifyTokenExpiration(), 0) > System.currentTimeMillis();
	}

	/**
	 * This doesn't depend on the access token's expiry, so it can be true while isTokenValid is
	 * false.
	 */
	public static boolean canRefreshToken(Context context) {
		return context != null && !TextUtils.isEmpty(new SecureSharedPreferences(GOUtils.SHARED_PREFS, context)
				.getString(GOUtils.getSpotifyRefreshToken(), null));
	}

	/**
	 * Keeps the session a sign-in gave: "access_token", "expires_in" (seconds, as text) and, when there is one,
	 * "refresh_token".
	 */
	public static void saveSession(Context context, Bundle values) {
		// "3600" stores now + 3 600 000 ms. A missing value means 0, so the token is expired at
		// once. Non-numeric text throws before anything is written.
		long expiresIn = Long.parseLong(values.getString("expires_in", "0"));
		new SecureSharedPreferences(GOUtils.SHARED_PREFS, context).edit()
				.putString(GOUtils.getSpotifyAccessToken(), values.getString("access_token"))
				.putLong(GOUtils.getSpotifyTokenExpiration(), System.currentTimeMillis() + expiresIn * 1000)
				.putString(GOUtils.getSpotifyRefreshToken(), values.getString("refresh_token"))
				.apply();
	}
}
