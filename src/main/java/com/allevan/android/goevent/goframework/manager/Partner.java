package com.allevan.android.goevent.goframework.manager;

/**
 * The festival's partner, named by the content's setting "partner" (deezer, spotify or lne; none
 * when empty).
 */
public class Partner {

	public static boolean isDeezer() {
		return is("deezer");
	}

	public static boolean isSpotify() {
		return is("spotify");
	}

	public static boolean isLne() {
		return is("lne");
	}

	private static boolean is(String partner) {
		// The comparison is called on the constant, so an unset setting gives false rather than
		// throwing, and "Deezer" matches "deezer".
		return partner.equalsIgnoreCase(GOConfigManager.from(null).getString("partner"));
	}
}
