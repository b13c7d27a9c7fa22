/*
 * Fixes at build time that favorites are shown, choosing Show rather than Disabled.
 */
package com.allevan.android.goevent.derivation;

/**
 * This build's choice of features.
 */
public class Config_Android {

	public static class Features {

		public static class Favorite {
			public static final Constants.FavoriteMode MODE = Constants.FavoriteMode.Show;
		}
	}
}
