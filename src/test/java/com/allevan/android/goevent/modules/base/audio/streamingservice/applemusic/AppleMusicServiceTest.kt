/*
 * Tests AppleMusicService in two ways. First, getGCAudioTrackItems is called directly to turn an
 * Apple Music link into track items. Second, the service handles an intent carrying the link and
 * the Apple Music playlist audio type. Requests are answered by the server that StandInServer
 * starts in the initialiser. After the intent is handled, the main looper is idled and
 * GOAudioManager's current track and audio type are checked. A 404 from the server surfaces as an
 * exception from the direct call, and as exactly one stopped-status broadcast from the service.
 */
package com.allevan.android.goevent.modules.base.audio.streamingservice.applemusic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.allevan.android.goevent.goframework.audio.GOAudioConstants
import com.allevan.android.goevent.goframework.audio.GOAudioUtils
import com.allevan.android.goevent.goframework.manager.GOAudioManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * AppleMusicService plays an Apple Music playlist from its link, through the Apple Music API's stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AppleMusicServiceTest {

    init {
        StandInServer.start() // before the service's client reads the trust store the server writes
    }

    private val app = RuntimeEnvironment.getApplication()
    private val playlist = "https://music.apple.com/fr/playlist/barsentrans-2019/pl.u-festival2019"

    private fun play(url: String) {
        val intent = Intent(app, AppleMusicService::class.java)
            .putExtra(AppleMusicService.EXTRA_URL, url)
            .putExtra(GOAudioConstants.ARGS_AUDIO_TYPE, GOAudioConstants.AudioType.AudioTypeAppleMusicPlaylist)
        // create then handleIntent runs the service's intent handling synchronously on the test
        // thread.
        Robolectric.buildIntentService(AppleMusicService::class.java, intent).create().handleIntent()
        // Delivers anything the service posted to the main thread before the caller inspects the
        // player.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPlaylistLinkPlaysItsTracksPreviews() {
        // The !! fails the test if the call returns null rather than a list.
        val tracks = AppleMusicService().getGCAudioTrackItems(playlist)!!
        // the song without a preview is left out
        assertEquals(listOf("Les Rivages - Marée haute", "Nora Vale - Nuit claire", "Ambre Lune - Lueur"), tracks.map { it.title })
        // Each item keeps the playlist link as its extraURL and points at an .m4a file.
        assertTrue(tracks.all { it.extraURL == playlist && it.url.endsWith(".m4a") })
        // A link that is not a playlist yields an empty list, not null and not an error.
        assertEquals(0, AppleMusicService().getGCAudioTrackItems("https://music.apple.com/fr/album/lueur/1440004")!!.size)

        play(playlist)
        val player = GOAudioManager.from(app)
        assertEquals("Les Rivages - Marée haute", player.currentTrack!!.title)
        assertEquals(GOAudioConstants.AudioType.AudioTypeAppleMusicPlaylist, player.currentAudioType)
    }

    @Test
    fun aPlaylistTheApiDoesNotHaveStopsItsPlayback() {
        val missing = "https://music.apple.com/fr/playlist/inconnue/pl.u-missing"
        // runCatching keeps the thrown error so its message can be compared; no exception leaves
        // null and fails at the !!.
        val error = runCatching { AppleMusicService().getGCAudioTrackItems(missing) }.exceptionOrNull()
        assertEquals("Http error 404 Not Found", error!!.message)

        val statuses = ArrayList<Pair<Int, Int>>()
        val filter = IntentFilter(GOAudioConstants.ACTION_PLAYBACK_STATE_CHANGED)
        // The package name is added as a category so broadcasts tagged with it still match this
        // filter.
        filter.addCategory(app.packageName)
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A missing extra is recorded as -1, which would not equal the expected pair.
                statuses += intent.getIntExtra(GOAudioConstants.EXTRA_STATUS, -1) to intent.getIntExtra(GOAudioConstants.EXTRA_ID, -1)
            }
        }, filter)
        play(missing)
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one broadcast, a stop whose id is GOAudioUtils.getSessionID of the missing link.
        assertEquals(listOf(GOAudioConstants.STATUS_STOPPED to GOAudioUtils.getSessionID(missing)), statuses)
        // The failed playlist leaves the manager with no current track.
        assertNull(GOAudioManager.from(app).currentTrack)
    }
}
