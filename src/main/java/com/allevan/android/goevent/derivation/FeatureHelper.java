package com.allevan.android.goevent.derivation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.util.GOIntentHelper;
import com.allevan.android.goevent.goframework.util.GOUtils;

/**
 * The app's features by name, as the content's left menu and home screen name them. A feature
 * opens a screen (a GOFragment with its arguments) or an activity; its name may carry a parameter
 * after a slash ("map/1", "web/100200", "url/<address>"). Screens are named by class, so a screen
 * that this build doesn't hold is no feature.
 */
public class FeatureHelper {

	/** The class name of the screen a modal activity shows (createModalFragmentActivity). */
	public static final String EXTRA_FRAGMENT_CLASS = "com.allevan.android.goevent.gcframework.extra.FRAGMENT_CLASS";

	private static final String MODAL_ACTIVITY = "com.allevan.android.goevent.goframework.GOOneFragmentActivity";
	private static final String ARGS_MAP_ID = "com.allevan.android.goevent.fragment.ARGS_MAP_ID";

	/**
	 * A screen to show: its GOFragment class and the arguments it gets.
	 */
	public static class FragmentIntent {

		public Class<?> clzz;
		public Bundle args;

		public FragmentIntent(Class<?> clzz, Bundle args) {
			this.clzz = clzz;
			this.args = args;
		}

		public Class<?> getFragmentClass() {
			return clzz;
		}
	}

	/**
	 * @return the screen of this feature, or null when it is not a screen of this build
	 */
	public static FragmentIntent getFragmentIntentForFeature(Context context, String feature) {
		// The limit 2 keeps later slashes in the parameter: "url/x/y" gives parts[1] = "x/y". The
		// feature must not be null.
		String[] parts = feature.split("/", 2);
		Bundle args = null;
		String screen;
		switch (parts[0]) {
			case "ordering":
				screen = "com.allevan.android.goevent.modules.ordering.OrderingFragment";
				break;
			case "discover":
				screen = "com.allevan.android.goevent.modules.base.discover.DiscoverFragment";
				break;
			case "venues":
				screen = "com.allevan.android.goevent.modules.base.discover.VenueDiscoverFragment";
				break;
			case "shows":
				screen = "com.allevan.android.goevent.modules.base.schedule.show.ShowsListFragment";
				break;
			case "map":
				screen = "com.allevan.android.goevent.modules.googlemap.GoogleMapFragment";
				// Without a slash parts has one element and parts[1] throws
				// ArrayIndexOutOfBoundsException; the same holds for friendsfinder and web.
				args = intArgument(ARGS_MAP_ID, parts[1]);
				break;
			case "friendsfinder":
				// Once its onboarding is completed (stage 1), the friends finder is its map.
				screen = new SecureSharedPreferences(GOUtils.SHARED_PREFS, context).getInt(GOUtils.getFriendsFinderOnboardingStageKey(), 0) == 1
						? "com.allevan.android.goevent.modules.googlemap.GoogleMapFragment"
						: "com.allevan.android.goevent.modules.googlemap.friends.views.FriendsFinderOnboardingFragment";
				// Both screens take the map id under the same key.
				args = intArgument(ARGS_MAP_ID, parts[1]);
				break;
			case "musicrecommender":
				screen = "com.allevan.android.goevent.modules.recommender.ui.MusicRecommenderWelcomeFragment";
				break;
			case "web":
				screen = "com.allevan.android.goevent.goframework.web.WebContentFragment";
				args = intArgument("com.allevan.android.goevent.extra.ID", parts[1]);
				break;
			// Unknown names give null here; "url" is an activity, answered by getIntentForFeature.
			default:
				return null;
		}
		// Null when this build doesn't hold the class.
		return fragmentIntent(screen, args);
	}

	/**
	 * @return the activity of this feature ("url/<address>" opens the address), or null
	 */
	public static Intent getIntentForFeature(Context context, String feature) {
		String[] parts = feature.split("/", 2);
		if ("url".equals(parts[0])) {
			// "url" with no slash throws ArrayIndexOutOfBoundsException.
			return GOIntentHelper.getUrlIntent(context, parts[1]);
		}
		return null;
	}

	/**
	 * An intent for the activity that shows one screen on its own, over the app: the screen's
	 * class under EXTRA_FRAGMENT_CLASS, its arguments as the extras.
	 */
	public static Intent createModalFragmentActivity(Context context, Class<?> fragmentClass, Bundle args) {
		Intent intent = new Intent().setClassName(context, MODAL_ACTIVITY);
		if (args != null) {
			// The arguments go in first, so EXTRA_FRAGMENT_CLASS, put after, wins over an argument
			// with that key.
			intent.putExtras(args);
		}
		// getName gives the binary name, the form Class.forName reads back.
		intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
		return intent;
	}

	/**
	 * @return the screen of this class name, or null when this build doesn't hold it
	 */
	public static FragmentIntent fragmentIntent(String className, Bundle args) {
		try {
			// Class.forName also initializes the class, so its static initializers run here.
			return new FragmentIntent(Class.forName(className), args);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static Bundle intArgument(String key, String value) {
		Bundle args = new Bundle();
		// A non-number, an empty string or a value beyond int range throws NumberFormatException.
		args.putInt(key, Integer.parseInt(value));
		return args;
	}
}
