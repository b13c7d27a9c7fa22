/*
 * Runs MusicRecommenderPlaylistProcessorFragment in a bare FragmentActivity with a list of artist
 * names and an action, for a user signed in to Deezer. Processing goes on off the main thread, so
 * process idles the main looper until the fragment finishes the activity with RESULT_OK, then
 * returns the activity. Each test reads the result intent and checks what changed through Deezer's
 * own API. signInToDeezer runs before every test, clears the session and signs in again, so
 * playlists made in one test remain on the server and later tests see them.
 */
package com.allevan.android.goevent.modules.recommender.ui

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.audio.deezer.GODeezer
import com.allevan.android.goevent.goframework.util.GOUserSession
import com.allevan.android.goevent.modules.recommender.ui.MusicRecommenderPlaylistProcessorFragment.Companion.EXTRA_PLAYLIST_PROCESSOR_ACTION
import com.allevan.android.goevent.modules.recommender.ui.MusicRecommenderPlaylistProcessorFragment.Companion.EXTRA_RECOMMENDED_ARTISTS_NAMES
import com.allevan.android.goevent.modules.recommender.ui.MusicRecommenderPlaylistProcessorFragment.Companion.PLAYLIST_PROCESSOR_ACTION_ADD_ON_DEEZER
import com.allevan.android.goevent.modules.recommender.ui.MusicRecommenderPlaylistProcessorFragment.Companion.PLAYLIST_PROCESSOR_ACTION_LISTEN_WITH_DEEZER
import com.allevan.android.goevent.modules.recommender.ui.MusicRecommenderPlaylistProcessorFragment.Companion.RESULT_PLAYLIST_URL
import com.allevan.android.goevent.modules.recommender.ui.MusicRecommenderPlaylistProcessorFragment.Companion.RESULT_TRACKS
import com.garlemex.sdk.connect.DeezerConnect
import com.garlemex.sdk.connect.event.DialogListener
import com.garlemex.sdk.model.Track
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Job
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The music recommender's Deezer playlist processor, against Deezer's stand-in: the user Camille (data/deezer.json),
 * signed in to Deezer.
 */
@RunWith(RobolectricTestRunner::class)
class MusicRecommenderPlaylistProcessorFragmentTest {

    init {
        StandInServer.start() // before the clients read the trust store the server writes
    }

    /**
     * It is declared after init, so it is built once the server is running.
     */
    private val client = OkHttpClient()

    @Before
    fun signInToDeezer() {
        GOUserSession.clear()
        // The token is set before authorize so that the sign-in takes it.
        DeezerConnect.setNextAccessTokenForTest("deezer-token-camille")
        // The listener ignores every outcome, so a failed sign-in shows only in the checks that
        // follow.
        GODeezer.from(RuntimeEnvironment.getApplication()).deezerConnect.authorize(null, arrayOf(), object : DialogListener {
            override fun onComplete(values: Bundle) {}
            override fun onCancel() {}
            override fun onException(e: Exception) {}
        })
    }

    private fun deezer(path: String): JsonObject =
        client.newCall(Request.Builder().url("https://api.deezer.com/$path").build()).execute()
            .use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    /**
     * The ids keep the response's order, which the list comparison of replaced tracks relies on.
     */
    private fun ids(tracks: JsonObject) = tracks.getAsJsonArray("data").map { it.asJsonObject["id"].asLong }

