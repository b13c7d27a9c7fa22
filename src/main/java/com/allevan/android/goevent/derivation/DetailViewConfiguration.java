package com.allevan.android.goevent.derivation;

import com.allevan.android.goevent.goframework.GOFragment;

/**
 * The detail screen of each object type (1 show, 2 artist, 3 event, 4 venue).
 */
public class DetailViewConfiguration {

	public static Class<? extends GOFragment> getDetailClassForType(int type) {
		return null;
	}
}
