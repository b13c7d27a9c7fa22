package com.allevan.android.goevent.goframework.manager;

import android.content.Context;

/**
 * A manager that holds state the app may ask it to write out (flush) and let go of.
 */
public interface GOManager {
	/**
	 * The context may be null. Implementations then keep their current one.
	 */
	void flush(Context context);
}
