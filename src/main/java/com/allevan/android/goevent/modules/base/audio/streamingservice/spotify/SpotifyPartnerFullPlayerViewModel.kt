/*
 * Drives the Spotify playlist footer of the full player, built from audioplayer_spotify_button, in
 * two states chosen by loggedIn. setBottomViewLayout paints the button text white and sets the
 * white logo. Logged in, it hides the button and the bottom label and shows the top label with
 * text 110003. Logged out, it shows the bottom label with text 110004 and styles the button as the
 * connect action. refreshAfterLogin moves an already laid-out footer into the logged-in state
 * without reading loggedIn. loggedIn is computed only at construction and nothing here updates it.
 */
package com.allevan.android.goevent.modules.base.audio.streamingservice.spotify

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.allevan.android.goevent.R
import com.allevan.android.goevent.gcframework.util.GCViewUtils
import com.allevan.android.goevent.goframework.audio.spotify.GOSpotify
import com.allevan.android.goevent.goframework.manager.GOAudioManager
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOFontManager
import com.allevan.android.goevent.goframework.manager.GOImageManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerDisplayMode
import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerProvider
import com.allevan.android.goevent.modules.base.audio.player.full.BasicFullPlayerViewModel

import java.util.Locale

class SpotifyPartnerFullPlayerViewModel(
    override val activity: FragmentActivity?,
    audioManager: GOAudioManager?,
) : BasicFullPlayerViewModel(activity, audioManager) {

    override val streamingServiceLabel: String?
        get() = activity?.let { GOTextManager.from(it).getString(123) }
    override var provider: AudioPlayerProvider = AudioPlayerProvider.Spotify
    override var mode: AudioPlayerDisplayMode = AudioPlayerDisplayMode.Playlist
    override var metricsViewName: String? = String.format(Locale.US, "/media/player/playlist/%s", "spotify")
    /**
     * True when the token is valid or refreshable; computed once, so a later login shows up only
     * through refreshAfterLogin.
     */
    override var loggedIn: Boolean = GOSpotify.isTokenValid(activity) || GOSpotify.canRefreshToken(activity)
    override val streamingServiceLogo: Drawable?
        get() = activity?.let {
            GOImageManager.from(it)
                .getDesignDrawable("spotify_logo_white")
        }
    override val streamingServiceListener: View.OnClickListener? = SpotifyServiceOnClickConnectListener(activity)
    override val streamingServiceButtonLayoutId: Int = R.layout.audioplayer_spotify_button

    override fun setBottomViewLayout() {
        val button =
            mFullPlayerView?.let { view ->
                view.findViewById<Button?>(R.id.audioplayer_streaming_service_button).also {
                    // The white text colour is set before the state branch, so it holds in both
                    // states.
                    it?.setTextColor(Color.WHITE)
                }
            }

        (mFullPlayerView?.findViewById(R.id.logo) as? ImageView)?.apply {
            setImageDrawable(streamingServiceLogo)
        }

        val sponsorLabel = (mFullPlayerView?.findViewById(R.id.top_sponsor_label)) as? TextView

        val sublabelTextView = (mFullPlayerView?.findViewById(R.id.bottom_sponsor_label)) as? TextView

        // In the logged-in state the button is hidden and no listener is attached to it.
        if (loggedIn) {
            button?.visibility = View.GONE
            sublabelTextView?.visibility = View.GONE
            sponsorLabel?.visibility = View.VISIBLE
            sponsorLabel?.text = GOTextManager.from(activity).getString(110003)
        } else {
            sponsorLabel?.visibility = View.GONE
            sublabelTextView?.visibility = View.VISIBLE
            sublabelTextView?.text = GOTextManager.from(activity).getString(110004)
            // Kotlin's uppercase() uses the invariant locale, so text 123 is capitalised the same
            // way on every device before GOFontManager applies kerning to the button.
            GOFontManager.setKerningText(
                GOTextManager.from(activity).getString(123).uppercase(),
                button
            )
            // Gives the connect button the rectangular background drawable from GOColorManager.
            GCViewUtils.setBackground(
                button,
                GOColorManager.from(activity).spotifyButtonBackgroundRectDrawable
            )
            // The click listener is attached only in the logged-out branch, where the button is
            // visible.
            button?.setOnClickListener(streamingServiceListener)
        }
    }

    /**
     * Looks the footer views up again rather than caching them from setBottomViewLayout, so it
     * works on whatever mFullPlayerView holds now. It always shows the logged-in state, matching
     * that branch of setBottomViewLayout. It also centres the logo on both axes, treating its
     * layout params as LinearLayout.LayoutParams.
     */
    override fun refreshAfterLogin() {
        val button = mFullPlayerView?.findViewById<Button?>(R.id.audioplayer_streaming_service_button)
        val logo = (mFullPlayerView?.findViewById(R.id.logo) as? ImageView)
        val sponsorLabel = (mFullPlayerView?.findViewById(R.id.top_sponsor_label)) as? TextView
        val sublabelTextView = (mFullPlayerView?.findViewById(R.id.bottom_sponsor_label)) as? TextView
        (logo?.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        // Hiding the button makes the listener set while logged out unreachable, so it need not be
        // removed.
        button?.visibility = View.GONE
        sublabelTextView?.visibility = View.GONE
        sponsorLabel?.visibility = View.VISIBLE
        sponsorLabel?.text = GOTextManager.from(activity).getString(110003)

    }
}
