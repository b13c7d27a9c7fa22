package com.allevan.android.goevent.gcframework.util;

import android.app.Activity;

/**
 * Measures for views added straight to the window's decor view, which lies under the status bar.
 */
public class GCDecorViewHack {

	/**
	 * @return the system status bar's height in pixels, 0 when the system gives none
	 */
	public static int getStatusBarHeight(Activity activity) {
		// The status bar height is looked up by name among the platform's own dimensions. An id of
		// 0 means the platform defines none, so the height is 0.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
	}
}
