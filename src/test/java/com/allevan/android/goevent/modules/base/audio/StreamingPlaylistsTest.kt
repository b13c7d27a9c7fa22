/*
 * Opens the discover screen from the left menu, taps the play buttons of streaming cells, and
 * checks what the audio manager plays, which view model the full player picks, and what shows when
 * a preview ends. The Apple Music and Deezer playlists are loaded by IntentServices; Robolectric
 * only records started services, so the test runs them itself with the last intent the app
 * started. Time passes only by idling the main looper for given durations. Preview lengths
 * therefore come either from the server's previews or from media info registered with
 * ShadowMediaPlayer beforehand. The Deezer test also checks the metrics hit and the sign-in the
 * popup leads to.
 */
package com.allevan.android.goevent.modules.base.audio

import android.app.IntentService
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.GOOneFragmentActivity
import com.allevan.android.goevent.goframework.audio.GOAudioConstants
import com.allevan.android.goevent.goframework.audio.GOAudioConstants.AudioType
import com.allevan.android.goevent.goframework.manager.GOAudioManager
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.util.GOUserSession
import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerFullFragment
import com.allevan.android.goevent.modules.base.audio.streamingservice.applemusic.AppleMusicService
import com.allevan.android.goevent.modules.base.audio.streamingservice.deezer.DeezerPlaylistService
import com.allevan.android.goevent.modules.base.audio.streamingservice.qobuz.QobuzFullPlayerViewModel
import com.allevan.android.goevent.modules.base.audio.streamingservice.soundcloud.SoundcloudFullPlayerViewModel
import com.allevan.android.goevent.modules.base.audio.streamingservice.spotify.SpotifyBasicFullPlayerViewModel
import com.allevan.android.goevent.modules.base.audio.streamingservice.tidal.TidalFullPlayerViewModel
import com.allevan.android.goevent.modules.base.discover.DiscoverFragment
import com.allevan.android.goevent.modules.googlemap.idleUntil
import com.allevan.android.goevent.modules.googlemap.openFromLeftMenu
import com.allevan.android.goevent.modules.googlemap.shows
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import com.garlemex.sdk.connect.DeezerConnect
import com.google.android.gms.analytics.GoogleAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import standin.StandInServer
import java.time.Duration

/**
 * The streaming services' playlists of the content's discover cells, played from the app: each with its service's
 * view in the full player, Apple Music's and Deezer's through their services and the stand-in server (which serves the
 * others' previews too), and the services' popups when a preview ends.
 */
@RunWith(RobolectricTestRunner::class)
class StreamingPlaylistsTest {

