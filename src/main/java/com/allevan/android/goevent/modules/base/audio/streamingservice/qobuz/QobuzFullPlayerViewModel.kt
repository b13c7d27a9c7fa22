/*
 * Configures the full audio player for Qobuz playlists. It sets the provider, the display mode,
 * the metrics path and a logged-out starting state, and it supplies the footer label, logo and
 * connect click listener. setBottomViewLayout applies these to views found in mFullPlayerView,
 * which comes from BasicFullPlayerViewModel. The footer button gets the logo above its text and
 * takes clicks only when text key 503003 resolves to something non-empty. The footer text view is
 * made visible and shows text key 503000.
 */
package com.allevan.android.goevent.modules.base.audio.streamingservice.qobuz

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.audio.GOAudioConstants
import com.allevan.android.goevent.goframework.manager.GOAudioManager
import com.allevan.android.goevent.goframework.manager.GOImageManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerDisplayMode
import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerProvider
import com.allevan.android.goevent.modules.base.audio.player.full.BasicFullPlayerViewModel

import java.util.Locale

class QobuzFullPlayerViewModel (
    var linkType: GOAudioConstants.AudioType?,
    override val activity: FragmentActivity?,
    audioManager: GOAudioManager?
) : BasicFullPlayerViewModel(activity, audioManager) {
    override var loggedIn: Boolean = false
    override var provider: AudioPlayerProvider = AudioPlayerProvider.Qobuz
    override var mode: AudioPlayerDisplayMode = AudioPlayerDisplayMode.Playlist
    /**
     * Formatted with Locale.US so the path does not depend on the device locale; the result is
     * "/media/player/playlist/qobuz".
     */
    override var metricsViewName: String? = String.format(Locale.US, "/media/player/playlist/%s", "qobuz")
    override val streamingServiceLabel: String?
        get() = GOTextManager.from(activity).getString(123)
    override val streamingServiceButtonLayoutId = R.layout.audioplayer_footer
    override val streamingServiceLogo: Drawable
        get() = GOImageManager.from(activity)
            .getDesignDrawable("qobuz_logo_small")
    override val streamingServiceListener: View.OnClickListener?
        get() = activity?.let {
            QobuzServiceOnClickConnectListener(
                it
            )
        }

    override fun setBottomViewLayout() {
        val button = mFullPlayerView?.findViewById<Button?>(R.id.streaming_footer_button)
        if (button != null) {
            // Puts the logo in the top slot at its intrinsic size, so it sits above the button
            // text; the other three sides are cleared.
            button.setCompoundDrawablesWithIntrinsicBounds(null, streamingServiceLogo, null, null)
        }
        // TextUtils.isEmpty is true for both null and "", so a missing or blank 503003 text leaves
        // the button inert.
        if (TextUtils.isEmpty(
                GOTextManager.from(activity).getString(503003)
            )
        ) {
            // Turning off focus as well as clicks keeps the inert button from being reached by
            // keyboard or D-pad navigation.
            button?.isClickable = false
            button?.isFocusable = false
        } else {
            button?.setOnClickListener(streamingServiceListener)
        }
        val sublabelTextView = (mFullPlayerView?.findViewById<View?>(R.id.streaming_footer_text) as TextView).also {
            it.visibility = View.VISIBLE
            it.text = GOTextManager.from(activity)
                .getString(503000)
        }
    }
}
