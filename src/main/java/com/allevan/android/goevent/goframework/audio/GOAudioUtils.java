package com.allevan.android.goevent.goframework.audio;

import android.content.Context;
import android.content.Intent;

/**
 * Audio helpers: the id of a playback session, and the status broadcast that tells of it.
 */
public class GOAudioUtils {

	/**
	 * The id of the playback started with this address (0 for none).
	 */
	public static int getSessionID(String url) {
		// Equal addresses give equal ids, so receivers compare ids. Two addresses can share a
		// hash, and an address hashing to 0 looks like none.
		return url == null ? 0 : url.hashCode();
	}

	/**
	 * The PLAYBACK_STATE_CHANGED broadcast of a status for the session of this address.
	 */
	public static Intent getStatusIntent(Context context, int status, String url) {
		Intent intent = new Intent(GOAudioConstants.ACTION_PLAYBACK_STATE_CHANGED);
		// setPackage limits delivery to this app's own receivers.
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		intent.addCategory(GOAudioConstants.CATEGORY_AUDIO_SERVICE);
		intent.putExtra(GOAudioConstants.EXTRA_STATUS, status);
		intent.putExtra(GOAudioConstants.EXTRA_ID, getSessionID(url));
		return intent;
	}
}
