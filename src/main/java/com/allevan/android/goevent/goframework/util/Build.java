package com.allevan.android.goevent.goframework.util;

import com.allevan.android.goevent.BuildConfig;

/**
 * The build's modes, from BuildConfig.
 */
public class Build {

	/**
	 * SERVER_MODE 0 is the production servers; any other mode uses the pre-production ones.
	 */
	public static boolean isServerProductionMode() {
		return BuildConfig.SERVER_MODE == 0;
	}
}
