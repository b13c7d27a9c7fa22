/*
 * Runs for each broadcast of the journey's PendingIntent. It parses the geofencing event from the
 * intent and reads the stored list back through Gson. It then adds one entry for each triggering
 * geofence and writes the whole list back as JSON.
 */
package com.allevan.android.goevent.modules.journey

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.util.GOUtils
import com.google.android.gms.location.GeofencingEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date

/**
 * Records each venue geofence transition of the fan journey as a FanJourneyEvent, appended to the
 * JSON list kept in the preferences (key GOUtils.getJourneyEventsKey()).
 */
class FanJourneyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val event = GeofencingEvent.fromIntent(intent)
        // A missing event, or one with an error, records nothing.
        if (event == null || event.hasError()) return
        val preferences = SecureSharedPreferences(GOUtils.SHARED_PREFS, context)
        val type = object : TypeToken<ArrayList<FanJourneyEvent>>() {}.type
        val events: ArrayList<FanJourneyEvent> =
            preferences.getString(GOUtils.getJourneyEventsKey(), null)?.let { Gson().fromJson(it, type) } ?: ArrayList()
        val location = event.triggeringLocation
        event.triggeringGeofences?.forEach {
            // The time is the moment of receipt. A missing triggering location is stored as 0.0,
            // 0.0.
            events.add(FanJourneyEvent(it.requestId, event.geofenceTransition, Date(), location?.latitude ?: 0.0, location?.longitude ?: 0.0))
        }
        preferences.putString(GOUtils.getJourneyEventsKey(), Gson().toJson(events))
    }
}
