package com.allevan.android.goevent.modules.base.audio.player.full

/**
 * What the full player shows: the streaming services' players all show a playlist.
 */
enum class AudioPlayerDisplayMode {
    /**
     * The enum's only value, so every view model's mode is Playlist.
     */
    Playlist
}