    /** Runs the processor in an activity until it finishes it; its view made again once it started if asked, as a turn does. */
    private fun process(action: Int, vararg artists: String, viewMadeAgain: Boolean = false): FragmentActivity {
        // A bare FragmentActivity is enough; the fragment is added straight into
        // android.R.id.content.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val processor = MusicRecommenderPlaylistProcessorFragment()
        // The arguments are set before the fragment is added, so they are there when it starts
        // processing.
        processor.arguments = Bundle().apply {
            putStringArrayList(EXTRA_RECOMMENDED_ARTISTS_NAMES, arrayListOf(*artists))
            putInt(EXTRA_PLAYLIST_PROCESSOR_ACTION, action)
        }
        // commitNow applies the transaction at once, so the fragment has started before the view
        // is recreated or the loop runs.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, processor).commitNow()
        if (viewMadeAgain) {
            // Detaching and attaching destroys the fragment's view and makes it again while the
            // fragment itself stays, which is what a rotation does to its view.
            activity.supportFragmentManager.beginTransaction().detach(processor).commitNow()
            activity.supportFragmentManager.beginTransaction().attach(processor).commitNow()
            // The fragment is itself a coroutine scope. Exactly one child Job means that making
            // the view again did not start a second processing.
            assertEquals("one processing runs", 1, processor.coroutineContext[Job]!!.children.count())
        }
        val deadline = System.currentTimeMillis() + 20_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // If the 20-second loop ran out before the activity finished, this fails instead of
        // reading a missing result.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return activity
    }

    @Test
    fun addingOnDeezerMakesTheUsersPlaylistThenReplacesItsTracks() {
        // Three names are given and one of them is unknown; the returned link must be the link of
        // the playlist that was made.
        val link = shadowOf(process(PLAYLIST_PROCESSOR_ACTION_ADD_ON_DEEZER, "Les Rivages", "Nora Vale", "Groupe inconnu"))
            .resultIntent.getStringExtra(RESULT_PLAYLIST_URL)!!
        val playlist = deezer("user/5001/playlists").getAsJsonArray("data").single().asJsonObject
        assertEquals("Mes découvertes GoEvent", playlist["title"].asString)
        assertEquals(playlist["link"].asString, link)
        val id = playlist["id"].asLong
        // Compared as a set, because the order of tracks within the playlist is not checked.
        assertEquals(setOf(11011L, 11012L, 11021L, 11022L), ids(deezer("playlist/$id/tracks")).toSet())

        // A second run with another artist must reuse the same playlist: the link is the same,
        // there is still one playlist, and its tracks are replaced rather than added to.
        val again = shadowOf(process(PLAYLIST_PROCESSOR_ACTION_ADD_ON_DEEZER, "Kid Mistral")).resultIntent
        assertEquals(link, again.getStringExtra(RESULT_PLAYLIST_URL))
        assertEquals(1, deezer("user/5001/playlists").getAsJsonArray("data").size())
        assertEquals(listOf(11031L, 11032L), ids(deezer("playlist/$id/tracks")))
    }

    @Test
    fun listeningReturnsTwoTopTracksPerArtistFound() {
        val activity = process(PLAYLIST_PROCESSOR_ACTION_LISTEN_WITH_DEEZER, "Ambre Lune", "Groupe inconnu", "Nora Vale")
        val tracks = shadowOf(activity).resultIntent.getParcelableArrayListExtra<Track>(RESULT_TRACKS)!!
        assertEquals(setOf(11021L, 11022L, 11041L, 11042L), tracks.map { it.id }.toSet())
        // Two of the three names were found; the counter shows found over given, and each artist
        // found adds two tracks.
        assertEquals("2/3", activity.findViewById<TextView>(R.id.processed_artists).text.toString())
    }

    @Test
    fun aViewMadeAgainWhileItRunsGoesOnWithTheSameProcessing() {
        val activity = process(PLAYLIST_PROCESSOR_ACTION_LISTEN_WITH_DEEZER, "Ambre Lune", "Nora Vale", viewMadeAgain = true)
        assertEquals(4, shadowOf(activity).resultIntent.getParcelableArrayListExtra<Track>(RESULT_TRACKS)!!.size)
        // Four tracks and "2/2" show that the run which started before the view was made again is
        // the one that finished.
        assertEquals("2/2", activity.findViewById<TextView>(R.id.processed_artists).text.toString())
    }
}
