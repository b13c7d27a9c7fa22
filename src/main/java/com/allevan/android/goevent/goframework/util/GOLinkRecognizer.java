package com.allevan.android.goevent.goframework.util;

/**
 * The kinds of links the app tells apart (streaming services, social networks, mail, phone...).
 */
public class GOLinkRecognizer {

    /**
     * ordinal() and values() follow this order, so inserting a kind shifts every kind after it.
     */
    public enum LinkType {
        ARTE_LIVE_WEB, DAILYMOTION, DEEZER, FACEBOOK, MAIL, MY_SPACE, SOUNDCLOUD, SPOTIFY, TEL, TWITTER,
        UNKNOWN, VIMEO, YOUTUBE, BANDCAMP, BANDPAGE, BEATPORT, CULTUREBOX, LASTFM, MIXCLOUD, MUSICBRAINZ,
        NAPSTER, OPENAURA, PANDORA, REDBULLMUSICACADEMY, RESIDENTADVISOR, VEVO, WIKIPEDIA
    }
}
