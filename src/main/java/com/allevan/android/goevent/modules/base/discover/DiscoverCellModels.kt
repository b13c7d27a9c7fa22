package com.allevan.android.goevent.modules.base.discover

import android.content.Context
import com.allevan.android.goevent.derivation.Constants.GOSchedulePeriod
import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils
import com.allevan.android.goevent.goframework.manager.GOTagManager
import com.allevan.android.goevent.goframework.model.GODatabaseHashMap
import com.allevan.android.goevent.modules.base.audio.AudioUtils
import com.allevan.android.goevent.modules.base.discover.models.CellModel
import com.allevan.android.goevent.modules.base.discover.models.Model
import java.util.Calendar
import java.util.Date

/**
 * The cell of a row of a discover request: its object (ObjectType, ObjectId; null for a row that
 * names none), photo, title and subtitle; on air from StartDateTime to EndDateTime; the colour of
 * its first tag (Tags, of type TagType); its audio, the first of its links (Link1..Link6) to an
 * audio file or stream or to a streaming service's playlist (AudioUtils.getAudioType); a headliner cell (type 3) when Headliner is 1, else a cell (type 1).
 */
fun GODatabaseHashMap.toCellModel(context: Context): CellModel? {
    // A row whose ObjectId is 0 gives no cell, and the caller gets null to skip it.
    val id = getInt("ObjectId").takeIf { it != 0 } ?: return null
    val start = GCSQLiteUtils.dateFromSQLiteDate(getString("StartDateTime"))
    val end = GCSQLiteUtils.dateFromSQLiteDate(getString("EndDateTime"))
    // Links are tried in the order of linkColumnNames, and missing ones are passed over. Without a
    // playable link the cell has neither audio nor audio type.
    val audioUrl = DiscoverProvider.linkColumnNames.mapNotNull { getString(it) }.firstOrNull { AudioUtils.getAudioType(it) != null }
    val cell = CellModel(baseType, id, getString("PhotoSuffix") ?: "", getString("Title"), getString("Subtitle"),
            onAir(start, end).value, tagColor(context, getString("Tags"), getInt("TagType")),
            audioUrl, audioUrl?.let { AudioUtils.getAudioType(it) }, start, start?.let { dayOf(it) },
            if (getInt("Headliner") == 1) DiscoverAdapter.HEADLINER_CELL_TYPE else DiscoverAdapter.CELL_TYPE)
    // Unique in a list of several types, and apart from the headers' ids (near Integer.MAX_VALUE).
    cell.internalId = (baseType shl 24) or id
    return cell
}

/**
 * The cell of a row of the venue discover request.
 */
fun venueCellModel(map: GODatabaseHashMap, context: Context): Model? = map.toCellModel(context)

/**
 * The cell is compared with now: no start is Unknown, before the start is Before, and from the end
 * on is After. Once started, a cell without an end also counts as After.
 */
private fun onAir(start: Date?, end: Date?): GOSchedulePeriod {
    val now = Date()
    return when {
        start == null -> GOSchedulePeriod.Unknown
        now.before(start) -> GOSchedulePeriod.Before
        end == null || !now.before(end) -> GOSchedulePeriod.After
        else -> GOSchedulePeriod.During
    }
}

/**
 * Midnight of that day in the device's default time zone.
 */
private fun dayOf(date: Date): Date = Calendar.getInstance().apply {
    time = date
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.time

/**
 * Only the first of the comma-separated tag ids counts: "12, 7" looks up tag 12. No tags or an
 * empty first item gives 0. A first item that isn't a number throws NumberFormatException.
 */
private fun tagColor(context: Context, tags: String?, type: Int): Int {
    val first = tags?.substringBefore(',')?.trim().takeUnless { it.isNullOrEmpty() } ?: return 0
    return GOTagManager.from(context).getTag(type, first.toInt())?.color ?: 0
}
