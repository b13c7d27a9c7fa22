/*
 * One process-wide instance, bound to the application context, registers one geofence for each
 * distinct venue_id with the Play services geofencing client. All of these geofences report
 * through one broadcast PendingIntent to FanJourneyReceiver. startIfDuringFestival does nothing
 * outside the During period or without fine location permission. The running flag is set only
 * after the client accepts the request. resetMonitoringAfterOTA removes the geofences and clears
 * the flag before it registers them again.
 */
package com.allevan.android.goevent.modules.journey

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.allevan.android.goevent.derivation.Constants
import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils
import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.goframework.util.GOUtils
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices

/**
 * The fan journey: during the festival, with the location permission, the festival's venues (their
 * places on the maps, table MapVenues) are watched as geofences of the setting
 * journey_geofence_radius metres until the festival ends; FanJourneyReceiver records what the fan
 * does there. The preference journey_is_running tells whether watching was set up.
 */
class FanJourneyManager private constructor(private val context: Context) {

    companion object {
        /**
         * Five minutes in milliseconds (300 000): how long the fan must stay inside before a dwell
         * transition is reported.
         */
        private const val DWELL_DELAY_MS = 5 * 60 * 1000
        private var instance: FanJourneyManager? = null

        @Synchronized
        fun from(context: Context): FanJourneyManager {
            val app = context.applicationContext
            // Reuses the instance while its context is the same application context; otherwise a
            // new instance replaces it. Only the application context is stored, never a passed-in
            // Activity.
            return instance?.takeIf { it.context === app } ?: FanJourneyManager(app).also { instance = it }
        }
    }

    /**
     * Builds a new preferences wrapper on each access; nothing is cached.
     */
    private val preferences get() = SecureSharedPreferences(GOUtils.SHARED_PREFS, context)

    /**
     * The same request code 0 and the same explicit intent give an equal PendingIntent each time,
     * so removeGeofences matches the one used by addGeofences. FLAG_MUTABLE lets Play services add
     * the geofencing event to the intent.
     */
    private val pendingIntent: PendingIntent
        get() = PendingIntent.getBroadcast(context, 0, Intent(context, FanJourneyReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)

    /**
     * The suppression is backed by the permission check at the top of the method.
     */
    @SuppressLint("MissingPermission")
    fun startIfDuringFestival(context: Context) {
        val config = GOConfigManager.from(context)
        if (config.currentPeriod != Constants.GOSchedulePeriod.During ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // Parses the SQLite date text of festival_date_end to epoch milliseconds.
        val festivalEnd = GCSQLiteUtils.dateFromSQLiteDate(config.getString("festival_date_end")).time
        // The expiration is the time left until the festival ends: three hours left gives 10 800
        // 000 ms.
        val geofences = venueGeofences(config.getString("journey_geofence_radius").toFloat(), festivalEnd - System.currentTimeMillis())
        // With no venues no request is built, since a geofencing request needs at least one
        // geofence; the flag stays as it was.
        if (geofences.isEmpty()) return
        val request = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .addGeofences(geofences)
            .build()
        // The client uses the stored application context. The flag is written only on success, so
        // a failed registration doesn't mark watching as running.
        LocationServices.getGeofencingClient(this.context).addGeofences(request, pendingIntent)
            .addOnSuccessListener { preferences.putBoolean(GOUtils.getJourneyIsRunningKey(), true) }
    }

    /**
     * The venues may have moved with new content: watching starts again from them.
     */
    fun resetMonitoringAfterOTA(context: Context) {
        // Clears the flag before registering again, so it ends true only if the new registration
        // succeeds.
        LocationServices.getGeofencingClient(this.context).removeGeofences(pendingIntent)
        preferences.putBoolean(GOUtils.getJourneyIsRunningKey(), false)
        startIfDuringFestival(context)
    }

    private fun venueGeofences(radius: Float, duration: Long): List<Geofence> {
        // GROUP BY venue_id gives one row per venue. A venue with several map places keeps a
        // single place, the one SQLite picks.
        val cursor = GOSQLiteProvider.getInstance(context).database.rawQuery(
            "SELECT venue_id, latitude, longitude FROM MapVenues GROUP BY venue_id", null)
        val geofences = ArrayList<Geofence>()
        while (cursor.moveToNext()) {
            // The request id is the venue_id, which FanJourneyReceiver stores with each event.
            geofences.add(Geofence.Builder()
                .setRequestId(cursor.getString(0))
                .setCircularRegion(cursor.getDouble(1), cursor.getDouble(2), radius)
                .setExpirationDuration(duration)
                .setLoiteringDelay(DWELL_DELAY_MS)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT or Geofence.GEOFENCE_TRANSITION_DWELL)
                .build())
        }
        cursor.close()
        return geofences
    }
}
