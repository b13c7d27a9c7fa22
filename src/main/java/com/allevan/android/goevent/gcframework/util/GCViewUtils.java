package com.allevan.android.goevent.gcframework.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View helpers.
 */
public class GCViewUtils {

	/** Sets the view's background; no view, nothing. */
	public static void setBackground(View view, Drawable background) {
		if (view != null) {
			view.setBackground(background);
		}
	}
}
