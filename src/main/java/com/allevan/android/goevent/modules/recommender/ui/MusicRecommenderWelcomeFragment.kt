/*
 * The start button builds the results screen's arguments when it is tapped. festivalArtists()
 * reads every title in the content's Artists table in alphabetical order. That list goes to
 * MusicRecommenderResultsFragment under EXTRA_RECOMMENDED_ARTISTS_NAMES, which shows it and passes
 * it on to the playlist processor.
 */
package com.allevan.android.goevent.modules.recommender.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.modules.recommender.ui.MusicRecommenderPlaylistProcessorFragment.Companion.EXTRA_RECOMMENDED_ARTISTS_NAMES

/**
 * The music recommender's welcome screen (feature "musicrecommender"): its intro (text 502320) and a button (502321)
 * that opens the results with the recommended artists, the festival's artists of the content. MainMobileActivity
 * hides the bottom player while it is the current screen.
 */
class MusicRecommenderWelcomeFragment : GOFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val texts = GOTextManager.from(context)
        val root = inflater.inflate(R.layout.music_recommender_welcome, container, false)
        root.findViewById<TextView>(R.id.music_recommender_intro).text = texts.getString(502320)
        root.findViewById<Button>(R.id.music_recommender_start).apply {
            text = texts.getString(502321)
            setOnClickListener {
                // The query runs on each tap, so the list follows the content as it is at that
                // moment. An empty Artists table sends an empty list.
                val args = Bundle()
                args.putStringArrayList(EXTRA_RECOMMENDED_ARTISTS_NAMES, festivalArtists())
                startFragment(this@MusicRecommenderWelcomeFragment, MusicRecommenderResultsFragment::class.java, args)
            }
        }
        return root
    }

    /**
     * use closes the cursor even when reading fails. Each name comes from column 0, in the query's
     * order.
     */
    private fun festivalArtists(): ArrayList<String> =
        GOSQLiteProvider.getInstance(requireContext()).database.rawQuery("SELECT title FROM Artists ORDER BY title", null).use { cursor ->
            ArrayList<String>().apply { while (cursor.moveToNext()) add(cursor.getString(0)) }
        }

    override fun getMetricsViewName(): String = GOMetricsManager.View.MusicRecommender.MUSIC_RECOMMENDER_INTRO
}
