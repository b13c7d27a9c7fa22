package com.garlemex.sdk.connect;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Deezer SDK's SessionStore (com.garlemex.sdk.connect.SessionStore), which no
 * registry serves: saves a DeezerConnect's session in the app's preferences, per app id, and
 * restores it.
 */
public class SessionStore {

    private static final String PREFERENCES = "deezer-session";

    public boolean save(DeezerConnect connect, Context context) {
        if (!connect.isSessionValid()) {
            return false;
        }
        return preferences(context).edit().putString(connect.getAppId(), connect.getAccessToken()).commit();
    }

    public boolean restore(DeezerConnect connect, Context context) {
        String token = preferences(context).getString(connect.getAppId(), null);
        connect.setAccessToken(token);
        return token != null;
    }

    public void clear(Context context) {
        preferences(context).edit().clear().apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
