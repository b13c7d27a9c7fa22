/*
 * Each test opens GoogleMapFragment another way: through a vendor button whose startFragment is
 * overridden to capture the intent, through a modal activity with map and tag arguments, through
 * the left menu with a search round trip, or after the update service has run. It then waits on
 * the markers, camera or overlays of StandInGoogleMap.current. Screens the map starts are built
 * from the recorded intents, and a picker's answer is handed back with receiveResult. The friends
 * test feeds whole friend lists to FriendsFinderManager and watches markers disappear and come
 * back.
 */
package com.allevan.android.goevent.modules.googlemap

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.allevan.android.goevent.R
import com.allevan.android.goevent.derivation.FeatureHelper
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.GOOneFragmentActivity
import com.allevan.android.goevent.goframework.filter.GOFilterPickerButton
import com.allevan.android.goevent.goframework.model.Friend
import com.allevan.android.goevent.goframework.ota.GOUpdateService
import com.allevan.android.goevent.goframework.search.SearchActivity
import com.allevan.android.goevent.goframework.search.ShadowStartedSearch
import com.allevan.android.goevent.goframework.search.searchIntent
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.googlemap.friends.managers.FriendsFinderManager
import com.allevan.android.goevent.modules.ordering.listener.VendorMapButtonClickListener
import com.allevan.android.goevent.modules.ordering.model.Vendor
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import com.google.android.gms.maps.model.LatLng
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer
import java.io.File
import standin.StandInGoogleMap

