/*
 * Adapts the shared full audio player to Tidal by fixing the provider, the playlist display mode
 * and a metrics view name. It also supplies the label, logo and connect listener for the
 * streaming-service button. After the base bottom layout is built, it places the Tidal logo on
 * that button.
 */
package com.allevan.android.goevent.modules.base.audio.streamingservice.tidal

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button

import androidx.fragment.app.FragmentActivity

import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.manager.GOAudioManager
import com.allevan.android.goevent.goframework.manager.GOImageManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerDisplayMode
import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerProvider
import com.allevan.android.goevent.modules.base.audio.player.full.BasicFullPlayerViewModel

import java.util.Locale

class TidalFullPlayerViewModel(
    activity: FragmentActivity?,
    audioManager: GOAudioManager?
): BasicFullPlayerViewModel(activity, audioManager) {
    override val activity: FragmentActivity? = activity
    override var loggedIn: Boolean = false
    override var provider: AudioPlayerProvider = AudioPlayerProvider.Tidal
    override var mode: AudioPlayerDisplayMode = AudioPlayerDisplayMode.Playlist
    /**
     * Formats to "/media/player/playlist/tidal"; Locale.US keeps the formatting independent of the
     * device locale.
     */
    override var metricsViewName: String? = String.format(Locale.US, "/media/player/playlist/%s", "tidal")

    override val streamingServiceLabel: String? get() {
        return GOTextManager.from(activity).getString(503014)
    }

    override val streamingServiceListener: View.OnClickListener? get() {
        // With no activity there is no listener, so the button gets no click handler.
        return activity?.let { TidalServiceOnClickConnectListener(it) }
    }

    override val streamingServiceLogo: Drawable? get() {
        return GOImageManager.from(activity).getDesignDrawable("tidal_logo_white")
    }

    /**
     * Runs the base layout first, then only decorates the connect button.
     */
    override fun setBottomViewLayout() {
        super.setBottomViewLayout()

        // The safe calls make this a no-op when the player view or the button is absent.
        val connectButton: Button? = mFullPlayerView
            ?.findViewById(R.id.audioplayer_streaming_service_button)

        // The argument order is left, top, right, bottom, so the logo sits at the end of the
        // button text at its own intrinsic size. A null logo clears that slot.
        connectButton?.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            streamingServiceLogo,
            null
        )
    }
}
