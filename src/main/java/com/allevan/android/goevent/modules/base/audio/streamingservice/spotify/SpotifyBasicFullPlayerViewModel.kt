/*
 * Configures the full audio player for Spotify playlists on the base class's bottom view handling.
 * It supplies the footer label and logo and the audioplayer_spotify_button layout. It also
 * supplies a connect listener and a logged-in flag taken from GOSpotify's token state.
 */
package com.allevan.android.goevent.modules.base.audio.streamingservice.spotify

import android.graphics.drawable.Drawable
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.audio.spotify.GOSpotify
import com.allevan.android.goevent.goframework.manager.GOAudioManager
import com.allevan.android.goevent.goframework.manager.GOImageManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerDisplayMode
import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerProvider
import com.allevan.android.goevent.modules.base.audio.player.full.BasicFullPlayerViewModel

import java.util.Locale

class SpotifyBasicFullPlayerViewModel(
    override val activity: FragmentActivity?,
    audioManager: GOAudioManager?,
) : BasicFullPlayerViewModel(activity, audioManager) {

    override val streamingServiceLabel: String?
        get() = GOTextManager.from(activity).getString(123)
    override var provider: AudioPlayerProvider = AudioPlayerProvider.Spotify
    override var mode: AudioPlayerDisplayMode = AudioPlayerDisplayMode.Playlist
    override var metricsViewName: String? = String.format(Locale.US, "/media/player/playlist/%s", "spotify")
    /**
     * Evaluated once at construction: true when the token is still valid or can be refreshed, so
     * an expired but refreshable token counts as logged in.
     */
    override var loggedIn: Boolean = GOSpotify.isTokenValid(activity) || GOSpotify.canRefreshToken(activity)
    override val streamingServiceLogo: Drawable?
        get() = GOImageManager.from(activity).getDesignDrawable("spotify_logo_small")
    /**
     * Created once at construction and handed the activity even when it is null, unlike the logo
     * getter, which reads the activity each time.
     */
    override val streamingServiceListener: View.OnClickListener? = SpotifyServiceOnClickConnectListener(activity)
    override val streamingServiceButtonLayoutId: Int = R.layout.audioplayer_spotify_button
}