/**
 * The map screen, on the stand-in of Google's map (stubs/standin): from the left menu, from an ordering vendor's map
 * button, with the friends the friends finder places on it, its search, its overlay's tiles after the data update.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowStartedSearch::class])
class GoogleMapFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    init {
        forgetFriendsFinderManager()
    }

    private val map get() = StandInGoogleMap.current

    private fun openMap(): MainMobileActivity = openFromLeftMenu("Plan").also { idleUntil { map.markers.size >= 2 } }

    private fun FragmentActivity.mapScreen() = supportFragmentManager.fragments.filterIsInstance<GoogleMapFragment>().single()

    @Test
    fun aVendorsMapButtonOpensTheMapOnItsVenue() {
        var opened: Intent? = null
        // Overriding startFragment keeps the button from starting anything and stores the intent
        // it would use in opened.
        val button = object : VendorMapButtonClickListener() {
            override fun startFragment(fragmentClass: Class<out GOFragment>, args: Intent?) {
                opened = args
            }
        }
        button.onClick(app, Vendor(id = "L1", internalId = "1", title = "Bar", latitude = 48.1069, longitude = -1.6790), "vendor_locate_click")
        val activity = Robolectric.buildActivity(GOOneFragmentActivity::class.java, opened).setup().get()
        val venue = LatLng(48.1069, -1.6790) // its own place (30-ordering.sql)
        idleUntil { map.markers.any { it.position == venue } }
        val footer = activity.mapScreen().requireView().findViewById<View>(R.id.map_footer)
        idleUntil { footer.shows("Bar de la grande scène") }
        // Only the vendor's venue keeps a marker that is not removed.
        assertEquals(1, map.markers.count { !it.removed })
    }

    @Test
    fun aMapOpenedOnATagShowsItsVenues() {
        val args = Bundle().apply { putInt(GoogleMapFragment.ARGS_MAP_ID, 1); putInt(GoogleMapFragment.ARGS_SELECTED_TAG_ID, 402) }
        Robolectric.buildActivity(GOOneFragmentActivity::class.java, FeatureHelper.createModalFragmentActivity(app, GoogleMapFragment::class.java, args)).setup()
        // Any marker not removed passes; which venues the tag selects is not checked here.
        idleUntil { map.markers.any { !it.removed } }
    }

    @Test
    fun theSearchButtonFindsAVenueThatTheMapSelectsOnReturn() {
        // The controller is kept, not just the activity, so the map can be paused and resumed
        // around the search.
        val main = Robolectric.buildActivity(MainMobileActivity::class.java).setup()
        openFromLeftMenu("Plan", main)
        idleUntil { map.markers.size >= 2 }
        val screen = main.get().mapScreen().requireView()
        // single() throws unless exactly one view in the tree has that content description.
        screen.tree().single { it.contentDescription == "Rechercher" }.performClick()
        // Pausing before the search and resuming after it follow the lifecycle of leaving the map
        // and coming back.
        main.pause()
        val search = Robolectric.buildActivity(SearchActivity::class.java, searchIntent("RESTAURATION")).setup().get()
        val results = search.findViewById<ListView>(R.id.search_list)
        assertEquals(1, results.count)
        results.performItemClick(null, 0, 0)
        // Picking a result finishes the search activity, which returns to the map.
        assertTrue(search.isFinishing)
        main.resume()
        idleUntil { screen.findViewById<View>(R.id.map_footer).shows("Grill de l'espace restauration") }
        // Runs what is still due once the footer shows, before the camera target is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LatLng(48.1120, -1.6770), map.map.cameraPosition.target) // the camera ends on the Grill (20-cluster.sql)
    }

    @Test
    fun aFriendWhoLeavesTheListLosesTheirMarkerAndGetsANewOneOnReturnAndThePickerShowsTheChosenOne() {
        SecureSharedPreferences(GOUtils.SHARED_PREFS, app).edit().putBoolean(GOUtils.getFriendsFinderSharingActivated(), true).apply() // the user shares her position
        val activity = openMap()
        val leo = LatLng(48.1110, -1.6790)
        val ines = LatLng(48.1115, -1.6780)
        // Each call hands FriendsFinderManager the whole list, keyed by id, then idles; a friend
        // missing from a later list has left it.
        fun friendsAt(vararg friends: Pair<String, LatLng>) {
            val list = JSONObject()
            for ((upid, at) in friends) {
                list.put(upid, JSONObject().put("latitude", at.latitude).put("longitude", at.longitude).put("name", "Ami $upid")
                        .put("picture", "").put("last_location_update", "2027-07-02T18:00:00"))
            }
            FriendsFinderManager.from(app).onFriendListRecieved(list)
            shadowOf(Looper.getMainLooper()).idle()
        }

        friendsAt("102" to leo, "103" to ines)
        map.marker(leo)
        map.marker(ines)
        friendsAt("102" to leo)
        // Every marker at the second friend's place is marked removed once that friend leaves the
        // list.
        assertTrue(map.markers.filter { it.position == ines }.all { it.removed })
        map.marker(leo)
        friendsAt("102" to leo, "103" to ines)
        map.marker(ines)

        // Léo's footer open, Inès chosen in the friends picker: the camera goes to her and her footer shows.
        map.tap(leo)
        val footer = activity.mapScreen().requireView().findViewById<View>(R.id.map_footer)
        idleUntil { footer.shows("Ami 102") }
        activity.window.decorView.tree().single { it is GOFilterPickerButton && it.text == "Mes amis" }.performClick()
        // The ForResult variant keeps the request, which receiveResult needs to route the answer
        // back.
        val picking = shadowOf(activity).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(GOOneFragmentActivity::class.java, picking).setup().get()
        val list = picker.findViewById<ListView>(R.id.ff_picker_friends_list)
        list.performItemClick(null, 0, 0) // the share-position row picks no one
        assertFalse(picker.isFinishing)
        // as? skips rows that are not a Friend, such as the share-position row, and single() needs
        // exactly one matching row.
        list.performItemClick(null, (0 until list.count).single { (list.getItemAtPosition(it) as? Friend)?.name == "Ami 103" }, 0)
        // Hands the picker's result intent to the map activity as if the picker had returned.
        shadowOf(activity).receiveResult(picking, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        idleUntil { footer.shows("Ami 103") }
        assertEquals(ines, map.map.cameraPosition.target)
    }

    @Test
    fun afterTheDataUpdateTheMapsOverlayShowsItsTiles() {
        StandInServer.start()
        val service = Robolectric.buildService(GOUpdateService::class.java).create().get()
        // onHandleIntent is protected, so it is called by reflection; it runs on the test thread,
        // and the update has finished when the call returns.
        GOUpdateService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }.invoke(service, Intent())
        // The map opens only after the update, so its overlay reads the new data.
        openMap()
        val tile = map.overlays.single().tileProvider!!.getTile(32461, 22750, 16)!! // at the map's centre (stubs/data/ota)
        // The whole tile must equal the file stored under zoom/x/y, here 16/32461/22750, byte for
        // byte.
        assertArrayEquals(File("stubs/data/ota/data/maps/1/overlay/16/32461/22750.png").readBytes(), tile.data)
    }
}
