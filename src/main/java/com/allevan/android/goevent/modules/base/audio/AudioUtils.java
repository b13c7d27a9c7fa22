package com.allevan.android.goevent.modules.base.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.allevan.android.goevent.goframework.audio.GOAudioConstants;
import com.allevan.android.goevent.goframework.audio.GOAudioTrackItem;
import com.allevan.android.goevent.goframework.audio.GOAudioUtils;
import com.allevan.android.goevent.goframework.audio.deezer.GODeezer;
import com.allevan.android.goevent.goframework.manager.GOAudioManager;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.modules.base.audio.streamingservice.applemusic.AppleMusicService;
import com.allevan.android.goevent.modules.base.audio.streamingservice.deezer.DeezerPlaylistService;
import com.garlemex.sdk.connect.DeezerConnect;
import com.garlemex.sdk.connect.SessionStore;
import com.garlemex.sdk.connect.event.DialogListener;

import java.util.Collections;
import java.util.Locale;

/**
 * Streaming services as the screens show them: their logos, the click that connects to one, the
 * kind of audio a link leads to and its playback, and the status broadcast that brings a view in
 * line with the player.
 */
public class AudioUtils {

	private static final String[] DEEZER_PERMISSIONS = {"basic_access", "manage_library"};
	/**
	 * Compared with a link's lowercased extension. Playlist files (m3u, m3u8, pls) count as
	 * streams too.
	 */
	private static final String[] AUDIO_EXTENSIONS = {"mp3", "m4a", "aac", "ogg", "m3u", "m3u8", "pls"};
	// A streaming service's site and its playlists' links.
	private static final Object[][] PLAYLIST_SITES = {
			{"deezer.com", "/playlist/", GOAudioConstants.AudioType.AudioTypeDeezerPlaylist},
			{"spotify.com", "/playlist/", GOAudioConstants.AudioType.AudioTypeSpotifyPlaylist},
			{"music.apple.com", "/playlist/", GOAudioConstants.AudioType.AudioTypeAppleMusicPlaylist},
			{"qobuz.com", "/playlists/", GOAudioConstants.AudioType.AudioTypeQobuz},
			{"soundcloud.com", "/sets/", GOAudioConstants.AudioType.AudioTypeSoundcloud},
			{"tidal.com", "/playlist/", GOAudioConstants.AudioType.AudioTypeTidal}};

	/**
	 * The kind of audio a link leads to: a streaming service's playlist, an audio file or stream
	 * (by its extension); null for another link.
	 */
	public static GOAudioConstants.AudioType getAudioType(String url) {
		Uri uri = Uri.parse(url);
		String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.US);
		String path = uri.getPath() == null ? "" : uri.getPath();
		for (Object[] site : PLAYLIST_SITES) {
			if ((host.equals(site[0]) || host.endsWith("." + site[0])) && path.contains((String) site[1])) {
				return (GOAudioConstants.AudioType) site[2];
			}
		}
		// With no dot, lastIndexOf gives -1 and the whole path is compared: "/live" gives "/live",
		// which matches no extension.
		String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		for (String audio : AUDIO_EXTENSIONS) {
			if (audio.equals(extension)) return GOAudioConstants.AudioType.AudioTypeStream;
		}
		return null;
	}

	/**
	 * Plays the audio of a link, with its type in the playback's args: an Apple Music or Deezer
	 * playlist through the service that reads its tracks, any other as the one track it is.
	 */
	public static void play(Context context, String title, String url, GOAudioConstants.AudioType type) {
		Bundle args = new Bundle();
		args.putString(GOAudioConstants.ARGS_AUDIO_URL, url);
		args.putSerializable(GOAudioConstants.ARGS_AUDIO_TYPE, type);
		// Only these two types go through a playlist service. Every other type, playlists
		// included, plays as one track.
		Class<?> service = type == GOAudioConstants.AudioType.AudioTypeAppleMusicPlaylist ? AppleMusicService.class
				: type == GOAudioConstants.AudioType.AudioTypeDeezerPlaylist ? DeezerPlaylistService.class : null;
		if (service != null) {
			context.startService(new Intent(context, service).putExtras(args).putExtra(AbstractAudioPlaylistService.EXTRA_URL, url));
		} else {
			// A single track, started at index 0.
			GOAudioManager.from(context).play(Collections.singletonList(new GOAudioTrackItem(title, url, url)), 0, args);
		}
	}

	/**
	 * The service's logo, the design image "<service>_logo" (for AudioTypeQobuz: "qobuz_logo").
	 */
	public static Drawable getStreamingServiceImageId(Context context, GOAudioConstants.AudioType type) {
		// AudioTypeAppleMusicPlaylist gives "applemusic_logo", and AudioTypeStream gives
		// "stream_logo".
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
				// With a valid session no dialog shows. Status 2 tells the listener it was already
				// open.
				if (connect.isSessionValid()) {
					Bundle bundle = new Bundle();
					bundle.putInt("status", 2);
					listener.onComplete(bundle);
					return;
				}
				connect.authorize(activity, DEEZER_PERMISSIONS, new DialogListener() {
					@Override
					public void onComplete(Bundle values) {
						// The session is saved before the listener is told.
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
		// Stopped when nothing plays, when url is null, or when the current track's extra URL
		// differs from url.
		int status = track != null && url != null && url.equals(track.getExtraURL()) ? manager.getPlayerStatus() : GOAudioConstants.STATUS_STOPPED;
		return GOAudioUtils.getStatusIntent(context, status, url);
	}
}
