/*
 * Builds the venue list for the discover screen. onCreateLoader loads discoverable venues through
 * a cursor loader. onDataReady turns the rows into cells, puts a header first, inserts at most one
 * ad at the slot from getAdPosition and passes the list to the listener.
 */
package com.allevan.android.goevent.modules.base.discover

import android.database.Cursor
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.loader.content.Loader

import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.goframework.model.GODatabaseHashMap
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteCursorLoader
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.base.discover.models.LivenationAdModel
import com.allevan.android.goevent.modules.base.discover.models.Model

class VenueDiscoverProvider(
    activity: FragmentActivity,
    private val listener: DiscoverProvider.DiscoverDataProviderListener
) : DiscoverProvider(activity, listener) {

    private fun getAdPosition(): Int {

        // Wide images put one cell per row and narrow ones two. With a display place of 3 and
        // narrow cells the result is 3 * 2 = 6; with Livenation ads off it is just 2.
        val cellCount = if (GOConfigManager.from(context).getBoolean("discover_use_wide_images_venue")) 1 else 2
        val adPlace = livenationAdDisplayPlace(context) * cellCount
        return if (livenationAdsAreActivated(context)) adPlace else cellCount
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {

        val config = GOConfigManager.from(context)
        val sortOrder = config.getVenueDiscoverSortMode().requestSortOrder

        // TitleOrder lowercases the title and strips 'the ' from titles starting with it, so 'The
        // Forum' sorts as 'forum'. The ##SORT_ORDER## token goes to the loader together with the
        // configured sortOrder.
        val sql = "SELECT 4                   AS ObjectType, 4                   AS TagType, Venues._id          AS ObjectId, Venues._id          AS Id, Venues.title        AS Title, Venues.subtitle     AS Subtitle, Venues.photo_suffix AS PhotoSuffix, Venues.sort_order   AS SortOrder, Venues.tags         AS Tags, CASE WHEN LOWER(Title) LIKE 'the %%' THEN REPLACE(LOWER(Title), 'the ', '') ELSE LOWER(Title) END AS TitleOrder FROM Venues WHERE Venues.discoverable = 1 ORDER BY ##SORT_ORDER##"

        val loader = GOSQLiteCursorLoader(
                context,
                sql,
                sortOrder,
                null)

        loader.setAutocloseOnReset(false)

        return loader
    }

    override fun onDataReady(data: ArrayList<GOUtils.BaseType>) {

        val models = ArrayList<Model>()

        val adPosition = getAdPosition()

        models.add(generateSpecialHeader(0))

        // Rows that are not GODatabaseHashMap, or for which venueCellModel returns null, are
        // skipped instead of failing the whole list.
        data.mapNotNullTo(models) { item -> (item as? GODatabaseHashMap)?.let { venueCellModel(it, context) } }

        // Livenation ads win over the banner. The banner is added only when a Allevan ad
        // exists, so the list may carry no ad at all.
        if (livenationAdsAreActivated(context)) {
            addAdToModels(adPosition, models, LivenationAdModel())
        } else if (getAllevanAd() != null) {
            addAdToModels(adPosition, models, generateAdBanner())
        }

        listener.discoverCellsLoaded(models, null)
    }
}
