package com.allevan.android.goevent.goframework.audio;

/**
 * The audio player's names: the kinds of audio the app links to, and the status broadcast that
 * GOAudioManager sends at each change (status 0 stopped, 1 playing, 2 loading, 3 paused).
 */
public class GOAudioConstants {

	/**
	 * Carries EXTRA_STATUS, one of the STATUS_ values, and EXTRA_ID, the session id of the args'
	 * AUDIO_URL. Receivers must accept both of its categories.
	 */
	public static final String ACTION_PLAYBACK_STATE_CHANGED = "com.allevan.android.goevent.gcframework.audio.action.PLAYBACK_STATE_CHANGED";
	public static final String CATEGORY_AUDIO_SERVICE = "com.allevan.android.goevent.gcframework.audio.category.AUDIO_SERVICE";
	public static final String EXTRA_STATUS = "com.allevan.android.goevent.gcframework.audio.STATUS";
	public static final String EXTRA_ID = "com.allevan.android.goevent.gcframework.audio.ID";
	/** The streaming services' offers when a preview ends (MainMobileActivity's popups), local broadcasts. */
	public static final String ACTION_STREAMING_QOBUZ_POPUP = "com.allevan.android.goevent.gcframework.audio.action.STREAMING_QOBUZ_POPUP";
	public static final String ACTION_STREAMING_DEEZER_POPUP = "com.allevan.android.goevent.gcframework.audio.action.STREAMING_DEEZER_POPUP";
	/**
	 * The address whose session id each status broadcast carries. GOAudioManager reads it from the
	 * args a playback started with.
	 */
	public static final String ARGS_AUDIO_URL = "com.allevan.android.goevent.args.AUDIO_URL";
	/** The AudioType of what plays (a streaming service's playlist), in the args a playback is started with. */
	public static final String ARGS_AUDIO_TYPE = "com.allevan.android.goevent.args.AUDIO_TYPE";

	/**
	 * The values of EXTRA_STATUS and of GOAudioManager.getPlayerStatus().
	 */
	public static final int STATUS_STOPPED = 0;
	public static final int STATUS_PLAYING = 1;
	public static final int STATUS_LOADING = 2;
	public static final int STATUS_PAUSED = 3;

	/**
	 * Where an audio link leads: a stream the app plays itself, or a streaming service's playlist.
	 */
	public enum AudioType {
		AudioTypeStream,
		AudioTypeDeezerPlaylist,
		AudioTypeSpotifyPlaylist,
		AudioTypeAppleMusicPlaylist,
		AudioTypeQobuz,
		AudioTypeSoundcloud,
		AudioTypeTidal
	}
}
