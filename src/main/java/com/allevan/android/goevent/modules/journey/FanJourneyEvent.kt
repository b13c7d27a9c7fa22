/*
 * Holds one geofence transition at a venue, with position, an optional time and an optional show
 * id.
 */
package com.allevan.android.goevent.modules.journey

import com.google.android.gms.location.Geofence
import java.util.Date

/**
 * 单个位置事件
 */
public data class FanJourneyEvent(
    val venueId: String,
    val transitionType: Int,
    val timestamp: Date?,
    val latitude: Double,
    val longitude: Double,
    val showId: Int? = null
) {
    /**
     * Prints fields separated by pipes. "exit " is padded to five characters like the other names,
     * an unknown type prints "?", and a null showId prints 0.
     */
    override fun toString(): String {
        return "$venueId | ${when(transitionType) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> "enter"
            Geofence.GEOFENCE_TRANSITION_EXIT -> "exit "
            Geofence.GEOFENCE_TRANSITION_DWELL -> "dwell"
            else -> "?"
        }} | $timestamp | $latitude | $longitude | ${showId ?: 0}"
    }
}
