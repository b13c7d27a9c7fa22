/*
 * Turns loaded database rows into discover cells with a festival header, per-day headers and at
 * most one ad, then hands the list to the listener. In onDataReady each row becomes a CellModel,
 * and two predicates decide where headers go. The ad index comes from the list size just after the
 * festival header and is inserted once all cells are placed. duringHeaderPosition is reset on each
 * pass, and the listener receives it with the list.
 */
package com.allevan.android.goevent.modules.base.discover

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.allevan.android.goevent.derivation.Constants.GOSchedulePeriod
import com.allevan.android.goevent.gcframework.util.GCDateUtils
import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.goframework.manager.GOLocaleManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.model.GODatabaseHashMap
import com.allevan.android.goevent.goframework.provider.AdDataProvider
import com.allevan.android.goevent.goframework.provider.DataProvider
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.ads.Ad
import com.allevan.android.goevent.modules.ads.lne.LneAdsConfiguration
import com.allevan.android.goevent.modules.base.discover.models.CellModel
import com.allevan.android.goevent.modules.base.discover.models.DailyHeaderModel
import com.allevan.android.goevent.modules.base.discover.models.FestivalHeaderModel
import com.allevan.android.goevent.modules.base.discover.models.LivenationAdModel
import com.allevan.android.goevent.modules.base.discover.models.Model

import java.util.Date
import java.util.Locale

