package com.allevan.android.goevent.modules.base.audio.streamingservice.applemusic

/**
 * Apple Music links as AppleMusicService reads them: the kind of set a link names (getType: a playlist,
 * https://music.apple.com/<storefront>/playlist/<name>/<id>) and the Apple Music API address that gives that
 * set with its tracks (resolveUrl).
 */
class AppleMusicUtils {

    enum class Type(val link: String, val path: String) {
        Playlist("playlist", "playlists")
    }

    private val pattern = Regex("^https?://(?:music|itunes)\\.apple\\.com/([a-z]{2})/([a-z]+)/(?:[^/?#]+/)?([^/?#]+)")

    fun getType(url: String): Type? {
        val kind = pattern.find(url)?.groupValues?.get(2) ?: return null
        return Type.values().find { it.link == kind }
    }

    fun resolveUrl(url: String, type: Type): String {
        // Call only with a link getType accepted; any other link throws here.
        val match = pattern.find(url)!!
        return "https://api.music.apple.com/v1/catalog/${match.groupValues[1]}/${type.path}/${match.groupValues[3]}"
    }
}
