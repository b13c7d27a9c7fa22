package com.allevan.android.goevent.modules.base.audio.streamingservice.deezer

import com.allevan.android.goevent.goframework.audio.GOAudioTrackItem
import com.allevan.android.goevent.modules.base.audio.AbstractAudioPlaylistService
import com.garlemex.sdk.model.Track

import kotlinx.coroutines.runBlocking

/**
 * Plays a Deezer playlist (https://www.deezer.com/<lang>/playlist/<id>): its tracks from Deezer's web API, each
 * its 30-second preview.
 */
class DeezerPlaylistService : AbstractAudioPlaylistService(DeezerPlaylistService::class.java.simpleName) {

    override fun getGCAudioTrackItems(url: String): ArrayList<GOAudioTrackItem>? {
        val id = Regex("/playlist/(\\d+)").find(url)?.groupValues?.get(1)?.toLong() ?: return ArrayList()
        // runBlocking holds the calling thread until the request ends. The service itself is the
        // context that signs the request.
        return runBlocking { DeezerApiEndpoint.PlaylistTracks(id).execute(this@DeezerPlaylistService) }?.let { trackItems(it, url) }
    }

    companion object {

        /**
         * The player's tracks of Deezer tracks: each preview, titled "<artist> - <title>", with the playlist's link as
         * extra URL, so that what shows the link sees it playing. Tracks without a preview are left out.
         */
        @JvmStatic
        fun trackItems(tracks: List<Track>, url: String): ArrayList<GOAudioTrackItem> =
            tracks.filter { !it.previewUrl.isNullOrEmpty() }
                .mapTo(ArrayList()) { GOAudioTrackItem("${it.artist?.name} - ${it.title}", it.previewUrl, url) }
    }
}
