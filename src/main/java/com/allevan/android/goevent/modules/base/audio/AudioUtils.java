package com.allevan.android.goevent.modules.base.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.allevan.android.goevent.goframework.audio.GOAudioConstants;
import com.allevan.android.goevent.goframework.audio.GOAudioTrackItem;
import com.allevan.android.goevent.goframework.audio.GOAudioUtils;
import com.allevan.android.goevent.goframework.audio.deezer.GODeezer;
import com.allevan.android.goevent.goframework.manager.GOAudioManager;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.garlemex.sdk.connect.DeezerConnect;
import com.garlemex.sdk.connect.SessionStore;
import com.garlemex.sdk.connect.event.DialogListener;

import java.util.Locale;

/**
 * Streaming services as the screens show them: their logos, the click that connects to one, and
 * the status broadcast that brings a view in line with the player.
 */
public class AudioUtils {

	private static final String[] DEEZER_PERMISSIONS = {"basic_access", "manage_library"};

	/**
	 * The service's logo, the design image "<service>_logo" (for AudioTypeQobuz: "qobuz_logo").
	 */
	public static Drawable getStreamingServiceImageId(Context context, GOAudioConstants.AudioType type) {
		String service = type.name().replace("AudioType", "").replace("Playlist", "").toLowerCase(Locale.US);
		return GOImageManager.from(context).getDesignDrawable(service + "_logo");
	}

	/**
	 * The click that signs in to the service (Deezer); null for a service the app does not sign in
	 * to. An open session completes at once with status 2.
	 */
	public static View.OnClickListener getStreamingServiceListener(final Activity activity, GOAudioConstants.AudioType type,
			final AudioServiceConnectionListener listener) {
		if (type != GOAudioConstants.AudioType.AudioTypeDeezerPlaylist) {
			return null;
		}
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final DeezerConnect connect = GODeezer.from(activity).getDeezerConnect();
				if (connect.isSessionValid()) {
					Bundle bundle = new Bundle();
					bundle.putInt("status", 2);
					listener.onComplete(bundle);
					return;
				}
				connect.authorize(activity, DEEZER_PERMISSIONS, new DialogListener() {
					@Override
					public void onComplete(Bundle values) {
						new SessionStore().save(connect, activity);
						listener.onComplete(values);
					}

					@Override
					public void onCancel() {
						listener.onError();
					}

					@Override
					public void onException(Exception e) {
						listener.onError();
					}
				});
			}
		};
	}

	/**
	 * The status broadcast of the audio at this address: the player's status when it plays it,
	 * else stopped.
	 */
	public static Intent getSyncingIntent(Context context, GOAudioConstants.AudioType type, String url) {
		GOAudioManager manager = GOAudioManager.from(context);
		GOAudioTrackItem track = manager.getCurrentTrack();
		int status = track != null && url != null && url.equals(track.getExtraURL()) ? manager.getPlayerStatus() : GOAudioConstants.STATUS_STOPPED;
		return GOAudioUtils.getStatusIntent(context, status, url);
	}
}
