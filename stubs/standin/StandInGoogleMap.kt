package standin

import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
 * whose delegates are proxies that keep the markers added, the tile overlays and the camera, move the camera
 * where it is sent and then tell its listener, say the map is loaded once the main looper runs, as a map does,
 * and draw nothing. ShadowMapView hands a new one to each MapView.getMapAsync.
 * The shadow is a Robolectric shadow: it compiles against Robolectric's shadows (a provided dependency of the
 * main build) and every Robolectric run, the start and the tests, lists it in robolectric.properties.
 */
class StandInGoogleMap {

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

    val map = GoogleMap(proxy(IGoogleMapDelegate::class.java) { _, method, args ->
        when (method.name) {
            "addMarker" -> StandInMarker("m${markers.size}", (args[0] as MarkerOptions).position).let { markers += it; marker(it) }
            "addTileOverlay" -> { overlays += args[0] as TileOverlayOptions; null }
            "getCameraPosition" -> camera
            "moveCamera", "animateCamera" -> move(args[0])
            "animateCameraWithCallback" -> move(args[0]).also { later(args[1], "onFinish") }
            "animateCameraWithDurationAndCallback" -> move(args[0]).also { later(args[2], "onFinish") }
            "setOnMapLoadedCallback" -> later(args[0], "onMapLoaded")
            else -> if (method.name.startsWith("setOn") && args[0] != null) listeners[method.name] = args[0]!! else null
        }
    })

    init {
        BitmapDescriptorFactory.zza(proxy(zze::class.java) { _, _, _ -> proxy(IObjectWrapper::class.java) { _, _, _ -> null } })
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
    }

    /** The marker shown at this place. */
    fun marker(at: LatLng) = markers.single { !it.removed && it.position == at }

    /** A tap on the marker shown at this place, as the map tells it to its listener. */
    fun tap(at: LatLng) {
        val listener = listeners.getValue("setOnMarkerClickListener")
        listener.javaClass.methods.first { it.name == "zza" }.apply { isAccessible = true }.invoke(listener, marker(at).delegate)
    }

    private fun move(update: Any?): Any? {
        camera = updates[update]?.invoke(camera) ?: camera
        listeners["setOnCameraChangeListener"]?.let { later(it, "onCameraChange", camera) }
        return null
    }

    /** Calls the map's callback as the main looper runs next, as a map does. */
    private fun later(callback: Any?, name: String, vararg args: Any): Any? {
        if (callback != null) main.post { callback.javaClass.methods.first { it.name == name }.apply { isAccessible = true }.invoke(callback, *args) }
        return null
    }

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
        callback.onMapReady((map ?: StandInGoogleMap().also { map = it }).map)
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
