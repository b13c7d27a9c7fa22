/*
 * Checks under Robolectric that the full audio player fragment shows the track queued through
 * GOAudioManager, gives a Tidal metrics view name, and labels its streaming-service button for
 * Tidal. It also checks that the button is hidden after it is clicked and the main looper is
 * idled. Playback is started before the fragment is committed, and the assertions follow commitNow
 * directly.
 */
package com.allevan.android.goevent.modules.base.audio.player.full

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.audio.GOAudioConstants
import com.allevan.android.goevent.goframework.audio.GOAudioTrackItem
import com.allevan.android.goevent.goframework.manager.GOAudioManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AudioPlayerFullFragmentTest {

    @Test
    fun theFullPlayerShowsThePlayingPlaylistsServiceUntilTheUserSignsIn() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val playlist = "https://tidal.com/browse/playlist/festival"
        // Queues one track and starts at index 0; the bundle carries the playlist link and the
        // Tidal audio type alongside the track list.
        GOAudioManager.from(activity).play(listOf(GOAudioTrackItem("Nora Vale - Nuit claire", "https://tidal.example/1.mp3", playlist)), 0,
            Bundle().apply {
                putString(GOAudioConstants.ARGS_AUDIO_URL, playlist)
                putSerializable(GOAudioConstants.ARGS_AUDIO_TYPE, GOAudioConstants.AudioType.AudioTypeTidal)
            })
        val player = AudioPlayerFullFragment()
        // commitNow runs the transaction synchronously on an activity that is already set up, so
        // requireView works on the next line without idling.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, player).commitNow()
        val view = player.requireView()
        assertEquals("Nora Vale - Nuit claire", view.findViewById<TextView>(R.id.audioplayer_title).text.toString())
        assertEquals("/media/player/playlist/tidal", player.metricsViewName)
        val connect = view.findViewById<Button>(R.id.audioplayer_streaming_service_button)
        assertEquals("Se connecter à Tidal", connect.text.toString())

        connect.performClick()
        // Runs any work the click posted to the main looper before the visibility check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, connect.visibility)
    }
}