open class DiscoverProvider(
        activity: FragmentActivity,
        private val dataListener: DiscoverDataProviderListener) : AdDataProvider(activity, dataListener) {

    /**
     * Each access builds a new helper from context, so state, sort order and request are read
     * fresh on every use.
     */
    private val stateHelper: DiscoverStateHelper
        get() = DiscoverStateHelper(context)

    private var duringHeaderPosition: Int? = null

    init {

        sortOrder = stateHelper.discoverSortOrder
    }

    private fun shouldShowDuringHeader(model: CellModel, previousDayModel: CellModel?): Boolean {
        val now = Date()
        // True only while no festival header exists yet, and the cell is on air, or state is not
        // During and this is the first cell, or state is During and the cell starts after now or
        // exactly now.
        return duringHeaderPosition == null &&
                (model.onAir == GOSchedulePeriod.During.value
                        || stateHelper.state != GOSchedulePeriod.During && previousDayModel == null
                        || model.startDateTime != null
                        && (stateHelper.state == GOSchedulePeriod.During
                        && model.startDateTime?.after(now) == true
                        || model.startDateTime == now))
    }

    /**
     * With language code "en" the image name becomes "discover_header_beforeduring_en" for During
     * or Before, and the after variant for any other state.
     */
    protected fun generateSpecialHeader(id: Int): FestivalHeaderModel {
        val festivalHeaderModel = FestivalHeaderModel()
        val state = stateHelper.state
        festivalHeaderModel.imageName = when (state) {
            GOSchedulePeriod.During, GOSchedulePeriod.Before -> formatWithLanguageCode("discover_header_beforeduring_%s")
            else -> formatWithLanguageCode("discover_header_after_%s")
        }
        festivalHeaderModel.internalId = id
        return festivalHeaderModel
    }

    override fun getRequest(): String? {
        return stateHelper.discoverRequest
    }

    override fun getLoaderId(): Int {
        return 268
    }

    override fun getDefaultObjectType(): Int {
        return 2
    }

    override fun allevanAdDisplayPlace(): Ad.AdDisplayPlace {
        return Ad.AdDisplayPlace.Discover
    }

    override fun livenationAdDisplayPlace(context: Context): Int {
        val adPlaceIndex = GOTextManager.from(context).getString(501500)
        // A text value that does not parse as an integer falls back to display place 1.
        return adPlaceIndex.toIntOrNull() ?: 1
    }

    override fun livenationAdsAreActivated(context: Context): Boolean {
        return LneAdsConfiguration.adIsActivated(context, LneAdsConfiguration.DisplayPlace.Discover)
    }

    /**
     * The empty onDataLoaded default lets implementers handle only discoverCellsLoaded.
     */
    interface DiscoverDataProviderListener : DataProvider.DataProviderListener {
        fun discoverCellsLoaded(models: ArrayList<Model>, currentDuringHeaderPosition: Int?)

        override fun onDataLoaded(data: ArrayList<GOUtils.BaseType>?) {}
    }

    /**
     * With 5 models and position 5, the ad is appended. With position 3 and a CellModel at 2, it
     * goes in at 3. If index 2 is a header, it goes in at 2, ahead of the header, so the header
     * stays with its cell.
     */
    fun addAdToModels(potentialPosition: Int, models: ArrayList<Model>, adModel: Model) {
        val previousPosition = potentialPosition - 1
        if (potentialPosition > models.size - 1) {
            models.add(adModel)
        } else {
            if (models[previousPosition] is CellModel) {
                models.add(potentialPosition, adModel)
            } else {
                models.add(previousPosition, adModel)
            }
        }
    }

    override fun onDataReady(data: ArrayList<GOUtils.BaseType>) {
        val processedData = ArrayList<Model>()
        var previousModel: CellModel? = null // To check if it's a new day
        var cellId = 2 // counts headers so each daily header gets its own id, below the festival header's MAX_VALUE - 1
        var adStartingPosition: Int? = null // Position of the first ad, known once the during header is added
        duringHeaderPosition = null

        for (genericModel in data) {
            // Rows that are not GODatabaseHashMap or fail conversion are skipped and do not become
            // previousModel.
            val model = genericModel as? GODatabaseHashMap ?: continue
            val currentModel = model.toCellModel(context) ?: continue

            if (shouldShowDuringHeader(currentModel, previousModel)) {
                // because this is a specific festival header, we generate it manually.
                processedData.add(generateSpecialHeader(Integer.MAX_VALUE - 1))
                // Because shouldShowDuringHeader requires this to be null, at most one festival
                // header is added per pass.
                duringHeaderPosition = processedData.size - 1

                // A festival header at index 0 gives size 1, so the ad index starts from 1 plus
                // the offset.
                adStartingPosition = getPositionWithAdOffset(context, processedData.size)
                // A festival header on the first cell raises cellId to 3, so the first daily
                // header gets MAX_VALUE - 3 rather than colliding with MAX_VALUE - 1.
                cellId += 1 // increase id because of header
            }

            // The day header is checked after the festival header, so for the same cell the
            // festival header comes first.
            if (shouldShowDayHeader(currentModel, previousModel)) {
                currentModel.startDate?.let {
                    processedData.add(createDailyHeader(Integer.MAX_VALUE - cellId, it))
                }
                cellId += 1 // increase id because of header
            }

            processedData.add(currentModel)
            previousModel = currentModel
        }

        // When no festival header was added this pass, no ad is inserted.
        val cellAdPosition = adStartingPosition

        // if we successfully get the position for the first ad to be shown
        if (cellAdPosition != null) {

            // we check if LiveNation ads are activated
            if (livenationAdsAreActivated(context)) {
                // LiveNation ads take priority; the allevan ad is used only when they are off
                // and one is loaded.
                addAdToModels(cellAdPosition, processedData, LivenationAdModel())
            } else {
                // else, we try to use the allevan ad
                if (allevanAd != null) {
                    // Insertion happens after the loop, so the index applies to the finished list.
                    addAdToModels(cellAdPosition, processedData, generateAdBanner())
                }
            }
        }

        // add the header
        if (processedData.size == 0
                && GOConfigManager.from(context).getBoolean("discover_header_visible")) {
            // An empty result shows only the festival header at index 0. The ad step has already
            // run, so no ad joins it.
            duringHeaderPosition = 0
            processedData.add(generateSpecialHeader(Integer.MAX_VALUE - 1))
        }

        dataListener.discoverCellsLoaded(processedData, duringHeaderPosition)
    }

    private fun shouldShowDayHeader(model: CellModel, previousDayModel: CellModel?): Boolean {
        // Day headers appear only in the During state: at the first cell, and whenever startDate
        // differs from the previous cell's.
        return stateHelper.state == GOSchedulePeriod.During &&
                (previousDayModel != null && previousDayModel.startDate != model.startDate || previousDayModel == null)
    }

    private fun createDailyHeader(cellIndex: Int, startDate: Date): DailyHeaderModel {
        val dailyHeaderModel = DailyHeaderModel()

        dailyHeaderModel.internalId = cellIndex
        // The header text is the start date in the EEEdMMMM format for the current context.
        dailyHeaderModel.text = GCDateUtils.formatDate(context, GCDateUtils.DateFormat.EEEdMMMM, startDate)

        return dailyHeaderModel
    }

    private fun formatWithLanguageCode(s: String): String {
        return String.format(Locale.US, s, GOLocaleManager.from(context).languageStringCode)
    }

    private fun getPositionWithAdOffset(context: Context, position: Int): Int {
        // if the "discover_use_wide_images" config says to use the wide cell,
        // the position offset is 1, else the offset is 2

        val offset = if (GOConfigManager.from(context).getBoolean("discover_use_wide_images")) 1 else 2

        // With wide images (offset 1) and display place 3, the result is position + 3 when
        // LiveNation is active, else position + 1. With narrow images it is position + 6 or
        // position + 2.
        val adOffset = offset * livenationAdDisplayPlace(context)
        return position + if (livenationAdsAreActivated(context)) adOffset else offset
    }

    companion object {

        val linkColumnNames = arrayOf("Link1", "Link2", "Link3", "Link4", "Link5", "Link6")
    }
}
