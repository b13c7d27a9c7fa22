/*
 * Both buttons lead to process(), which starts the playlist processor in a modal activity for a
 * result that onActivityResult then reads. Returned tracks are kept in processedTracks, handed to
 * every later run, and played through the audio manager. A returned playlist URL opens in its own
 * activity. The add path checks the Deezer session first; when there is none, it runs the
 * streaming service's sign-in and starts the processor only after that completes.
 */
package com.allevan.android.goevent.modules.recommender.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.allevan.android.goevent.R
import com.allevan.android.goevent.derivation.FeatureHelper
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.audio.GOAudioConstants
import com.allevan.android.goevent.goframework.audio.deezer.GODeezer
import com.allevan.android.goevent.goframework.manager.GOAudioManager
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.util.GOIntentHelper
import com.allevan.android.goevent.modules.base.audio.AudioServiceConnectionListener
import com.allevan.android.goevent.modules.base.audio.AudioUtils
import com.allevan.android.goevent.modules.base.audio.streamingservice.deezer.DeezerPlaylistService
import com.allevan.android.goevent.modules.recommender.ui.MusicRecommenderPlaylistProcessorFragment.Companion.EXTRA_PLAYLIST_PROCESSOR_ACTION
import com.allevan.android.goevent.modules.recommender.ui.MusicRecommenderPlaylistProcessorFragment.Companion.EXTRA_PROCESSED_TRACKS
import com.allevan.android.goevent.modules.recommender.ui.MusicRecommenderPlaylistProcessorFragment.Companion.EXTRA_RECOMMENDED_ARTISTS_NAMES
import com.garlemex.sdk.model.Track

/**
 * The music recommender's results: the recommended artists (args EXTRA_RECOMMENDED_ARTISTS_NAMES) and two ways
 * to have them on Deezer, each run by the playlist processor in the modal activity and sent as the feature's
 * event: listen (texts 502326; the tracks it returns play as a Deezer playlist, and are kept and given to the
 * next run) or add them to the user's Deezer playlist (502327; signed in to Deezer first), which then opens.
 * MainMobileActivity hides the bottom player while it is the current screen.
 */
class MusicRecommenderResultsFragment : GOFragment() {

