package standin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewTreeObserver
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.internal.maps.zze
import com.google.android.gms.internal.maps.zzt
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.WeakHashMap

/**
 * Stands in for Google's map (Play services' map renderer, which doesn't run under Robolectric): a GoogleMap
 * whose delegates are proxies that keep the markers added, the tile overlays and the camera, and draw nothing. As
 * Google documents its map: once its view is laid out and after each move (animations last the duration given,
 * else an animator's default 300 ms, and a new move cancels them), the camera's listeners hear where it is, then
 * it is idle; the map renders on the next frame once laid out with its camera at rest, and is loaded. Its
 * my-location layer, once enabled, gives the device's last fix from Android's LocationManager, as fused location
 * gets it (stubs/standin/StandInFusedLocation.kt). ShadowMapView hands a new one to each MapView.getMapAsync.
 * The shadow is a Robolectric shadow: it compiles against Robolectric's shadows (a provided dependency of the
 * main build) and every Robolectric run, the start and the tests, lists it in robolectric.properties.
 */
class StandInGoogleMap(private val view: View) {

    class StandInMarker(val id: String, var position: LatLng) {
        var visible = true
        var removed = false
        internal lateinit var delegate: zzt
    }

    val markers = mutableListOf<StandInMarker>()
    val overlays = mutableListOf<TileOverlayOptions>()
    private val listeners = HashMap<String, Any>()
    private val updates = WeakHashMap<Any, (CameraPosition) -> CameraPosition>()
    private var camera = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
    private val main = Handler(Looper.getMainLooper())
    private var laidOut = false
    private var moving: ValueAnimator? = null
    private var loaded: Any? = null
    private var myLocation = false

    /**
     * A null listener is ignored and the last one stays set, where Google's map clears it.
     */
    val map = GoogleMap(proxy(IGoogleMapDelegate::class.java) { _, method, args ->
        when (method.name) {
            "addMarker" -> StandInMarker("m${markers.size}", (args[0] as MarkerOptions).position).let { markers += it; marker(it) }
            "addTileOverlay" -> { overlays += args[0] as TileOverlayOptions; null }
            "getCameraPosition" -> camera
            "moveCamera" -> { stop(); camera = updates[args[0]]?.invoke(camera) ?: camera; main.post { settle() }; null }
            "animateCamera" -> animate(args[0], null, null)
            "animateCameraWithCallback" -> animate(args[0], null, args[1])
            "animateCameraWithDurationAndCallback" -> animate(args[0], args[1] as Int, args[2])
            "setOnMapLoadedCallback" -> { loaded = args[0]; render() }
            "setMyLocationEnabled" -> { myLocation = args[0] as Boolean; null }
            "isMyLocationEnabled" -> myLocation
            "getMyLocation" -> { check(myLocation) { "the my-location layer is not enabled" }; lastFix() }
            else -> if (method.name.startsWith("setOn") && args[0] != null) listeners[method.name] = args[0]!! else null
        }
    })

