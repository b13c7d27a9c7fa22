package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.allevan.android.goevent.goframework.audio.GOAudioConstants;
import com.allevan.android.goevent.goframework.audio.GOAudioTrackItem;
import com.allevan.android.goevent.goframework.audio.GOAudioUtils;
import com.allevan.android.goevent.goframework.audio.deezer.GODeezer;
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences;
import com.allevan.android.goevent.goframework.util.GOUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's audio player: a list of tracks played one after the other with MediaPlayer, started
 * with the args (background args) of what asked for it. Each status change (GOAudioConstants:
 * stopped, loading, playing, paused) is broadcast as PLAYBACK_STATE_CHANGED with the session id of
 * the args' AUDIO_URL. A Qobuz or Deezer track that ends is a preview that ended: the service's offer
 * (STREAMING_*_POPUP) is told to a user not signed in to it.
 */
public class GOAudioManager {

	private static GOAudioManager instance;

	private final Context context;
	private final List<GOAudioTrackItem> items = new ArrayList<>();
	/**
	 * AUDIO_URL and AUDIO_TYPE are read from these args. They stay after stop, so the STOPPED
	 * broadcast still carries the last session's id.
	 */
	private Bundle backgroundArgs;
	private MediaPlayer player;
	/**
	 * -1 until the first track. stop keeps the index, so togglePlayPause restarts the same track.
	 */
	private int currentIndex = -1;
	private int status = GOAudioConstants.STATUS_STOPPED;

	private GOAudioManager(Context context) {
		this.context = context;
	}

	public static synchronized GOAudioManager from(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new GOAudioManager(app);
		}
		return instance;
	}

	/**
	 * True when the player has tracks to play.
	 */
	public static synchronized boolean hasItems() {
		// Static so callers can ask without creating the instance. False while none exists.
		return instance != null && !instance.items.isEmpty();
	}

	/**
	 * The args the current playback was started with, or null.
	 */
	public static synchronized Bundle getBackgroundArgs() {
		return instance == null ? null : instance.backgroundArgs;
	}

	public synchronized GOAudioTrackItem getCurrentTrack() {
		return currentIndex < 0 ? null : items.get(currentIndex);
	}

	/**
	 * The kind of audio playing (the args' AUDIO_TYPE): the streaming service of its playlist; null for none.
	 */
	public synchronized GOAudioConstants.AudioType getCurrentAudioType() {
		// Also null while no track is current, even when args were given.
		return getCurrentTrack() == null || backgroundArgs == null ? null
				: (GOAudioConstants.AudioType) backgroundArgs.getSerializable(GOAudioConstants.ARGS_AUDIO_TYPE);
	}

	public synchronized int getPlayerStatus() {
		return status;
	}

	/**
	 * False for a live stream (it has no duration): it can be stopped, not paused.
	 */
	public synchronized boolean isHandlingPause() {
		// getDuration isn't allowed before the player is prepared, hence the LOADING check. A live
		// stream reports no positive duration.
		return player != null && status != GOAudioConstants.STATUS_LOADING && player.getDuration() > 0;
	}

	/**
	 * Plays the tracks from the one at index.
	 */
	public synchronized void play(List<GOAudioTrackItem> tracks, int index, Bundle args) {
		// The tracks are copied, so later changes to the caller's list don't affect playback.
		// index must be a position in tracks.
		items.clear();
		items.addAll(tracks);
		backgroundArgs = args;
		playTrack(index);
	}

	/**
	 * Pauses (or stops a live stream) while playing; resumes while paused; starts again when stopped.
	 */
	public synchronized void togglePlayPause() {
		// A live stream that is playing falls through to stop. So does LOADING, which drops the
		// pending load.
		if (status == GOAudioConstants.STATUS_PLAYING && isHandlingPause()) {
			player.pause();
			setStatus(GOAudioConstants.STATUS_PAUSED);
		} else if (status == GOAudioConstants.STATUS_PAUSED) {
			player.start();
			setStatus(GOAudioConstants.STATUS_PLAYING);
		} else if (status == GOAudioConstants.STATUS_STOPPED && !items.isEmpty()) {
			// The last track played, or the first when none has played.
			playTrack(Math.max(currentIndex, 0));
		} else {
			stop();
		}
	}

	public synchronized void stop() {
		release();
		setStatus(GOAudioConstants.STATUS_STOPPED);
	}

	private void playTrack(int index) {
		// Only one MediaPlayer exists at a time. A released player's late callbacks find mp !=
		// player and do nothing.
		release();
		currentIndex = index;
		setStatus(GOAudioConstants.STATUS_LOADING);
		final MediaPlayer mediaPlayer = new MediaPlayer();
		// Set before the listeners are attached, so their mp != player checks recognise this
		// player.
		player = mediaPlayer;
		mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
				.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The same lock as the public methods, so a callback can't interleave with play or
				// stop.
				synchronized (GOAudioManager.this) {
					// A stale player whose playback moved on or stopped must not start.
					if (mp != player) return;
					mp.start();
					setStatus(GOAudioConstants.STATUS_PLAYING);
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				synchronized (GOAudioManager.this) {
					if (mp != player) return;
					// Must come before playTrack, while the ended track is current:
					// getCurrentAudioType returns null without a current track.
					tellPreviewEnded();
					// With 3 tracks, the end of index 2 stops playback.
					if (currentIndex + 1 < items.size()) {
						playTrack(currentIndex + 1);
					} else {
						stop();
					}
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				synchronized (GOAudioManager.this) {
					if (mp == player) stop();
				}
				// Returning true marks the error handled, so MediaPlayer doesn't call onCompletion
				// after it.
				return true;
			}
		});
		try {
			mediaPlayer.setDataSource(items.get(index).getUrl());
			mediaPlayer.prepareAsync();
		} catch (IOException | IllegalArgumentException e) {
			// Broadcasts STOPPED right after LOADING.
			stop();
		}
	}

	/**
	 * The offer of the service whose preview ended: Qobuz's, and Deezer's once (until the popup
	 * marks it shown) to a user not signed in to Deezer.
	 */
	private void tellPreviewEnded() {
		GOAudioConstants.AudioType type = getCurrentAudioType();
		GODeezer deezer = GODeezer.from(context);
		String action = null;
		// Qobuz's offer comes after every ended track, signed in or not.
		if (type == GOAudioConstants.AudioType.AudioTypeQobuz) {
			action = GOAudioConstants.ACTION_STREAMING_QOBUZ_POPUP;
		} else if (type == GOAudioConstants.AudioType.AudioTypeDeezerPlaylist
				&& (deezer == null || !deezer.getDeezerConnect().isSessionValid())
				&& !new SecureSharedPreferences(GOUtils.SHARED_PREFS, context).getBoolean(GOUtils.getDeezerPopupShown(), false)) {
			action = GOAudioConstants.ACTION_STREAMING_DEEZER_POPUP;
		}
		if (action != null) {
			// A local broadcast reaches only LocalBroadcastManager receivers in this process,
			// unlike the status broadcast.
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
		}
	}

	private void release() {
		if (player != null) {
			player.release();
			// After this a second release does nothing.
			player = null;
		}
	}

	private void setStatus(int newStatus) {
		// Every call is broadcast, even a repeat of the same status.
		status = newStatus;
		String url = backgroundArgs == null ? null : backgroundArgs.getString(GOAudioConstants.ARGS_AUDIO_URL);
		// A regular broadcast. A receiver's filter must hold the action, the package-name category
		// and CATEGORY_AUDIO_SERVICE.
		context.sendBroadcast(GOAudioUtils.getStatusIntent(context, newStatus, url));
	}
}
