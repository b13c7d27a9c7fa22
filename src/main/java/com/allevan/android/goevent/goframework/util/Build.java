package com.allevan.android.goevent.goframework.util;

import com.allevan.android.goevent.BuildConfig;

import java.util.Locale;

/**
 * The build's modes, from BuildConfig.
 */
public class Build {

	/**
	 * SERVER_MODE 0 is the production servers; any other mode uses the pre-production ones.
	 */
	public static boolean isServerProductionMode() {
		// Any value other than 0 counts as non-production.
		return BuildConfig.SERVER_MODE == 0;
	}

	/**
	 * The content database's file name for a language index and a content version.
	 */
	public static String getDatabaseName(int langIndex, int version) {
		// The version comes first: langIndex 1 with version 12 gives "schedule_v12_1.sqlite".
		// Locale.US keeps the digits ASCII whatever the device's locale.
		return String.format(Locale.US, "schedule_v%d_%d.sqlite", version, langIndex);
	}

	/**
	 * True when the app runs under fastlane's screengrab, which puts its class on the class path.
	 */
	public static boolean isScreengrabMode() {
		try {
			// Only whether the class loads matters; no instance is made.
			Class.forName("tools.fastlane.screengrab.Screengrab");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
