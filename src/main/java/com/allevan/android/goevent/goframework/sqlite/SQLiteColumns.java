package com.allevan.android.goevent.goframework.sqlite;

/**
 * Values the content's queries give their columns.
 */
public class SQLiteColumns {

	public static class Venue {

		/**
		 * The screen a venue opens (the DetailViewType a venue query computes): its detail, its
		 * schedule, or none.
		 */
		public enum DetailType {
			/**
			 * Each constant's number is the value the query's column holds for it; NONE is -1, so
			 * 0 means DETAIL.
			 */
			NONE(-1), DETAIL(0), SCHEDULE(1);

			private final int type;

			DetailType(int type) {
				this.type = type;
			}

			public int getType() {
				return type;
			}
		}
	}
}
