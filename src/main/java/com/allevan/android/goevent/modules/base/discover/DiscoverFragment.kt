/*
 * Builds the discover list and keeps its play buttons in step with the app's audio player.
 * onCreateView makes the adapter, a two-column grid whose span lookup widens cells by setting, and
 * a stateful view left in its loading state; onViewCreated runs the provider, whose callbacks
 * discoverCellsLoaded or onDataLoadedWithError switch that view to content or error. Between
 * onStart and onStop a receiver hears the player's status broadcasts and hands them to
 * syncPlayingCell, which compares the player's audio id with the adapter's playing intent. A cell
 * click opens a detail fragment; a play click starts new audio or toggles the current one.
 */
package com.allevan.android.goevent.modules.base.discover

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.derivation.DetailViewConfiguration
import com.allevan.android.goevent.gcframework.widget.StatefulView
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.audio.GOAudioConstants
import com.allevan.android.goevent.goframework.manager.GOAudioManager
import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.base.audio.AudioUtils
import com.allevan.android.goevent.modules.base.discover.models.CellModel
import com.allevan.android.goevent.modules.base.discover.models.Model

/**
 * The discover screen: what its provider lists (DiscoverProvider: the festival's featured shows and
 * artists), two cells a row or one for wide cells, headers and the ad the whole width. While the
 * festival runs it opens at the festival header. A cell opens its detail; its play button plays
 * its audio in the app's player and follows the player's status.
 */
open class DiscoverFragment : GOFragment(), DiscoverProvider.DiscoverDataProviderListener,
        DiscoverAdapter.PlayButtonClickListener, DiscoverAdapter.CellClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; a callback that comes while it is null
     * returns early or does nothing.
     */
    private var adapter: DiscoverAdapter? = null
    private var list: RecyclerView? = null
    private var statefulView: StatefulView? = null

    /**
     * Registered in onStart and unregistered in onStop, so player broadcasts reach the list only
     * while the fragment is started.
     */
    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = syncPlayingCell(intent)
    }

    /**
     * A subclass can return another provider; this one reports back to this fragment as its
     * listener.
     */
    open fun getProvider(): DiscoverProvider = DiscoverProvider(requireActivity(), this)

    /**
     * Both settings are read once per view creation, in onCreateView, and fix the span sizes for
     * that view's life.
     */
    open fun useWideCell(): Boolean = GOConfigManager.from(context).getBoolean("discover_use_wide_images")

    open fun useWideHeadlinerCell(): Boolean = GOConfigManager.from(context).getBoolean("discover_use_wide_headliner_images")

    override fun getMetricsViewName() = "/discover"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.discover, container, false)
        val wide = useWideCell()
        val wideHeadliner = useWideHeadlinerCell()
        val adapter = DiscoverAdapter(requireContext(), wide, wideHeadliner)
        // The festival period is read once here; a period change shows only when the view is made
        // again.
        adapter.setSchedulePeriod(DiscoverStateHelper(requireContext()).state)
        adapter.setCellClickListener(this)
        adapter.setPlayButtonClickListener(this)
        // Two columns: span 1 is half the row, span 2 the whole row. With wide false two plain
        // cells share a row; headers and ads, any other type, always take 2.
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = when (adapter.getItemViewType(position)) {
                DiscoverAdapter.CELL_TYPE -> if (wide) 2 else 1
                DiscoverAdapter.HEADLINER_CELL_TYPE -> if (wideHeadliner) 2 else 1
                else -> 2
            }
        }
        list = view.findViewById<RecyclerView>(R.id.discover_list).also {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }
        statefulView = view.findViewById<StatefulView>(R.id.discover_stateful_view).also {
            // Text 100115 is the title shown when the provider reports an error.
            it.setErrorTitle(GOTextManager.from(context).getString(100115))
            it.state = StatefulView.STATE_LOADING
        }
        // Stored only once the list and stateful view exist, so provider callbacks find all three
        // views together.
        this.adapter = adapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new provider is made and run for each view; its results come back through
        // discoverCellsLoaded or onDataLoadedWithError.
        getProvider().run()
    }

    override fun onStart() {
        super.onStart()
        // An intent matches only if it has this action and each of its categories is among these
        // two.
        val filter = IntentFilter(GOAudioConstants.ACTION_PLAYBACK_STATE_CHANGED)
        filter.addCategory(requireContext().packageName)
        filter.addCategory(GOAudioConstants.CATEGORY_AUDIO_SERVICE)
        // From API 33 the export flag can be given; RECEIVER_NOT_EXPORTED keeps out broadcasts
        // sent by other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireContext().registerReceiver(statusReceiver, filter)
        }
        // What played while the screen was away.
        adapter?.playingIntent?.let { syncPlayingCell(it) }
    }

    override fun onStop() {
        super.onStop()
        // Must pair with onStart's registration: unregistering a receiver that is not registered
        // throws.
        requireContext().unregisterReceiver(statusReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the views lets them be collected while the fragment itself lives on.
        adapter = null
        list = null
        statefulView = null
    }

    override fun discoverCellsLoaded(models: ArrayList<Model>, currentDuringHeaderPosition: Int?) {
        val adapter = adapter ?: return
        // The old list's playing cell is forgotten before the new models arrive, so no status
        // carries over to a cell at the same position.
        adapter.clearPlaying()
        adapter.setModels(models)
        adapter.notifyDataSetChanged()
        statefulView?.state = StatefulView.STATE_CONTENT
        // Puts the header of the current festival day at the top; null leaves the list at its
        // start.
        currentDuringHeaderPosition?.let { (list?.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(it, 0) }
    }

    override fun onDataLoadedWithError() {
        statefulView?.state = StatefulView.STATE_ERROR
    }

    override fun onClick(cellModel: CellModel) {
        val args = Bundle()
        args.putInt("com.allevan.android.goevent.extra.GOEVENT_ID", cellModel.id)
        args.putInt("com.allevan.android.goevent.extra.GOEVENT_TYPE", cellModel.type)
        // The detail fragment is chosen by the cell's base type and gets both the id and the type.
        startFragment(this, DetailViewConfiguration.getDetailClassForType(cellModel.type), args)
    }

    override fun onStartNew(cellModel: CellModel) {
        // A cell without audio ignores the press.
        val url = cellModel.audioUrl ?: return
        AudioUtils.play(requireContext(), cellModel.title, url, cellModel.audioType)
    }

    override fun onToggleCurrent() {
        // Acts on whatever the player holds, which the adapter takes to be this cell's audio.
        GOAudioManager.from(requireContext()).togglePlayPause()
    }

    /**
     * The playing cell takes the status the player tells of its audio; when the player tells of
     * other audio, the cell's has stopped.
     */
    private fun syncPlayingCell(intent: Intent) {
        // Nothing to sync before the view exists or before any cell has been played.
        val adapter = adapter ?: return
        val playing = adapter.playingIntent ?: return
        // Defaults 0 and -1 differ, so two intents lacking the id never count as the same audio.
        // Example: broadcast id 5, playing id 5 gives the broadcast status (0 if absent);
        // broadcast id 7 gives 0, stopped.
        val ours = intent.getIntExtra(GOAudioConstants.EXTRA_ID, 0) == playing.getIntExtra(GOAudioConstants.EXTRA_ID, -1)
        adapter.setPlayingStatus(if (ours) intent.getIntExtra(GOAudioConstants.EXTRA_STATUS, 0) else 0)
    }
}
