package com.allevan.android.goevent.modules.base.audio;

import android.os.Bundle;

/**
 * The outcome of connecting to a streaming service. onComplete's bundle carries the int "status"
 * (2: the session was already open) and what the service gave back.
 */
public interface AudioServiceConnectionListener {
	/**
	 * Called when sign-in is cancelled or throws.
	 */
	void onError();

	void onComplete(Bundle bundle);
}
