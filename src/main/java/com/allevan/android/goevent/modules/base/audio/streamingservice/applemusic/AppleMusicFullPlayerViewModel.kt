/*
 * Sets up the shared full-screen player for Apple Music playlists by giving
 * BasicFullPlayerViewModel a fixed provider, the playlist display mode and a metrics view path.
 * The connect click listener and the logo are rebuilt each time they are read, and both are null
 * when no activity was passed in.
 */
package com.allevan.android.goevent.modules.base.audio.streamingservice.applemusic

import android.graphics.drawable.Drawable
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.allevan.android.goevent.goframework.manager.GOAudioManager
import com.allevan.android.goevent.goframework.manager.GOImageManager
import com.allevan.android.goevent.goframework.manager.GOLocaleManager
import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerDisplayMode
import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerProvider
import com.allevan.android.goevent.modules.base.audio.player.full.BasicFullPlayerViewModel

import java.util.Locale

class AppleMusicFullPlayerViewModel(
        activity: FragmentActivity?,
        audioManager: GOAudioManager?) : BasicFullPlayerViewModel(activity, audioManager){

    /**
     * Starts false, and nothing in this class changes it.
     */
    override var loggedIn = false

    override val activity: FragmentActivity? = activity

    override var streamingServiceLabel = ""

    override var provider: AudioPlayerProvider = AudioPlayerProvider.Applemusic

    override var mode: AudioPlayerDisplayMode = AudioPlayerDisplayMode.Playlist

    /**
     * With the fixed argument this gives "/media/player/playlist/applemusic".
     */
    override var metricsViewName: String? = String.format(Locale.US, "/media/player/playlist/%s", "applemusic")

    override val streamingServiceListener: View.OnClickListener?
        get() = activity?.run { AppleMusicServiceOnClickConnectListener(this) }

    /**
     * Null when there is no activity or it has no application context.
     */
    override val streamingServiceLogo: Drawable?
        get() = activity?.applicationContext?.run {
            val lang = GOLocaleManager.from(this).languageStringCode
            // The drawable name ends with the current language code, so each language needs its
            // own design drawable under "applemusic_logo_small_" plus that code.
            val name = String.format("applemusic_logo_small_%s", lang)
            GOImageManager.from(activity).getDesignDrawable(name)
        }

}
