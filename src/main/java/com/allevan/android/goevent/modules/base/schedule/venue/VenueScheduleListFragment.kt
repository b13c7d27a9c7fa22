package com.allevan.android.goevent.modules.base.schedule.venue

import com.allevan.android.goevent.goframework.GOFragment

/**
 * A venue's shows, opened from the map's footer with the venue's id.
 */
class VenueScheduleListFragment : GOFragment() {

    companion object {
        val EXTRA_VENUE_ID = "com.allevan.android.goevent.extra.VENUE_ID"
        val EXTRA_HAS_DATA = "com.allevan.android.goevent.extra.HAS_DATA"
    }
}
