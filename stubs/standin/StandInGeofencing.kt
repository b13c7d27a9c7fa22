package standin

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.internal.location.zzbh
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * Stands in for Play services' geofencing (which doesn't run under Robolectric): a GeofencingClient's addGeofences
 * keeps the request's geofences (one of the same id replaced) with their PendingIntent until they expire or
 * removeGeofences drops that PendingIntent's, both succeeding. The device's fixes from Android's LocationManager
 * (all of them, as its passive provider hears them) that enter a kept geofence or leave it, and a stay in it past
 * its loitering delay, send that transition, where the geofence asks for it, to its PendingIntent with the extras
 * GeofencingEvent.fromIntent reads in play-services-location 17.0.0: the transition, the geofences marshalled and
 * the fix. The first fix after adding counts as entering only with the request's initial trigger ENTER.
 * A Robolectric shadow, listed in robolectric.properties for every run as StandInFusedLocation's are.
 */
@Implements(GeofencingClient::class)
class ShadowGeofencingClient {

    @RealObject
    private lateinit var client: GeofencingClient

    /**
     * There is no limit on how many geofences are kept, while Play services refuses more than 100
     * for an app.
     */
    @Implementation
    fun addGeofences(request: GeofencingRequest, intent: PendingIntent): Task<Void> {
        val device = current?.takeIf { it.context === client.applicationContext } ?: Device(client.applicationContext).also { current = it }
        for (geofence in request.geofences) {
            device.drop { it.geofence.requestId == geofence.requestId }
            // Only INITIAL_TRIGGER_ENTER is heeded, while Play services also alerts at once on
            // DWELL or EXIT for a device already inside or outside.
            device.kept += Kept(geofence as zzbh, intent, request.initialTrigger and GeofencingRequest.INITIAL_TRIGGER_ENTER != 0)
        }
        return Tasks.forResult(null)
    }

    @Implementation
    fun removeGeofences(intent: PendingIntent): Task<Void> {
        current?.takeIf { it.context === client.applicationContext }?.drop { it.intent == intent }
        return Tasks.forResult(null)
    }

    /** A kept geofence: its circle, expiry, transitions and loitering delay are zzbh's fields. */
    private class Kept(val geofence: zzbh, val intent: PendingIntent, initialEnter: Boolean) {
        private fun <T> field(name: String) = zzbh::class.java.getDeclaredField(name).apply { isAccessible = true }.get(geofence) as T
        val centre = Location("").apply { latitude = field("zzah"); longitude = field("zzai") }
        val radius: Float = field("zzaj")
        val expiry: Long = field("zzdo") // SystemClock.elapsedRealtime's, -1 for never
        val transitions: Int = field("zzae")
        val loitering: Int = field("zzal")
        var inside: Boolean? = if (initialEnter) false else null
        var dwell: Runnable? = null
    }

    /** An application's geofences, watched from its LocationManager's fixes. */
    private class Device(val context: Context) : LocationListener {
        val kept = mutableListOf<Kept>()
        private val main = Handler(Looper.getMainLooper())
        private lateinit var last: Location

        init {
            (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                .requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0f, this, Looper.getMainLooper())
        }

        fun drop(which: (Kept) -> Boolean) {
            kept.filter(which).forEach { gone -> gone.dwell?.let(main::removeCallbacks) }
            kept.removeAll(which)
        }

        override fun onLocationChanged(fix: Location) {
            last = fix
            drop { it.expiry != -1L && it.expiry < SystemClock.elapsedRealtime() }
            val changes = mutableListOf<Pair<Int, Kept>>()
            for (geofence in kept) {
                val inside = fix.distanceTo(geofence.centre) <= geofence.radius
                val was = geofence.inside ?: inside
                geofence.inside = inside
                if (inside == was) continue
                changes += (if (inside) Geofence.GEOFENCE_TRANSITION_ENTER else Geofence.GEOFENCE_TRANSITION_EXIT) to geofence
                geofence.dwell?.let(main::removeCallbacks)
                geofence.dwell = if (inside) Runnable { send(Geofence.GEOFENCE_TRANSITION_DWELL, listOf(geofence), last) }
                    .also { main.postDelayed(it, geofence.loitering.toLong()) } else null
            }
            // One intent a transition and PendingIntent, naming all its geofences, as Play services send them
            changes.groupBy({ it.first to it.second.intent }, { it.second }).forEach { (key, geofences) -> send(key.first, geofences, fix) }
        }

        private fun send(transition: Int, geofences: List<Kept>, fix: Location) {
            val asked = geofences.filter { it.transitions and transition != 0 }
            if (asked.isEmpty()) return
            asked[0].intent.send(context, 0, Intent()
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", ArrayList(asked.map { SafeParcelableSerializer.serializeToBytes(it.geofence) }))
                .putExtra("com.google.android.location.intent.extra.triggering_location", fix))
        }
    }

    companion object {
        /** The application's geofences (each test has an application of its own). */
        private var current: Device? = null
    }
}
