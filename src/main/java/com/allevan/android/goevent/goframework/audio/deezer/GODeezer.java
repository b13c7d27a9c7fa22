package com.allevan.android.goevent.goframework.audio.deezer;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.goframework.util.GOUserSession;
import com.garlemex.sdk.connect.DeezerConnect;
import com.garlemex.sdk.connect.SessionStore;

/**
 * The user's Deezer session, held by GOUserSession: the Deezer SDK's connection for the app's id,
 * restored from the session the SDK stored, and the Deezer logo the app shows.
 */
public class GODeezer {

    private final DeezerConnect deezerConnect;
    private final Logo logo;

    public GODeezer(Context context) {
        deezerConnect = new DeezerConnect(context, "YOUR_DEEZER_APP_ID");
        // A session the SDK stored in an earlier run is valid at once. GOAudioManager checks
        // isSessionValid() before offering Deezer.
        new SessionStore().restore(deezerConnect, context);
        logo = new Logo(context);
    }

    /** The session's GODeezer, or null when the session has none. */
    public static GODeezer from(Context context) {
        // Callers must handle null, as GOAudioManager.tellPreviewEnded does.
        return GOUserSession.from(context).getGCDeezer();
    }

    public DeezerConnect getDeezerConnect() {
        return deezerConnect;
    }

    public Logo getLogo() {
        return logo;
    }

    public static class Logo {

        private final Context context;

        /**
         * Package-private, so only GODeezer makes a Logo.
         */
        Logo(Context context) {
            this.context = context;
        }

        /** The design image "deezer_logo". */
        public Drawable getImageLogoDrawable() {
            return GOImageManager.from(context).getDesignDrawable("deezer_logo");
        }
    }
}
