package com.allevan.android.goevent.goframework.util;

import android.content.Context;
import android.content.Intent;

import com.allevan.android.goevent.derivation.FeatureHelper;

/**
 * Links into the app itself: "internal://<feature>" opens that feature (FeatureHelper), a screen
 * in the modal activity.
 */
public class GOInternalUrlHelper {

	private static final String SCHEME = "internal://";

	public static boolean isAvailable(Context context, String url) {
		return getIntent(context, url) != null;
	}

	/**
	 * @return the intent that opens the link's feature, or null when it names none
	 */
	public static Intent getIntent(Context context, String url) {
		String feature = url.substring(SCHEME.length());
		FeatureHelper.FragmentIntent screen = FeatureHelper.getFragmentIntentForFeature(context, feature);
		// A feature that is a screen opens in the modal activity. Otherwise the feature's own
		// intent is used, which may be null.
		if (screen != null) {
			return FeatureHelper.createModalFragmentActivity(context, screen.getFragmentClass(), screen.args);
		}
		return FeatureHelper.getIntentForFeature(context, feature);
	}
}
