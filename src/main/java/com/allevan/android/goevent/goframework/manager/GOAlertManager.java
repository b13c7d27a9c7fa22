package com.allevan.android.goevent.goframework.manager;

import android.content.Context;

import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.util.GOUtils;

/**
 * Alerts: the reminders before a favorite show starts. They are on when the content's setting
 * alerts_enabled is, and come the user's chosen number of minutes before the show (the setting
 * alert_time_before until the user chooses).
 */
public class GOAlertManager {

	private static GOAlertManager instance;

	private final Context context;

	private GOAlertManager(Context context) {
		this.context = context;
	}

	public static synchronized GOAlertManager from(Context context) {
		Context app = context.getApplicationContext();
		// Rebuilt when given a different application context, so the held context is always the
		// current one.
		if (instance == null || instance.context != app) {
			instance = new GOAlertManager(app);
		}
		return instance;
	}

	public boolean areAlertsEnabled() {
		return GOConfigManager.from(context).getBoolean("alerts_enabled");
	}

	/**
	 * @return minutes before the show
	 */
	public int getAlertTimeBefore() {
		// "15" with nothing stored gives 15 minutes, and a missing setting gives 0. The setting is
		// parsed even when the user has chosen, so non-numeric text throws.
		String defaultTime = GOConfigManager.from(context).getString("alert_time_before");
		return new SecureSharedPreferences(GOUtils.SHARED_PREFS, context)
				.getInt(GOUtils.getAlertTimeKey(), defaultTime == null ? 0 : Integer.parseInt(defaultTime));
	}
}