    init {
        BitmapDescriptorFactory.zza(proxy(zze::class.java) { _, _, _ -> proxy(IObjectWrapper::class.java) { _, _, _ -> null } })
        // Unlike Google's factory: newLatLng and zoomTo set bearing and tilt to 0. newLatLngBounds
        // takes the bounds' center at a fixed zoom of 16, not the zoom that fits them. Any other
        // update, such as zoomIn or scrollBy, leaves the camera where it is.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { _, method, args ->
            val update: (CameraPosition) -> CameraPosition = when (method.name) {
                "newLatLngZoom" -> { _ -> CameraPosition(args[0] as LatLng, args[1] as Float, 0f, 0f) }
                "newLatLng" -> { c -> CameraPosition(args[0] as LatLng, c.zoom, 0f, 0f) }
                "newCameraPosition" -> { _ -> args[0] as CameraPosition }
                "zoomTo" -> { c -> CameraPosition(c.target, args[0] as Float, 0f, 0f) }
                "newLatLngBounds" -> { _ -> CameraPosition((args[0] as LatLngBounds).center, 16f, 0f, 0f) }
                else -> { c -> c }
            }
            proxy(IObjectWrapper::class.java) { _, _, _ -> null }.also { updates[it] = update }
        })
        current = this
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (view.width > 0 && view.height > 0) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    laidOut = true
                    settle()
                }
            }
        })
    }

    /** The marker shown at this place. */
    fun marker(at: LatLng) = markers.single { !it.removed && it.position == at }

    /** A tap on the marker shown at this place, as the map tells it to its listener. */
    fun tap(at: LatLng) {
        call(listeners.getValue("setOnMarkerClickListener"), "zza", marker(at).delegate)
    }

    /** Moves the camera over the frames of this duration (or an animator's default), telling the callback at its end or when cancelled. */
    private fun animate(update: Any?, ms: Int?, callback: Any?): Any? {
        stop()
        moving = ValueAnimator.ofFloat(0f, 1f).apply {
            ms?.let { duration = it.toLong() }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) = call(callback, "onCancel")

                override fun onAnimationEnd(animation: Animator) {
                    if (moving !== animation) return
                    moving = null
                    camera = updates[update]?.invoke(camera) ?: camera
                    settle(callback)
                }
            })
            start()
        }
        return null
    }

    /** Cancels the camera's animation, if any. */
    private fun stop() = moving?.let { moving = null; it.cancel() }

    /** After a move: the camera's listeners hear where it is once the map is laid out, then the move's callback; at rest, it is idle and renders. */
    private fun settle(callback: Any? = null) {
        if (laidOut) call(listeners["setOnCameraChangeListener"], "onCameraChange", camera)
        call(callback, "onFinish")
        if (laidOut && moving == null) {
            call(listeners["setOnCameraIdleListener"], "onCameraIdle")
            render()
        }
    }

    /** The map renders on the next frame once laid out with its camera at rest: then it is loaded. */
    private fun render(): Any? {
        if (laidOut && moving == null && loaded != null) Choreographer.getInstance().postFrameCallback {
            if (moving == null) loaded?.let { loaded = null; call(it, "onMapLoaded") }
        }
        return null
    }

    /** The device's last fix, its GPS's or its network provider's, whichever is newer. */
    private fun lastFix(): Location? = (view.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).let { device ->
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).mapNotNull { device.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    /** Calls the map's callback, if any, on the main thread, as a map does. */
    private fun call(callback: Any?, name: String, vararg args: Any) {
        callback?.javaClass?.methods?.first { it.name == name }?.apply { isAccessible = true }?.invoke(callback, *args)
    }

    /**
     * Other marker calls do nothing and answer a default, so title and snippet read back null,
     * unlike Google's marker.
     */
    private fun marker(standIn: StandInMarker): zzt = proxy(zzt::class.java) { self, method, args ->
        when (method.name) {
            "getId" -> standIn.id
            "getPosition" -> standIn.position
            "setPosition" -> { standIn.position = args[0] as LatLng; null }
            "remove" -> { standIn.removed = true; null }
            "setVisible" -> { standIn.visible = args[0] as Boolean; null }
            "isVisible" -> standIn.visible
            "zzj" -> if (args.isEmpty()) standIn.id.hashCode() else self === args[0]
            else -> null
        }
    }.also { standIn.delegate = it }

    companion object {
        /** The map last handed to a MapView. */
        lateinit var current: StandInGoogleMap

        private fun <T> proxy(type: Class<T>, handler: (Any, Method, Array<Any?>) -> Any?): T =
                type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
                    when (method.name) {
                        "equals" -> self === args!![0]
                        "hashCode" -> System.identityHashCode(self)
                        "toString" -> type.simpleName
                        "asBinder" -> null
                        else -> handler(self, method, args ?: emptyArray()) ?: default(method.returnType)
                    }
                })

        private fun default(type: Class<*>): Any? = when (type) {
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Float.TYPE -> 0f
            java.lang.Double.TYPE -> 0.0
            java.lang.Long.TYPE -> 0L
            else -> if (type.isInterface) proxy(type) { _, _, _ -> null } else null
        }
    }
}

/**
 * MapView on the stand-in map: getMapAsync hands it a map of its own; its life-cycle calls, which would load
 * Play services' renderer (or say it is missing), do nothing.
 */
@Implements(MapView::class)
class ShadowMapView : ShadowViewGroup() {

    private var map: StandInGoogleMap? = null

    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        // The callback runs before getMapAsync returns, where Google's MapView may call it later.
        callback.onMapReady((map ?: StandInGoogleMap(realView).also { map = it }).map)
    }

    @Implementation
    fun onCreate(state: Bundle?) {}

    @Implementation
    fun onStart() {}

    @Implementation
    fun onResume() {}

    @Implementation
    fun onPause() {}

    @Implementation
    fun onStop() {}

    @Implementation
    fun onDestroy() {}

    @Implementation
    fun onLowMemory() {}

    @Implementation
    fun onSaveInstanceState(state: Bundle) {}
}
