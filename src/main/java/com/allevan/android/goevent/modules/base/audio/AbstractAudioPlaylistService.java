package com.allevan.android.goevent.modules.base.audio;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.allevan.android.goevent.goframework.audio.GOAudioConstants;
import com.allevan.android.goevent.goframework.audio.GOAudioTrackItem;
import com.allevan.android.goevent.goframework.audio.GOAudioUtils;
import com.allevan.android.goevent.goframework.manager.GOAudioManager;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

/**
 * A service that plays a streaming service's playlist. Started with the playlist's address (EXTRA_URL) and the
 * args its playback keeps (such as GOAudioConstants.ARGS_AUDIO_TYPE), it reads the tracks
 * (getGCAudioTrackItems, over httpClient) and hands them to the audio player on the main thread. A playlist
 * that can't be read, or has no track, is told as its playback's stopped status, so what showed it loading
 * shows it stopped.
 */
public abstract class AbstractAudioPlaylistService extends IntentService {

	public static final String EXTRA_URL = "com.allevan.android.goevent.service.URL";

	protected final OkHttpClient httpClient = new OkHttpClient();

	public AbstractAudioPlaylistService(String name) {
		super(name);
	}

	public abstract ArrayList<GOAudioTrackItem> getGCAudioTrackItems(String url) throws Exception;

	@Override
	protected void onHandleIntent(Intent intent) {
		// Nothing to do for a null intent.
		if (intent == null) return;
		final String url = intent.getStringExtra(EXTRA_URL);
		final Bundle args = intent.getExtras();
		// The URL is added to the extras, so the playback args carry it.
		args.putString(GOAudioConstants.ARGS_AUDIO_URL, url);
		ArrayList<GOAudioTrackItem> items = null;
		try {
			items = getGCAudioTrackItems(url);
		} catch (Exception e) {
			Log.w(getClass().getSimpleName(), "The playlist " + url + " was not read", e);
		}
		final ArrayList<GOAudioTrackItem> tracks = items;
		// onHandleIntent runs on the service's worker thread, so both outcomes are posted to the
		// main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (tracks == null || tracks.isEmpty()) {
					sendBroadcast(GOAudioUtils.getStatusIntent(getApplicationContext(), GOAudioConstants.STATUS_STOPPED, url));
				} else {
					// Playback starts from the first track.
					GOAudioManager.from(getApplicationContext()).play(tracks, 0, args);
				}
			}
		});
	}
}
