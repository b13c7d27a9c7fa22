/*
 * Paints an activity's window background with the content's application_general_background colour;
 * a null activity is skipped.
 */
package com.allevan.android.goevent.goframework;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import com.allevan.android.goevent.goframework.manager.GOColorManager;

/**
 * The app's background behind a screen: the content's colour application_general_background.
 */
public class GOBackground {

	public static void setBackground(Activity activity) {
		if (activity != null) {
			activity.getWindow().setBackgroundDrawable(new ColorDrawable(GOColorManager.from(activity).getColor("application_general_background")));
		}
	}
}
