package standin

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.PendingResults
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileDescriptor
import java.io.PrintWriter
import java.util.concurrent.TimeUnit

/**
 * Stands in for Play services' fused location (which doesn't run under Robolectric): GoogleApiClient.Builder
 * builds a client that connects, telling its connection callbacks on its looper, and LocationServices.FusedLocationApi
 * (zzq in play-services-location 17.0.0) gives each request the device's fixes from Android's LocationManager
 * (its GPS for high accuracy, else its network provider), as many as the request asks, until it is removed.
 * The shadows are Robolectric shadows: they compile against Robolectric's shadows (a provided dependency of
 * the main build) and every Robolectric run, the start and the tests, lists them in robolectric.properties.
 */
@Implements(GoogleApiClient.Builder::class)
class ShadowGoogleApiClientBuilder {

    @RealObject
    private lateinit var builder: GoogleApiClient.Builder
    private lateinit var context: Context
    private val callbacks = mutableListOf<GoogleApiClient.ConnectionCallbacks>()

    @Implementation
    fun __constructor__(context: Context) {
        this.context = context
        Shadow.invokeConstructor(GoogleApiClient.Builder::class.java, builder, ClassParameter.from(Context::class.java, context))
    }

    @Implementation
    fun addConnectionCallbacks(callback: GoogleApiClient.ConnectionCallbacks): GoogleApiClient.Builder {
        callbacks += callback
        return builder
    }

    @Implementation
    fun build(): GoogleApiClient = StandInGoogleApiClient(context, callbacks)
}

/** A client that connects at once: its callbacks hear it on the context's main looper, as a connection does. */
class StandInGoogleApiClient(private val context: Context, private val callbacks: List<GoogleApiClient.ConnectionCallbacks>) : GoogleApiClient() {

    private var connected = false

    override fun getContext() = context

    override fun getLooper(): Looper = context.mainLooper

    /**
     * Connecting again posts onConnected again, while GoogleApiClient does nothing when already
     * connected.
     */
    override fun connect() {
        Handler(context.mainLooper).post {
            connected = true
            callbacks.forEach { it.onConnected(null as Bundle?) }
        }
    }

    /**
     * This works on any thread, while GoogleApiClient throws on the main thread.
     */
    override fun blockingConnect() = ConnectionResult.RESULT_SUCCESS.also { connected = true }

    override fun blockingConnect(timeout: Long, unit: TimeUnit) = blockingConnect()

    override fun disconnect() {
        connected = false
    }

    override fun reconnect() {
        disconnect()
        connect()
    }

    override fun isConnected() = connected

    override fun isConnecting() = false

    override fun hasConnectedApi(api: Api<*>) = connected

    override fun getConnectionResult(api: Api<*>) = ConnectionResult.RESULT_SUCCESS

    override fun clearDefaultAccountAndReconnect(): PendingResult<Status> = PendingResults.immediatePendingResult(Status.RESULT_SUCCESS)

    override fun stopAutoManage(activity: FragmentActivity) {}

    /**
     * Callbacks registered here never hear a connection, while GoogleApiClient tells them.
     */
    override fun registerConnectionCallbacks(callback: ConnectionCallbacks) {}

    override fun isConnectionCallbacksRegistered(callback: ConnectionCallbacks) = callback in callbacks

    override fun unregisterConnectionCallbacks(callback: ConnectionCallbacks) {}

    override fun registerConnectionFailedListener(listener: OnConnectionFailedListener) {}

    override fun isConnectionFailedListenerRegistered(listener: OnConnectionFailedListener) = false

    override fun unregisterConnectionFailedListener(listener: OnConnectionFailedListener) {}

    override fun dump(prefix: String, fd: FileDescriptor, writer: PrintWriter, args: Array<String>) {}
}

/** LocationServices.FusedLocationApi on the device's LocationManager. */
@Implements(className = "com.google.android.gms.internal.location.zzq")
class ShadowFusedLocationApi {

    private val requests = HashMap<LocationListener, android.location.LocationListener>()

    /**
     * The request's expiration and fastest interval go unused, while Play services honours both.
     */
    @Implementation
    fun requestLocationUpdates(client: GoogleApiClient, request: LocationRequest, listener: LocationListener): PendingResult<Status> {
        removeLocationUpdates(client, listener)
        val device = client.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val updates = object : android.location.LocationListener {
            var left = request.numUpdates

            override fun onLocationChanged(location: Location) {
                if (--left <= 0) removeLocationUpdates(client, listener)
                listener.onLocationChanged(location)
            }
        }
        requests[listener] = updates
        // Balanced, low power and no power all use the network provider here.
        val provider = if (request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
        device.requestLocationUpdates(provider, request.interval, request.smallestDisplacement, updates, Looper.myLooper() ?: client.looper)
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS)
    }

    @Implementation
    fun removeLocationUpdates(client: GoogleApiClient, listener: LocationListener): PendingResult<Status> {
        requests.remove(listener)?.let { (client.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(it) }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS)
    }
}
