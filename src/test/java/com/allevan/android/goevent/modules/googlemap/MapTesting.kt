package com.allevan.android.goevent.modules.googlemap

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.modules.googlemap.friends.managers.FriendsFinderManager
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import com.google.android.gms.maps.model.LatLng
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Lists the view, then its descendants depth first, each parent before its children; a view that
 * is not a ViewGroup gives just itself.
 */
fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).tree() } } ?: emptyList())

/**
 * Matches only TextViews that are shown, on the whole text; isShown is false when the view or any
 * ancestor is not visible.
 */
fun View.shows(text: String) = tree().any { it is TextView && it.isShown && it.text.toString() == text }

/** Runs the main looper until it is so, the loaders working in the background meanwhile. */
fun idleUntil(done: () -> Boolean) {
    // Ten seconds of wall-clock time, since the loaders run on real threads that no looper clock
    // moves.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Each pass runs what is due on the main looper, then sleeps 10 ms so the background
        // threads can post their results.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** A fix of the device's GPS at this place, now, as Android's LocationManager hands it on. */
fun deviceFix(at: LatLng) = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = at.latitude; longitude = at.longitude; accuracy = 10f; time = System.currentTimeMillis() })

/** The app started (by this controller), and the left menu's entry of this title chosen. */
fun openFromLeftMenu(title: String, app: ActivityController<MainMobileActivity> = Robolectric.buildActivity(MainMobileActivity::class.java).setup()): MainMobileActivity {
    val activity = app.get()
    // first throws if no left-menu title has this text, which fails the caller at once.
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
    // Clears the static field named "instance" by reflection; if that field is renamed, this
    // throws NoSuchFieldException.
    FriendsFinderManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}
