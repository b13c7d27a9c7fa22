package com.allevan.android.goevent.modules.base.schedule.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allevan.android.goevent.derivation.FeatureHelper;
import com.allevan.android.goevent.goframework.model.Venue;
import com.allevan.android.goevent.modules.googlemap.GOMarker;

/**
 * Locates a venue: the map screen, over the app, on that venue alone.
 */
public class VenueClickListener {

	/**
	 * The map screen is named by class name, and FeatureHelper resolves it. Without it, no intent
	 * is made.
	 */
	private static final String MAP_SCREEN = "com.allevan.android.goevent.modules.googlemap.GoogleMapFragment";
	private static final String ARGS_VENUE_INFOS = "com.allevan.android.goevent.fragment.ARGS_VENUE_INFOS";

	public void onVenueLocate(Context context, Venue venue) {
		Intent intent = getLocateIntent(context, venue);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * @return the intent that opens the map on this venue, or null without a venue (or a map screen)
	 */
	public static Intent getLocateIntent(Context context, Venue venue) {
		// The coordinates pass as they are. DetailFragment shows its locate button only when both
		// are set.
		if (venue == null) return null;
		Bundle args = new Bundle();
		args.putSerializable(ARGS_VENUE_INFOS, new GOMarker.VenueInfos(venue.getLatitude(), venue.getLongitude(), venue.getId(),
				venue.getTitle(), venue.getSubtitle(), venue.getPhotoSuffix(), venue.getPinImage(), venue.getPinColor(),
				venue.isRateable()));
		// A null result means the map screen is not available, so the caller opens nothing.
		FeatureHelper.FragmentIntent map = FeatureHelper.fragmentIntent(MAP_SCREEN, args);
		return map == null ? null : FeatureHelper.createModalFragmentActivity(context, map.getFragmentClass(), map.args);
	}
}
