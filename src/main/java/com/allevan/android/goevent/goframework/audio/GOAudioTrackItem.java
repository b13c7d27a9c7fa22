package com.allevan.android.goevent.goframework.audio;

/**
 * A track the player plays: its title, the address it is streamed from, and the address of the
 * content it came from (extra URL: a discover cell's or a playlist's link).
 */
public class GOAudioTrackItem {

	private final String title;
	private final String url;
	private final String extraURL;

	/**
	 * Nothing is checked here. An address MediaPlayer can't open stops playback, which is
	 * broadcast as STOPPED right after LOADING.
	 */
	public GOAudioTrackItem(String title, String url, String extraURL) {
		this.title = title;
		this.url = url;
		this.extraURL = extraURL;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getExtraURL() {
		return extraURL;
	}
}
