/*
 * Checks GOAudioManager playing track lists on Robolectric's shadow media player. Tracks play in
 * turn and can be paused and resumed, an unreadable track stops the player, and the bottom player
 * fragment starts and pauses the festival radio. A receiver registered before each test records
 * the status and id of every playback broadcast, so the tests check the whole sequence of statuses
 * and not only the last one. Media durations are registered with the shadow player, and the main
 * looper is advanced by hand to let tracks finish.
 */
package com.allevan.android.goevent.goframework.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.audio.GOAudioConstants
import com.allevan.android.goevent.goframework.audio.GOAudioTrackItem
import com.allevan.android.goevent.goframework.audio.GOAudioUtils
import com.allevan.android.goevent.modules.base.audio.player.bottom.AudioPlayerBottomFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GOAudioManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val broadcasts = ArrayList<Pair<Int, Int>>()

    @Before
    fun listenToTheStatus() {
        // A broadcast matches only if each of its categories is in the filter, so the filter lists
        // both the package and the audio-service categories.
        val filter = IntentFilter(GOAudioConstants.ACTION_PLAYBACK_STATE_CHANGED)
        filter.addCategory(app.packageName)
        filter.addCategory(GOAudioConstants.CATEGORY_AUDIO_SERVICE)
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A missing extra is recorded as -1.
                broadcasts.add(intent.getIntExtra(GOAudioConstants.EXTRA_STATUS, -1) to intent.getIntExtra(GOAudioConstants.EXTRA_ID, -1))
            }
        }, filter)
    }

    /**
     * Tells the shadow player that this source prepares successfully with the given duration in
     * ms; for example, a 1000 ms track completes once the looper is advanced past it.
     */
    private fun media(url: String, duration: Int) =
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(duration, 0))

    /**
     * Advances the main looper's clock by ms and runs everything due by then; with 0 it only runs
     * what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun tracksPlayInTurnPauseAndResumeAndEachStatusIsBroadcast() {
        media("https://audio.example/1.mp3", 1000)
        media("https://audio.example/2.mp3", 1000)
        val first = GOAudioTrackItem("Un", "https://audio.example/1.mp3", "https://discover.example/1")
        val second = GOAudioTrackItem("Deux", "https://audio.example/2.mp3", "https://discover.example/1")
        val args = Bundle().apply { putString(GOAudioConstants.ARGS_AUDIO_URL, "https://discover.example/1") }
        val manager = GOAudioManager.from(app)

        manager.play(listOf(first, second), 0, args)
        idle()
        assertTrue(GOAudioManager.hasItems())
        // The manager keeps the very Bundle passed to play as its background arguments.
        assertSame(args, GOAudioManager.getBackgroundArgs())
        assertSame(first, manager.currentTrack)
        assertTrue(manager.isHandlingPause)
        // The first toggle pauses, and playerStatus then reads 3; the second toggle resumes.
        manager.togglePlayPause()
        assertEquals(3, manager.playerStatus)
        manager.togglePlayPause()
        // Advancing 1100 ms lets the 1000 ms first track complete and the second start; the next
        // 1100 ms ends the list.
        idle(1100)
        assertSame(second, manager.currentTrack)
        idle(1100)

        assertEquals(0, manager.playerStatus)
        // The broadcasts follow the calls: 2 and 1 as the first track starts, 3 on pause, 1 on
        // resume, 2 and 1 as the second track starts, and 0 when the list ends.
        assertEquals(listOf(2, 1, 3, 1, 2, 1, 0), broadcasts.map { it.first })
        // Every broadcast carries the session id derived from the address shared by the tracks and
        // the background arguments.
        assertTrue(broadcasts.all { it.second == GOAudioUtils.getSessionID("https://discover.example/1") })
    }

    @Test
    fun aTrackThatCantBeReadStopsThePlayer() {
        // The shadow player throws IOException when this source is set, so the track can't be
        // prepared.
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://audio.example/broken.mp3"), java.io.IOException("unreadable"))
        val manager = GOAudioManager.from(app)
        manager.play(listOf(GOAudioTrackItem("Cassé", "https://audio.example/broken.mp3", null)), 0, Bundle())
        idle()
        assertEquals(0, manager.playerStatus)
        // Only 2 and then 0 are broadcast: the attempt to start, then the stop, with no playing
        // status in between.
        assertEquals(listOf(2, 0), broadcasts.map { it.first })
    }

    @Test
    fun theBottomPlayerPlaysTheFestivalRadio() {
        media("https://radio.barsentrans.example/live.mp3", 3_600_000)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AudioPlayerBottomFragment()
        fragment.refreshOnAttach()
        // commitNow attaches the fragment synchronously, so its view exists for the lookups that
        // follow.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val title = fragment.requireView().findViewById<TextView>(R.id.bottom_player_title)
        assertEquals("Radio du festival", title.text.toString())

        fragment.requireView().findViewById<android.view.View>(R.id.bottom_player_play).performClick()
        // Preparing finishes only once the looper is idled, after which the status is 1.
        idle()
        val manager = GOAudioManager.from(app)
        assertEquals(1, manager.playerStatus)
        assertEquals("https://radio.barsentrans.example/live.mp3", manager.currentTrack.url)
        fragment.requireView().findViewById<android.view.View>(R.id.bottom_player_play).performClick()
        // The second tap pauses, and status 3 is set at once without idling.
        assertEquals(3, manager.playerStatus)
        assertFalse(broadcasts.isEmpty())
    }
}
