/*
 * Sets a view's background only when the view is not null; a null view is ignored.
 */
package com.allevan.android.goevent.gcframework.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Small helpers on views.
 */
public class GCViewUtils {

	public static void setBackground(View view, Drawable background) {
		if (view != null) {
			view.setBackground(background);
		}
	}
}
