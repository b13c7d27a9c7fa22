/*
 * Looks up Deezer tracks for a list of artist names taken from the fragment arguments and hands
 * the result back to the hosting activity, either as a track list or as the link of a Deezer
 * playlist filled with those tracks. Creating the view starts one main-thread coroutine under a
 * job that onDestroy cancels. That coroutine fans out one lookup per artist on IO threads and
 * collects up to two top tracks each into a shared list. The processor action then decides whether
 * the activity finishes with the tracks or with a playlist that was found or created, emptied and
 * refilled. Worker threads update a progress counter by posting to the view.
 */
package com.allevan.android.goevent.modules.recommender.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.garlemex.sdk.model.Artist
import com.garlemex.sdk.model.Playlist
import com.garlemex.sdk.model.Track
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.audio.deezer.GODeezer
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.metrics.GOMetricsNameProvider
import com.allevan.android.goevent.goframework.util.GOAppInfo
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.modules.base.audio.streamingservice.deezer.DeezerApiEndpoint

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

class MusicRecommenderPlaylistProcessorFragment : GOFragment(), GOMetricsNameProvider, CoroutineScope {

    /**
     * Holds at most the first 25 names from the arguments. It is null when the arguments or the
     * list are missing, and then no processing is launched.
     */
    private var artistNames: List<String>? = null
    /**
     * Starts as the argument list. savePlaylistToDeezer overwrites it with the fetched tracks, and
     * populatePlaylist reads this field rather than a parameter.
     */
    private var processedTracks: ArrayList<Track>? = null

    private var infoView: TextView? = null
    /**
     * Only PLAYLIST_PROCESSOR_ACTION_ADD_ON_DEEZER saves a playlist. Any other value, including
     * the default 0 when the argument is absent, finishes with the track list.
     */
    private var processorAction = 0

    /**
     * Incremented under synchronized(this) from IO threads and read on the main thread by
     * updateCounter.
     */
    private var processedCount = 0

    /**
     * With a SupervisorJob, a failing direct child does not cancel this job. Its children also
     * tell onCreateView whether processing is already running.
     */
    private val job: CompletableJob = SupervisorJob()
    /**
     * Code launched from this scope starts on the main thread unless it switches dispatchers.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments ?: return
        artistNames = arguments.getStringArrayList(EXTRA_RECOMMENDED_ARTISTS_NAMES)?.take(25)
        processedTracks = arguments.getParcelableArrayList(EXTRA_PROCESSED_TRACKS)
        processorAction = arguments.getInt(EXTRA_PLAYLIST_PROCESSOR_ACTION)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Keeps this instance, and with it the job and its state, across configuration changes, so
        // only the view is rebuilt.
        retainInstance = true
        val textManager = GOTextManager.from(context)

        val root = inflater.inflate(R.layout.music_recommender_playlist_processor, container, false)

        infoView = root.findViewById<TextView?>(R.id.processed_artists).also {
            it?.setTextColor(GOColorManager.from(context).getColor("list_cell_title"))
        }

        // Shows the current count at once, for example "0/25" on first creation or the running
        // count after the view is recreated.
        updateCounter()

        root.findViewById<ImageView>(R.id.deezer_logo).setImageDrawable(GODeezer.from(context).logo.imageLogoDrawable)

        root.findViewById<TextView>(R.id.playlist_processor_info).also {
            it.text = textManager.getString(502324)
            it.setTextColor(GOColorManager.from(context).getColor("list_cell_text"))
        }

        // Without names no processing starts and the activity is never finished from here. A
        // view made again for the retained instance leaves the running processing alone.
        if (job.children.none()) artistNames?.let { names -> launch { processRecommendations(names) } }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the running processing coroutine together with its in-flight lookups. The job
        // itself is not cancelled.
        coroutineContext.cancelChildren()
    }

    /**
     * All lookups finish before the action is chosen.
     */
    private suspend fun processRecommendations(artistNames: List<String>) {
        val tracks = fetchTracksForArtists(artistNames)
        when (processorAction) {
            PLAYLIST_PROCESSOR_ACTION_ADD_ON_DEEZER -> savePlaylistToDeezer(tracks)
            else -> finishWithTracks(tracks)
        }
    }

    private fun finishWithTracks(tracks: ArrayList<Track>) {
        // When the fragment is detached, no result is set and the activity is not finished.
        activity?.apply {
            setResult(Activity.RESULT_OK, Intent().apply {
                putParcelableArrayListExtra(RESULT_TRACKS, tracks)
            })
            finish()
        }
    }

    private fun finishWithPlaylist(playlist: Playlist?) {
        activity?.apply {
            setResult(Activity.RESULT_OK, Intent().apply {
                // A null playlist still finishes with RESULT_OK, but with no link extra. The link
                // is stored under RESULT_PLAYLIST_URL.
                playlist?.let { playlist -> putExtra(RESULT_PLAYLIST_URL, playlist.link) }
            })
            finish()
        }
    }

    private suspend fun savePlaylistToDeezer(tracks: ArrayList<Track>) {
        // populatePlaylist reads the tracks from this field.
        processedTracks = tracks
        val context = activity ?: return
        // Uses the text resource 502325 as a format string, with the project name as its argument.
        val playlistTitle = String.format(GOTextManager.from(context).getString(502325), GOAppInfo.getProjectName(context))

        // If no playlist is found or created, the activity is not finished from here.
        findOrCreatePlaylist(playlistTitle)?.let { playlist ->
            finishWithPlaylist(populatePlaylist(playlist))
        }
    }

