package com.allevan.android.goevent.goframework.manager;

import android.app.Activity;
import android.content.Context;

import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.util.GOUtils;

/**
 * The colocator (proximity service) runs when the content's setting colocator_enabled is on,
 * onboarding is finished and the user has not turned it off (preference colocatorDisable). No
 * colocator SDK is part of the app, so running is the manager's own state.
 */
public class GOColocatorManager {

	private static GOColocatorManager instance;

	private final Context context;
	private boolean running;

	private GOColocatorManager(Context context) {
		this.context = context;
	}

	public static synchronized GOColocatorManager from(Context context) {
		Context app = context.getApplicationContext();
		// A new instance reads false until startStopIfNeeded runs.
		if (instance == null || instance.context != app) {
			instance = new GOColocatorManager(app);
		}
		return instance;
	}

	public void startStopIfNeeded(Activity activity) {
		SecureSharedPreferences preferences = new SecureSharedPreferences(GOUtils.SHARED_PREFS, context);
		// Recomputed on each call, so it turns off as well as on. Unfinished onboarding or the
		// user's disable flag keeps it off.
		running = GOConfigManager.from(context).getBoolean("colocator_enabled")
				&& preferences.getBoolean(GOUtils.getOnboardingIsFinishedKey(), false)
				&& !preferences.getBoolean(GOUtils.getColocatorDisable(), false);
	}

	/**
	 * Reflects the last startStopIfNeeded, not the current settings.
	 */
	public boolean isRunning() {
		return running;
	}
}
