package com.garlemex.sdk.connect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.garlemex.sdk.connect.event.DialogListener;

/**
 * Stand-in for the Deezer SDK's DeezerConnect (com.garlemex.sdk.connect.DeezerConnect), which no
 * registry serves: the Deezer session of an app id, its access token kept with SessionStore. The
 * sign-in service can't be had here: authorize signs in at once as the user the stand-in server's
 * Deezer handler knows (stubs/data/deezer.json), unless a test's own call to cancelNextSignInForTest
 * makes the next sign-in cancel, or to setNextAccessTokenForTest gives it another token.
 */
public class DeezerConnect {

    public static final String ACCESS_TOKEN = "access_token";

    private static final String SIGNED_IN_TOKEN = "deezer-token-camille";

    private static String nextAccessToken = SIGNED_IN_TOKEN;

    private final String appId;
    private String accessToken;

    public DeezerConnect(Context context, String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isSessionValid() {
        return accessToken != null;
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        String token;
        synchronized (DeezerConnect.class) {
            token = nextAccessToken;
            nextAccessToken = SIGNED_IN_TOKEN;
        }
        if (token == null) {
            listener.onCancel();
            return;
        }
        accessToken = token;
        Bundle values = new Bundle();
        values.putString(ACCESS_TOKEN, token);
        listener.onComplete(values);
    }

    /** Ends the session and forgets the stored one. */
    public void logout(Context context) {
        accessToken = null;
        new SessionStore().clear(context);
    }

    /** For tests only: the next sign-in completes with this access token. */
    public static synchronized void setNextAccessTokenForTest(String token) {
        nextAccessToken = token;
    }

    /** For tests only: the next sign-in cancels, as a user closing the page would. */
    public static synchronized void cancelNextSignInForTest() {
        nextAccessToken = null;
    }
}
