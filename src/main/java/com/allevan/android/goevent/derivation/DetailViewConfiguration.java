package com.allevan.android.goevent.derivation;

import com.allevan.android.goevent.goframework.GOFragment;
import com.allevan.android.goevent.modules.base.schedule.detail.DetailFragment;

/**
 * The detail screen of each object type (1 show, 2 artist, 3 event, 4 venue): one screen that
 * reads the type from its arguments.
 */
public class DetailViewConfiguration {

	public static Class<? extends GOFragment> getDetailClassForType(int type) {
		// Any other type, 0 and negatives included, gets null: no detail screen.
		return type >= 1 && type <= 4 ? DetailFragment.class : null;
	}
}