    init {
        StandInServer.start() // before the services' clients read the trust store the server writes
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Advances the simulated clock by ms and runs the main looper tasks due by then; with 0 it
     * runs only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The app started on Découvrir, with its list loaded. */
    private fun discover(): Pair<MainMobileActivity, RecyclerView> {
        val activity = openFromLeftMenu("Découvrir")
        // last() takes the most recently added DiscoverFragment.
        val list = activity.supportFragmentManager.fragments.filterIsInstance<DiscoverFragment>().last()
            .requireView().findViewById<RecyclerView>(R.id.discover_list)
        // The list is used only once its adapter has rows.
        idleUntil { list.adapter!!.itemCount > 0 }
        return activity to list
    }

    /** Taps the play button of the cell of that title. */
    private fun RecyclerView.play(title: String) {
        for (position in 0 until adapter!!.itemCount) {
            // Scrolling binds the row at that position; if its holder is still missing after
            // idling, the position is skipped.
            scrollToPosition(position)
            idle()
            val row = findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (row.shows(title)) {
                row.findViewById<View>(R.id.discover_cell_player).performClick()
                idle()
                return
            }
        }
        // Reached only when no bound row shows the title.
        throw AssertionError("no cell $title")
    }

    /** Runs the playlist service the app started last, as Android would. */
    private fun runService(type: Class<out IntentService>) {
        // Each nextStartedService call removes one intent, so the sequence drains them all. It
        // keeps the last one for this class and throws if the app started none.
        val intent = generateSequence { shadowOf(app).nextStartedService }.last { it.component?.className == type.name }
        // handleIntent runs the service's work on this thread.
        Robolectric.buildIntentService(type, intent).create().handleIntent()
        idle()
    }

    /** The full player opened from the bottom player's title, in the modal activity. */
    private fun MainMobileActivity.fullPlayer(): AudioPlayerFullFragment {
        findViewById<View>(R.id.bottom_player_title).performClick()
        // The title click starts the modal activity; building it from that exact intent gives the
        // full player the same extras.
        val modal = Robolectric.buildActivity(GOOneFragmentActivity::class.java, shadowOf(this).nextStartedActivity).setup().get()
        idle()
        return (modal as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<AudioPlayerFullFragment>().single()
    }

    @Test
    fun eachStreamingCellPlaysWithItsServicesViewInTheFullPlayer() {
        val (activity, list) = discover()
        val services = mapOf(
            "Orchestre du Canal" to TidalFullPlayerViewModel::class.java,
            "Kid Mistral" to SpotifyBasicFullPlayerViewModel::class.java,
            "Ambre Lune" to QobuzFullPlayerViewModel::class.java,
            "Les Rivages Acoustique" to SoundcloudFullPlayerViewModel::class.java)
        // Each cell replaces the previous track, and the full player is opened afresh for each
        // one.
        for ((title, model) in services) {
            list.play(title)
            assertEquals(GOAudioConstants.STATUS_PLAYING, GOAudioManager.from(app).playerStatus)
            // The full player's view model class follows the service of the cell that was played.
            assertEquals(model, activity.fullPlayer().viewModel!!.javaClass)
        }

        // signed in to Tidal from its player, the player opened again shows no connect button
        list.play("Orchestre du Canal")
        val button = activity.fullPlayer().requireView().findViewById<Button>(R.id.audioplayer_streaming_service_button)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        idle()
        // The click signs in to Tidal, and the button hides in the open player.
        assertEquals(View.GONE, button.visibility)
        val again = activity.fullPlayer().requireView().findViewById<Button>(R.id.audioplayer_streaming_service_button)
        // A newly opened player also hides the button, so the sign-in outlives the player it was
        // made in.
        assertEquals(View.GONE, again.visibility)
    }

    @Test
    fun theQobuzPopupOpensWhenAmbreLunesPreviewEnds() {
        val (activity, list) = discover()
        list.play("Ambre Lune")
        val player = GOAudioManager.from(app)
        assertEquals(GOAudioConstants.STATUS_PLAYING, player.playerStatus)
        val offer = "Fin de l'extrait : écoutez les titres en entier avec l'essai gratuit de Qobuz"
        assertFalse(activity.window.decorView.shows(offer))

        idle(2_000) // the stand-in server's preview lasts two seconds
        // When the preview ends, the player stops and the Qobuz offer text appears in the window.
        assertEquals(GOAudioConstants.STATUS_STOPPED, player.playerStatus)
        assertTrue(activity.window.decorView.shows(offer))
    }

    @Test
    fun theAppleMusicPlaylistPlaysItsFirstTrackThroughItsService() {
        val (activity, list) = discover()
        list.play("Nora Vale")
        // Tapping the cell only starts the service; the track and audio type are checked after it
        // has run.
        runService(AppleMusicService::class.java)
        val player = GOAudioManager.from(app)
        assertEquals("Les Rivages - Marée haute", player.currentTrack!!.title)
        assertEquals(AudioType.AudioTypeAppleMusicPlaylist, player.currentAudioType)
        // The name the full player reports to metrics for an Apple Music playlist.
        assertEquals("/media/player/playlist/applemusic", activity.fullPlayer().metricsViewName)
    }

    @Test
    fun theDeezerPopupOpensWhenAPreviewEndsAndItsSignInSignsIn() {
        GOUserSession.clear()
        // Gives the Deezer preview URL a 30000 ms duration and a 100 ms preparation delay, so the
        // simulated player ends it 30 seconds after preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdns-preview.dzcdn.net/stream/11011.mp3"), ShadowMediaPlayer.MediaInfo(30_000, 100))
        val (activity, list) = discover()
        list.play("Les Rivages")
        runService(DeezerPlaylistService::class.java)
        val player = GOAudioManager.from(app)
        assertEquals("Les Rivages - Marée haute", player.currentTrack!!.title)
        assertEquals(AudioType.AudioTypeDeezerPlaylist, player.currentAudioType)

        // 30000 ms of preview plus 100 ms of preparation fits within 30200 ms, so the preview has
        // ended.
        idle(30_200)
        val popup = shadowOf(app).latestPopupWindow
        assertNotNull("the Deezer popup shows when the preview ends", popup)
        assertTrue(popup!!.isShowing)
        assertEquals("Cet extrait de 30 secondes vous a plu ? Connectez-vous à Deezer pour écouter les titres en entier",
            popup.contentView.findViewById<TextView>(R.id.text).text.toString())
        GOMetricsManager.from(app).dispatchMetrics()
        // Showing the popup queues a hit labelled /show/popup_30sec, which is seen once
        // dispatched.
        assertTrue(GoogleAnalytics.getInstance(app).dispatchedHits.any { it["&el"] == "/show/popup_30sec" })

        // Clicking the popup's content dismisses it and signs in, leaving the session with the
        // token the server returns.
        popup.contentView.performClick()
        idle()
        assertFalse(popup.isShowing)
        assertEquals("deezer-token-camille", GOUserSession.from(activity).gcDeezer.deezerConnect.accessToken)
    }
}