    /**
     * This is null until a run returns tracks. It is then sent with each later process() call and
     * replaced by every new non-null result.
     */
    private var processedTracks: ArrayList<Track>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val texts = GOTextManager.from(context)
        val root = inflater.inflate(R.layout.music_recommender_results, container, false)
        // A missing argument list shows an empty text instead of failing. Otherwise the names
        // appear one per line.
        root.findViewById<TextView>(R.id.music_recommender_artists).text =
            arguments?.getStringArrayList(EXTRA_RECOMMENDED_ARTISTS_NAMES).orEmpty().joinToString("\n")
        root.findViewById<Button>(R.id.music_recommender_listen).apply {
            text = texts.getString(502326)
            setOnClickListener {
                // The event is sent on every tap, before the processor starts.
                sendEvent(GOMetricsManager.Event.Label.MUSIC_RECOMMENDER_LISTEN_RECOMMENDED_PLAYLIST)
                process(MusicRecommenderPlaylistProcessorFragment.PLAYLIST_PROCESSOR_ACTION_LISTEN_WITH_DEEZER)
            }
        }
        root.findViewById<Button>(R.id.music_recommender_add).apply {
            text = texts.getString(502327)
            setOnClickListener { addOnDeezer(it) }
        }
        return root
    }

    private fun addOnDeezer(button: View) {
        sendEvent(GOMetricsManager.Event.Label.MUSIC_RECOMMENDER_ADD_RECOMMENDED_PLAYLIST)
        // A valid Deezer session skips sign-in. A missing GODeezer or connection counts as signed
        // out, because only true passes this check.
        if (GODeezer.from(requireContext())?.deezerConnect?.isSessionValid == true) {
            process(MusicRecommenderPlaylistProcessorFragment.PLAYLIST_PROCESSOR_ACTION_ADD_ON_DEEZER)
            return
        }
        // With no session, the tapped button goes to the streaming service listener's onClick,
        // which runs its sign-in. The processor is started only from onComplete.
        AudioUtils.getStreamingServiceListener(requireActivity(), GOAudioConstants.AudioType.AudioTypeDeezerPlaylist,
            object : AudioServiceConnectionListener {
                // A failed sign-in starts no processor run, although the add event was already
                // sent.
                override fun onError() {}

                override fun onComplete(bundle: Bundle) {
                    // Posting through the button runs the start on the main thread after the
                    // callback returns, not inside it.
                    button.post { process(MusicRecommenderPlaylistProcessorFragment.PLAYLIST_PROCESSOR_ACTION_ADD_ON_DEEZER) }
                }
            }).onClick(button)
    }

    private fun process(action: Int) {
        // Each run gets the artist names this screen received, the previous run's tracks (null on
        // the first run) and which of the two actions to take.
        val args = Bundle().apply {
            putStringArrayList(EXTRA_RECOMMENDED_ARTISTS_NAMES, arguments?.getStringArrayList(EXTRA_RECOMMENDED_ARTISTS_NAMES))
            putParcelableArrayList(EXTRA_PROCESSED_TRACKS, processedTracks)
            putInt(EXTRA_PLAYLIST_PROCESSOR_ACTION, action)
        }
        startActivityForResult(FeatureHelper.createModalFragmentActivity(requireContext(),
            MusicRecommenderPlaylistProcessorFragment::class.java, args), REQUEST_PLAYLIST_PROCESSOR)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of other requests, cancelled runs and results with no intent are ignored.
        if (requestCode != REQUEST_PLAYLIST_PROCESSOR || resultCode != Activity.RESULT_OK || data == null) return
        // A result may carry tracks, a playlist URL, both or neither, and each extra that is
        // present is handled on its own.
        data.getParcelableArrayListExtra<Track>(MusicRecommenderPlaylistProcessorFragment.RESULT_TRACKS)?.let {
            processedTracks = it
            play(it)
        }
        data.getStringExtra(MusicRecommenderPlaylistProcessorFragment.RESULT_PLAYLIST_URL)?.let {
            startActivity(GOIntentHelper.getUrlIntent(requireContext(), it))
        }
    }

    /** The recommended tracks' previews, played as a Deezer playlist. */
    private fun play(tracks: List<Track>) {
        val items = DeezerPlaylistService.trackItems(tracks, RECOMMENDED_PLAYLIST)
        // When trackItems gives an empty list, nothing is handed to the audio manager.
        if (items.isEmpty()) return
        val args = Bundle().apply {
            putString(GOAudioConstants.ARGS_AUDIO_URL, RECOMMENDED_PLAYLIST)
            putSerializable(GOAudioConstants.ARGS_AUDIO_TYPE, GOAudioConstants.AudioType.AudioTypeDeezerPlaylist)
        }
        // Playback starts at index 0. The args tag it with RECOMMENDED_PLAYLIST as its URL and
        // with the Deezer playlist audio type.
        GOAudioManager.from(requireContext()).play(items, 0, args)
    }

    private fun sendEvent(label: String) {
        // Every event from this screen uses the recommender category and the ITEM_CLIC action with
        // no value; only the label changes.
        GOMetricsManager.from(context).sendEvent(GOMetricsManager.Event.Category.FEATURE_MUSICRECOMMENDER,
            GOMetricsManager.Event.Action.ITEM_CLIC, label, null)
    }

    override fun getMetricsViewName(): String = GOMetricsManager.View.MusicRecommender.MUSIC_RECOMMENDER_RESULTS

    private companion object {
        const val REQUEST_PLAYLIST_PROCESSOR = 8102
        // The playback's address: the recommended playlist has none on Deezer.
        const val RECOMMENDED_PLAYLIST = "musicrecommender://recommended_playlist"
    }
}
