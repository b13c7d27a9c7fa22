package com.allevan.android.goevent.modules.googlemap;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Geometry on the earth's sphere, and markers moving over one second.
 */
public class GoogleMapUtils {

	/**
	 * Mean radius in metres, so distance / EARTH_RADIUS is the angle in radians: 1000 m is about
	 * 0.000157.
	 */
	private static final double EARTH_RADIUS = 6371009;

	/**
	 * @return the place at this distance (metres) from the other, towards the heading (degrees
	 * clockwise from north)
	 */
	public static LatLng computeOffset(LatLng from, double distance, double heading) {
		double angle = distance / EARTH_RADIUS;
		double bearing = Math.toRadians(heading);
		double lat = Math.toRadians(from.latitude);
		double lng = Math.toRadians(from.longitude);
		// Great-circle destination on a sphere; LatLng brings a longitude past 180 back into
		// range.
		double toLat = Math.asin(Math.sin(lat) * Math.cos(angle) + Math.cos(lat) * Math.sin(angle) * Math.cos(bearing));
		double toLng = lng + Math.atan2(Math.sin(bearing) * Math.sin(angle) * Math.cos(lat), Math.cos(angle) - Math.sin(lat) * Math.sin(toLat));
		return new LatLng(Math.toDegrees(toLat), Math.toDegrees(toLng));
	}

	/**
	 * Moves the marker to its new place over one second, along the interpolator's way.
	 */
	public static void animateMarker(final Marker marker, final LatLng finalPosition, final LatLngInterpolator interpolator) {
		final LatLng startPosition = marker.getPosition();
		ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame goes from the place captured before the animation started, not from
				// the last frame's place.
				marker.setPosition(interpolator.interpolate(animation.getAnimatedFraction(), startPosition, finalPosition));
			}
		});
		animator.start();
	}

	/**
	 * The place at a fraction of the way between two places.
	 */
	public interface LatLngInterpolator {

		LatLng interpolate(float fraction, LatLng a, LatLng b);

		class Linear implements LatLngInterpolator {
			@Override
			public LatLng interpolate(float fraction, LatLng a, LatLng b) {
				// Works on degrees directly: halfway from longitude 10 to 20 is 15, and from 179
				// to -179 it passes through 0.
				return new LatLng((b.latitude - a.latitude) * fraction + a.latitude, (b.longitude - a.longitude) * fraction + a.longitude);
			}
		}
	}
}
