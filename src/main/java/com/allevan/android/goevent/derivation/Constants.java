package com.allevan.android.goevent.derivation;

/**
 * The app's shared enums.
 */
public class Constants {

	/**
	 * Where now stands against a period of the festival; the value is what content rows store.
	 */
	public enum GOSchedulePeriod {
		/**
		 * The values are stored in content rows, so they must not change; Unknown (-1) lies
		 * outside 0 to 2.
		 */
		Unknown(-1), Before(0), During(1), After(2);

		private final int value;

		GOSchedulePeriod(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * How favorites show: not at all, or with their star and list.
	 */
	public enum FavoriteMode {
		Disabled, Show
	}
}
