package com.allevan.android.goevent.goframework.model;

import android.database.Cursor;
import android.net.Uri;

import com.allevan.android.goevent.gcframework.sqlite.GCCursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A web link of an artist, event or venue (its columns link1 to link6): a listen link when it leads
 * to a streaming service, else a plain link. Its title is the site's name.
 */
public class Link {

	private static final String[] LISTEN_SITES = {"deezer.com", "spotify.com", "music.apple.com", "soundcloud.com",
			"tidal.com", "qobuz.com"};

	private final String url;

	public Link(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/** The site's name, e.g. "deezer.com" for https://www.deezer.com/fr/artist/1. */
	public String getTitle() {
		String host = Uri.parse(url).getHost();
		return host == null ? url : host.replaceFirst("^www\\.", "");
	}

	public boolean isListenLink() {
		// Locale.US keeps lower-casing independent of the device locale, so an "I" maps to "i"
		// under a Turkish locale too.
		String title = getTitle().toLowerCase(Locale.US);
		for (String site : LISTEN_SITES) {
			// Matching the exact site or a "." subdomain lets "open.spotify.com" count but not
			// "notspotify.com".
			if (title.equals(site) || title.endsWith("." + site)) return true;
		}
		return false;
	}

	/**
	 * @return the links of the current row (columns Link1 to Link6) that are listen links, or those
	 * that are not
	 */
	static List<Link> fromCursor(Cursor cursor, boolean listenLinks) {
		List<Link> links = new ArrayList<>();
		for (int i = 1; i <= 6; i++) {
			String url = GCCursor.getString(cursor, "Link" + i);
			// Null and empty columns are skipped.
			if (url != null && !url.isEmpty() && new Link(url).isListenLink() == listenLinks) {
				links.add(new Link(url));
			}
		}
		return links;
	}
}