    // an existing playlist is emptied, otherwise a new one is created
    private suspend fun findOrCreatePlaylist(title: String): Playlist? = async {
        val playlist = findPlaylistByTitle(title)
        if (playlist == null) createPlaylist(title) else clearPlaylistTracks(playlist)
    }.await()

    /**
     * Returns null if the current user id cannot be fetched. Otherwise it returns the first of the
     * user's playlists whose title matches exactly.
     */
    private suspend fun findPlaylistByTitle(title: String): Playlist? = async{
        val userId = DeezerApiEndpoint.CurrentUser().execute(context)
            ?: return@async null

        return@async DeezerApiEndpoint.UserPlaylists(userId).execute(context).orEmpty().find {
            it.title == title
        }
    }.await()

    /**
     * Takes two requests: the create call yields an id, which is then used to fetch the full
     * playlist. Returns null when no id comes back.
     */
    private suspend fun createPlaylist(title: String): Playlist? = async {
        val playListId = DeezerApiEndpoint.CreatePlaylist(title).execute(context) ?: return@async null
        return@async DeezerApiEndpoint.Playlist(playListId).execute(context)
    }.await()

    /**
     * Adds the ids and then orders them in processedTracks order. An empty list returns the
     * playlist untouched, and a null field returns null, so the activity finishes without a link.
     */
    private suspend fun populatePlaylist(playlist: Playlist): Playlist? = async {
        val processedTrackIds = processedTracks?.map { it.id }
            ?: return@async null

        if (processedTrackIds.isEmpty())
            return@async playlist

        DeezerApiEndpoint.AddTracksToPlaylist(playlistId = playlist.id, trackIds = processedTrackIds).execute(context)
        DeezerApiEndpoint.OrderTracksInPlaylist(playlistId = playlist.id, trackIds = processedTrackIds).execute(context)
        playlist
    }.await()

    /**
     * If the track listing returns null, nothing is removed and the playlist is returned as is.
     */
    private suspend fun clearPlaylistTracks(playlist: Playlist): Playlist? {
        val tracks = DeezerApiEndpoint.PlaylistTracks(playlist.id).execute(context)
            ?: return playlist

        DeezerApiEndpoint.RemovePlaylistTracks(playlistId = playlist.id, trackIds = tracks.map { it.id }).execute(context)

        return playlist
    }

    /**
     * Each per-artist child runs in parallel on IO and appends under a lock. The tracks therefore
     * end up in completion order, not artist order. For example, 3 artists with 2 top tracks each
     * give up to 6 tracks. A child's exception cancels its siblings and propagates out of
     * withContext.
     */
    private suspend fun fetchTracksForArtists(artistNames: List<String>): ArrayList<Track> = withContext(Dispatchers.IO) {
        val tracks = arrayListOf<Track>()

        // fork recommendation for each artist
        launch(Dispatchers.IO) {
            artistNames.forEach { artistName ->
                launch {
                    val artistTracks = loadRecommendedTracks(artistName)
                    synchronized(tracks) { tracks += artistTracks }
                }
            }
        }.join()

        // The metric is sent only for a non-empty result, with the track count as a string.
        if (tracks.isNotEmpty()) {
            GOMetricsManager.from(activity).sendEvent(
                    "partner",
                    "deezer_recommended_track_count",
                    tracks.size.toString(),
                    null)
        }

        return@withContext tracks
    }

    /**
     * An artist that is not found contributes an empty list.
     */
    private suspend fun loadRecommendedTracks(artistName: String): List<Track> {
        // fetch artist first
        return fetchArtist(artistName)?.let { artist ->
            // fetch two top tracks for each artist
            fetchTopTracks(artist)
        } ?: arrayListOf()
    }

    private suspend fun fetchArtist(artistName: String): Artist? = withContext(Dispatchers.IO) {
        DeezerApiEndpoint.Artist(artistName).execute(context)
    }

    private suspend fun fetchTopTracks(artist: Artist): List<Track> = withContext(Dispatchers.IO) {
        // A null response becomes an empty list, and take(2) keeps at most two tracks.
        val topTracks = DeezerApiEndpoint.TopArtistTracks(id = artist.id).execute(context)?.take(2)
            .orEmpty()

        // Reached only for artists that were found, so artists that are not found never advance
        // the counter.
        incrementProgress()

        return@withContext topTracks
    }

    private fun incrementProgress() {
        // This is called from IO threads, so the count is locked and the text update is posted to
        // the view's UI thread.
        synchronized(this) { processedCount++ }
        infoView?.post { updateCounter() }
    }

    private fun updateCounter() {
        // For example, 7 processed out of 25 names displays "7/25".
        infoView?.text = String.format("%d/%d", processedCount, artistNames?.size)
    }

    override fun getMetricsViewName(): String = "/musicrecommender/playlist_processor"

    companion object {
        const val EXTRA_RECOMMENDED_ARTISTS_NAMES = "com.allevan.android.goevent.extra.RECOMMENDED_ARTISTS_NAMES"

        const val EXTRA_PROCESSED_TRACKS = "com.allevan.android.goevent.extra.PROCESSED_TRACKS"
        const val RESULT_TRACKS = "com.allevan.android.goevent.result.TRACKS"

        const val RESULT_PLAYLIST_URL = "com.allevan.android.goevent.result.PLAYLIST_ID"

        const val EXTRA_PLAYLIST_PROCESSOR_ACTION = "com.allevan.android.goevent.extra.PLAYLIST_PROCESSOR_ACTION"
        /**
         * This action is never checked by name. It is handled by the else branch in
         * processRecommendations.
         */
        const val PLAYLIST_PROCESSOR_ACTION_LISTEN_WITH_DEEZER = 1
        const val PLAYLIST_PROCESSOR_ACTION_ADD_ON_DEEZER = 2
    }
}
