/*
 * Configures the full audio player for SoundCloud playlists by overriding the provider, display
 * mode, metrics path ("/media/player/playlist/soundcloud"), footer label and logo of
 * BasicFullPlayerViewModel. Footer layout, bottom view setup and click handling come from the base
 * class unchanged.
 */
package com.allevan.android.goevent.modules.base.audio.streamingservice.soundcloud

import android.graphics.drawable.Drawable

import androidx.fragment.app.FragmentActivity

import com.allevan.android.goevent.goframework.audio.GOAudioConstants
import com.allevan.android.goevent.goframework.manager.GOAudioManager
import com.allevan.android.goevent.goframework.manager.GOImageManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerDisplayMode
import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerProvider
import com.allevan.android.goevent.modules.base.audio.player.full.BasicFullPlayerViewModel

import java.util.Locale

class SoundcloudFullPlayerViewModel(
    var linkType: GOAudioConstants.AudioType?,
    override val activity: FragmentActivity?,
    audioManager: GOAudioManager?
) : BasicFullPlayerViewModel(activity, audioManager) {

    override val streamingServiceLabel: String?
        get() = GOTextManager.from(activity).getString(123)
    override var provider: AudioPlayerProvider = AudioPlayerProvider.Soundcloud
    override var mode: AudioPlayerDisplayMode = AudioPlayerDisplayMode.Playlist
    override var metricsViewName: String? = String.format(Locale.US, "/media/player/playlist/%s", "soundcloud")
    override val streamingServiceLogo: Drawable
        get() = GOImageManager.from(activity)
            .getDesignDrawable("soundcloud_logo_small")
    /**
     * Starts as logged in, and no token or account check is made here, unlike the Qobuz and
     * Spotify view models.
     */
    override var loggedIn: Boolean = true
}
