/*
 * Shows every show of one venue in a RecyclerView built in code, with no layout file. onCreateView
 * queries the shows once, hands them to a DetailRowAdapter and returns the list view itself.
 * Tapping a row's object opens the detail screen for that object's type, with the same two
 * arguments DetailFragment reads.
 */
package com.allevan.android.goevent.modules.base.schedule.venue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.BR
import com.allevan.android.goevent.R
import com.allevan.android.goevent.derivation.DetailViewConfiguration
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.model.Show
import com.allevan.android.goevent.goframework.model.ShowObject
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.modules.base.schedule.detail.DetailFragment
import com.allevan.android.goevent.modules.base.schedule.detail.DetailRowAdapter
import com.allevan.android.goevent.modules.base.schedule.listener.ShowClickListener

/**
 * A venue's shows, opened from the map's footer with the venue's id: in time order, a tap opens the
 * show's detail.
 */
class VenueScheduleListFragment : GOFragment() {

    companion object {
        val EXTRA_VENUE_ID = "com.allevan.android.goevent.extra.VENUE_ID"
        val EXTRA_HAS_DATA = "com.allevan.android.goevent.extra.HAS_DATA"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Bundle.getInt returns 0 when the argument is missing, so a missing id queries venue 0.
        val venueId = requireArguments().getInt(EXTRA_VENUE_ID)
        val listener = object : ShowClickListener() {
            override fun onShowObjectClick(showObject: ShowObject) {
                val args = Bundle()
                args.putInt(DetailFragment.EXTRA_ID, showObject.id)
                args.putInt(DetailFragment.EXTRA_TYPE, showObject.objectType)
                // The detail class is chosen by the object's type, so a show row can open an
                // artist or an event screen.
                startFragment(this@VenueScheduleListFragment, DetailViewConfiguration.getDetailClassForType(showObject.objectType), args)
            }
        }
        val adapter = DetailRowAdapter(R.layout.details_venue_show_item, BR.show, BR.listener, listener)
        val shows = ArrayList<Show>()
        // use closes the cursor even if building a Show throws; rows come earliest first.
        GOSQLiteProvider.getInstance(context).database.rawQuery("${Show.SELECT} WHERE venue_id = ? ORDER BY date_start", arrayOf(venueId.toString())).use {
            while (it.moveToNext()) shows.add(Show(it, requireContext()))
        }
        // The list is set before the adapter is attached, so the first layout already has every
        // row.
        adapter.list = shows
        val recycler = RecyclerView(requireContext())
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        return recycler
    }

    /**
     * Venue 7 gives /schedule/venue/7.
     */
    override fun getMetricsViewName() = "/schedule/venue/" + requireArguments().getInt(EXTRA_VENUE_ID)
}
