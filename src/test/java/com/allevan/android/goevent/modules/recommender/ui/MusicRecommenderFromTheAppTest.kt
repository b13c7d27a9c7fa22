/*
 * Drives the music recommender as a user would. results clears the session, opens the screen from
 * the left menu, taps the welcome's start button and checks that the results fragment replaced it.
 * process taps a results button and builds the processor activity that the tap started for a
 * result. It runs the main looper until that activity finishes, then hands its result back to the
 * results screen, which plays the tracks or opens the link. hitsWith sends the queued metrics and
 * counts analytics hits by event label, and each test compares the count before and after so that
 * hits from earlier tests do not matter.
 */
package com.allevan.android.goevent.modules.recommender.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.GOOneFragmentActivity
import com.allevan.android.goevent.goframework.audio.GOAudioConstants
import com.allevan.android.goevent.goframework.manager.GOAudioManager
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.util.GOUserSession
import com.allevan.android.goevent.modules.googlemap.openFromLeftMenu
import com.allevan.android.goevent.modules.recommender.ui.MusicRecommenderPlaylistProcessorFragment.Companion.RESULT_PLAYLIST_URL
import com.allevan.android.goevent.modules.recommender.ui.MusicRecommenderPlaylistProcessorFragment.Companion.RESULT_TRACKS
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import com.garlemex.sdk.model.Track
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The music recommender from the left menu: its welcome, the results with the festival's artists, and their
 * playlist listened to or added on Deezer's stand-in (signed in through the sign-in stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class MusicRecommenderFromTheAppTest {

    init {
        StandInServer.start() // before the clients read the trust store the server writes
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs every task queued on the main looper, so clicks, fragment transactions and delivered
     * results take effect before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The results screen, reached from the left menu's entry and the welcome's button. */
    private fun results(): MainMobileActivity {
        // The session is cleared so that nothing a previous test stored in it carries over.
        GOUserSession.clear()
        val activity = openFromLeftMenu("Mes découvertes")
        val welcome = activity.supportFragmentManager.findFragmentById(R.id.fragment) as MusicRecommenderWelcomeFragment
        welcome.requireView().findViewById<View>(R.id.music_recommender_start).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment) is MusicRecommenderResultsFragment)
        return activity
    }

    /** Taps the results' button, runs the processor it opens until it finishes and hands its result back. */
    private fun MainMobileActivity.process(button: Int): Intent {
        findViewById<View>(button).performClick()
        idle()
        // This is the intent the button started for a result; it carries the processor's arguments
        // and is used again to deliver the result.
        val started = shadowOf(this).nextStartedActivityForResult
        val processor = Robolectric.buildActivity(GOOneFragmentActivity::class.java, started.intent).setup().get()
        // Processing goes on off the main thread, so the loop alternates idling the looper and
        // sleeping for up to 20 seconds. If the deadline passes, the result read next is whatever
        // the processor has at that time.
        val deadline = System.currentTimeMillis() + 20_000
        while (!processor.isFinishing && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
        idle()
        val result = shadowOf(processor).resultIntent
        // receiveResult delivers the processor's code and intent to the results activity, as the
        // system would when the started activity returns.
        shadowOf(this).receiveResult(started.intent, shadowOf(processor).resultCode, result)
        idle()
        return result
    }

    private fun hitsWith(label: String): Int {
        // Hits are queued, so they are dispatched before counting. Otherwise the hit just logged
        // would not yet be in dispatchedHits.
        GOMetricsManager.from(app).dispatchMetrics()
        // "&el" is the analytics event-label parameter.
        return GoogleAnalytics.getInstance(app).dispatchedHits.count { it["&el"] == label }
    }

    @Test
    fun theWelcomeLeadsToTheFestivalsArtistsAndListeningPlaysTheirFirstTrack() {
        val activity = results()
        // The results list one artist per line.
        val artists = activity.findViewById<TextView>(R.id.music_recommender_artists).text.toString().split("\n")
        assertTrue(artists.containsAll(listOf("Les Rivages", "Nora Vale", "Les Marées Hautes")))

        val before = hitsWith("/musicrecommender/recommended_playlist/listen")
        val first = activity.process(R.id.music_recommender_listen).getParcelableArrayListExtra<Track>(RESULT_TRACKS)!!.first()
        val player = GOAudioManager.from(app)
        // The player names a track "artist - title" and plays its preview URL.
        assertEquals("${first.artist.name} - ${first.title}", player.currentTrack!!.title)
        assertEquals(first.previewUrl, player.currentTrack!!.url)
        assertEquals(GOAudioConstants.AudioType.AudioTypeDeezerPlaylist, player.currentAudioType)
        assertEquals(before + 1, hitsWith("/musicrecommender/recommended_playlist/listen"))
    }

    @Test
    fun addingOnDeezerLeavesThePlaylistOnDeezerAndOpensIt() {
        val activity = results()
        val before = hitsWith("/musicrecommender/recommended_playlist/add")
        val link = activity.process(R.id.music_recommender_add).getStringExtra(RESULT_PLAYLIST_URL)!!
        // The returned link is what the results screen then opens as the data of a new activity.
        assertEquals(link, shadowOf(activity).nextStartedActivity.dataString)
        val playlists = OkHttpClient().newCall(Request.Builder().url("https://api.deezer.com/user/5001/playlists").build()).execute()
            .use { JsonParser.parseString(it.body!!.string()).asJsonObject.getAsJsonArray("data") }
        // single fails unless exactly one of the user's playlists has the returned link.
        val playlist = playlists.map { it.asJsonObject }.single { it["link"].asString == link }
        assertEquals("Mes découvertes GoEvent", playlist["title"].asString)
        assertEquals(before + 1, hitsWith("/musicrecommender/recommended_playlist/add"))
    }
}
