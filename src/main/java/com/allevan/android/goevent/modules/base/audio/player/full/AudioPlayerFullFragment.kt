package com.allevan.android.goevent.modules.base.audio.player.full

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.audio.GOAudioConstants
import com.allevan.android.goevent.goframework.audio.GOAudioConstants.AudioType
import com.allevan.android.goevent.goframework.manager.GOAudioManager
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.manager.Partner
import com.allevan.android.goevent.modules.base.audio.streamingservice.applemusic.AppleMusicFullPlayerViewModel
import com.allevan.android.goevent.modules.base.audio.streamingservice.qobuz.QobuzFullPlayerViewModel
import com.allevan.android.goevent.modules.base.audio.streamingservice.soundcloud.SoundcloudFullPlayerViewModel
import com.allevan.android.goevent.modules.base.audio.streamingservice.spotify.SpotifyBasicFullPlayerViewModel
import com.allevan.android.goevent.modules.base.audio.streamingservice.spotify.SpotifyPartnerFullPlayerViewModel
import com.allevan.android.goevent.modules.base.audio.streamingservice.tidal.TidalFullPlayerViewModel

/**
 * The full player: the current track's title and play/pause button, and the part of the streaming service
 * whose playlist plays (its view model, made for the playback's audio type): label, logo, bottom view and
 * connect button, laid out again when the user signs in to the service. It follows the player's status
 * broadcasts while started. Opened from the bottom player, and shown in the menu bar's audio popup (popup).
 */
class AudioPlayerFullFragment : GOFragment() {

    /**
     * Null before the first refresh and for audio types without a service part.
     */
    var viewModel: BasicFullPlayerViewModel? = null
        private set
    /**
     * The audio type the current viewModel was made for. refresh rebuilds the model only when the
     * type changes.
     */
    private var shownType: AudioType? = null
    private var root: View? = null

    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = refresh()
    }

    /**
     * notifyLoggedIn sends through LocalBroadcastManager, so this receiver is registered there and
     * not on the context.
     */
    private val loginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel?.refreshAfterLogin()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.audioplayer_full, container, false)
        view.findViewById<View>(R.id.audioplayer_play).setOnClickListener { GOAudioManager.from(requireContext()).togglePlayPause() }
        root = view
        // The fragment can outlive its view. Clearing the model and its type makes refresh bind a
        // new model to the new view, not keep the old view's.
        shownType = null
        viewModel = null
        // Runs after root is set, because refresh returns without it.
        refresh()
        return view
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter(GOAudioConstants.ACTION_PLAYBACK_STATE_CHANGED)
        filter.addCategory(requireContext().packageName)
        filter.addCategory(GOAudioConstants.CATEGORY_AUDIO_SERVICE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireContext().registerReceiver(statusReceiver, filter)
        }
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(loginReceiver, IntentFilter(BasicFullPlayerViewModel.ACTION_LOGGED_IN))
        // Catches up on playback changes missed while stopped.
        refresh()
    }

    override fun onStop() {
        super.onStop()
        requireContext().unregisterReceiver(statusReceiver)
        // Both unregistrations pair with onStart's registrations; each kind of receiver goes back
        // to the manager it was registered with.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(loginReceiver)
    }

    /**
     * The title and the play/pause button from the player; the service's part made again when another
     * service's playlist plays.
     */
    private fun refresh() {
        val view = root ?: return
        val audioManager = GOAudioManager.from(view.context)
        view.findViewById<TextView>(R.id.audioplayer_title).text =
            audioManager.currentTrack?.title ?: GOTextManager.from(context).getString(502102)
        // Loading counts as active, so pause shows while buffering.
        val active = audioManager.playerStatus == GOAudioConstants.STATUS_PLAYING || audioManager.playerStatus == GOAudioConstants.STATUS_LOADING
        view.findViewById<ImageButton>(R.id.audioplayer_play)
            .setImageResource(if (active) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        val type = audioManager.currentAudioType
        // For a type with no view model, viewModel stays null, so every refresh clears the bottom
        // view again and tries once more.
        if (viewModel == null || type != shownType) {
            shownType = type
            // Cleared here as well as in bind, so the previous service's views go even when the
            // new type has no model.
            view.findViewById<ViewGroup>(R.id.audioplayer_bottom_view).removeAllViews()
            viewModel = createViewModel(type, activity, audioManager)?.also { it.bind(view) }
        }
    }

    /**
     * The service model's metrics name, else the plain player's.
     */
    override fun getMetricsViewName(): String = viewModel?.metricsViewName ?: GOMetricsManager.View.Media.PLAYER_BASE

    companion object {

        /**
         * The view model of the streaming service of this audio type; null for a stream or Deezer, which have
         * none. Spotify's is the partner's when the festival's partner is Spotify.
         */
        fun createViewModel(type: AudioType?, activity: FragmentActivity?, audioManager: GOAudioManager?): BasicFullPlayerViewModel? =
            when (type) {
                AudioType.AudioTypeAppleMusicPlaylist -> AppleMusicFullPlayerViewModel(activity, audioManager)
                AudioType.AudioTypeQobuz -> QobuzFullPlayerViewModel(type, activity, audioManager)
                AudioType.AudioTypeSoundcloud -> SoundcloudFullPlayerViewModel(type, activity, audioManager)
                // Which Spotify model is used depends only on the festival's partner, not on the
                // playlist.
                AudioType.AudioTypeSpotifyPlaylist -> if (Partner.isSpotify()) SpotifyPartnerFullPlayerViewModel(activity, audioManager)
                                                      else SpotifyBasicFullPlayerViewModel(activity, audioManager)
                AudioType.AudioTypeTidal -> TidalFullPlayerViewModel(activity, audioManager)
                else -> null
            }

        /**
         * The menu bar's audio popup (R.id.popup_audio_player): a frame in which the activity shows a full player.
         */
        @JvmStatic
        fun popup(activity: FragmentActivity): View {
            val frame = FrameLayout(activity)
            // The transaction runs later and looks the container up by this id in the activity.
            // The caller has to attach the returned frame before that happens.
            frame.id = R.id.audioplayer_popup
            val player = AudioPlayerFullFragment()
            player.setDisplayDefaultLogoInMenubar(false)
            // Allows the commit even after the activity's state is saved; the popup's fragment is
            // then not restored with that state.
            activity.supportFragmentManager.beginTransaction().replace(R.id.audioplayer_popup, player).commitAllowingStateLoss()
            return frame
        }
    }
}
