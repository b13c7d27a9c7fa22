package com.allevan.android.goevent.goframework.util;

import android.content.Context;

/**
 * The app as its user knows it.
 */
public class GOAppInfo {

	/**
	 * The app's name (its label), which texts such as "%s sur Deezer" are filled with.
	 */
	public static String getProjectName(Context context) {
		// This is the label as the device shows it, so it may be localised.
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
