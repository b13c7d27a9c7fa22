package com.allevan.android.goevent.goframework;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * An activity that shows the app's screens (GOFragment).
 */
public interface GOBaseActivity {

	/**
	 * The metrics name for what the activity shows now.
	 */
	String getMetricsViewName();

	/**
	 * Shows a new screen of this class, with these arguments, in place of the current one.
	 * @return the new screen, or null when it could not be made
	 */
	Fragment replaceFragment(Class<? extends GOFragment> fragmentClass, Bundle args);
}
