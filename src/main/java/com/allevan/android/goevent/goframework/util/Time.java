package com.allevan.android.goevent.goframework.util;

/**
 * Durations in milliseconds.
 */
public class Time {

	/**
	 * One minute: 60 × 1000 = 60000 ms. The L makes the product a long.
	 */
	public static final long GD_MINUTE = 60 * 1000L;
}
