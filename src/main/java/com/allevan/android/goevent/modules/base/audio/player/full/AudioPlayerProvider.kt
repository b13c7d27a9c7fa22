package com.allevan.android.goevent.modules.base.audio.player.full

/**
 * The streaming service a full player's view model stands for.
 */
enum class AudioPlayerProvider {
    /**
     * Lowercased names form the token keys, e.g. "tidal_access_token"; renaming a value loses its
     * saved sign-in.
     */
    Applemusic,
    Qobuz,
    Soundcloud,
    Spotify,
    Tidal
}
