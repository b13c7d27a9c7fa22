package com.allevan.android.goevent.modules.base.discover

import android.content.Context
import com.allevan.android.goevent.derivation.Constants.GOSchedulePeriod
import com.allevan.android.goevent.goframework.manager.GOConfigManager

/**
 * Where the discover list stands against the festival (its period, from the festival's dates) and
 * what it lists: the shows and artists the content features (table Discover), in time order while
 * the festival runs, so that its days follow one another, else in the content's order.
 */
class DiscoverStateHelper(private val context: Context) {

    /**
     * Read again on each access, so the sort order follows the current period.
     */
    val state: GOSchedulePeriod
        get() = GOConfigManager.from(context).currentPeriod

    /**
     * IS NULL is 0 for rows with a start, and 0 sorts before 1. Timed shows therefore come first
     * and artists, which have no start, come last. Outside the festival the order is SortOrder,
     * with ties broken by title ignoring case.
     */
    val discoverSortOrder: String?
        get() = if (state == GOSchedulePeriod.During) "StartDateTime IS NULL, StartDateTime, SortOrder" else "SortOrder, TitleOrder"

    val discoverRequest: String?
        get() = REQUEST

    private companion object {
        /**
         * links("Shows") gives "Shows.link1 AS Link1, ..., Shows.link6 AS Link6".
         */
        private fun links(table: String) = (1..6).joinToString(", ") { "$table.link$it AS Link$it" }

        /**
         * A UNION takes its column names from the first SELECT, so the artists' SELECT must list
         * its values in the same order. The union is wrapped because a compound SELECT's ORDER BY
         * doesn't take expressions such as StartDateTime IS NULL. A show without a venue gets only
         * its time as subtitle, for example "20:30". ##SORT_ORDER## must be replaced before the
         * query runs.
         */
        val REQUEST = "SELECT * FROM (" +
                "SELECT 1 AS ObjectType, Shows._id AS ObjectId, Shows.title AS Title, " +
                "strftime('%H:%M', Shows.date_start) || IFNULL(' - ' || Venues.title, '') AS Subtitle, " +
                "Shows.photo_suffix AS PhotoSuffix, Shows.date_start AS StartDateTime, Shows.date_end AS EndDateTime, " +
                "Shows.tags AS Tags, 1 AS TagType, ${links("Shows")}, Discover.headliner AS Headliner, " +
                "Discover.sort_order AS SortOrder, LOWER(Shows.title) AS TitleOrder " +
                "FROM Discover JOIN Shows ON Shows._id = Discover.object_id LEFT JOIN Venues ON Venues._id = Shows.venue_id " +
                "WHERE Discover.object_type = 1 " +
                "UNION ALL " +
                "SELECT 2, Artists._id, Artists.title, Artists.subtitle, Artists.photo_suffix, NULL, NULL, " +
                "Artists.tags, 2, ${links("Artists")}, Discover.headliner, Discover.sort_order, LOWER(Artists.title) " +
                "FROM Discover JOIN Artists ON Artists._id = Discover.object_id WHERE Discover.object_type = 2" +
                ") ORDER BY ##SORT_ORDER##"
    }
}
