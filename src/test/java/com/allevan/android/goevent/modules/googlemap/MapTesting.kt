package com.allevan.android.goevent.modules.googlemap

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.modules.googlemap.friends.managers.FriendsFinderManager
import com.allevan.android.goevent.root.mobile.MainMobileActivity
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.WeakHashMap

/**
 * A GoogleMap for tests, as Play services don't run under Robolectric: its delegates are proxies that keep the
 * markers added, move the camera where it is sent and then tell its listener, and say the map is loaded once
 * the main looper runs, as a map does. ShadowMapView hands the current one to MapView.getMapAsync.
 */
class FakeGoogleMap {

    class FakeMarker(val id: String, var position: LatLng) {
        var visible = true
        var removed = false
        internal lateinit var delegate: zzt
    }

    val markers = mutableListOf<FakeMarker>()
    private val listeners = HashMap<String, Any>()
    private val updates = WeakHashMap<Any, (CameraPosition) -> CameraPosition>()
    private var camera = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
    private val main = Handler(Looper.getMainLooper())

    val map = GoogleMap(proxy(IGoogleMapDelegate::class.java) { _, method, args ->
        when (method.name) {
            "addMarker" -> FakeMarker("m${markers.size}", (args[0] as MarkerOptions).position).let { markers += it; marker(it) }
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

    private fun marker(fake: FakeMarker): zzt = proxy(zzt::class.java) { self, method, args ->
        when (method.name) {
            "getId" -> fake.id
            "getPosition" -> fake.position
            "setPosition" -> { fake.position = args[0] as LatLng; null }
            "remove" -> { fake.removed = true; null }
            "setVisible" -> { fake.visible = args[0] as Boolean; null }
            "isVisible" -> fake.visible
            "zzj" -> if (args.isEmpty()) fake.id.hashCode() else self === args[0]
            else -> null
        }
    }.also { fake.delegate = it }

    companion object {
        lateinit var current: FakeGoogleMap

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
 * Hands the test's map to the screen asking for it.
 */
@Implements(MapView::class)
class ShadowMapView : ShadowViewGroup() {

    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        callback.onMapReady(FakeGoogleMap.current.map)
    }
}

fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).tree() } } ?: emptyList())

fun View.shows(text: String) = tree().any { it is TextView && it.isShown && it.text.toString() == text }

/** Runs the main looper until it is so, the loaders working in the background meanwhile. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The app started (by this controller), and the left menu's entry of this title chosen. */
fun openFromLeftMenu(title: String, app: ActivityController<MainMobileActivity> = Robolectric.buildActivity(MainMobileActivity::class.java).setup()): MainMobileActivity {
    val activity = app.get()
    val entry = activity.window.decorView.tree().first { it.id == R.id.left_menu_cell_title && (it as TextView).text == title }
    (entry.parent as View).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

/**
 * The friends finder's manager keeps the first context it is given for the JVM's life, while each test has an
 * application of its own: a test starts with none, so the app makes it anew.
 */
fun forgetFriendsFinderManager() {
    FriendsFinderManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}
