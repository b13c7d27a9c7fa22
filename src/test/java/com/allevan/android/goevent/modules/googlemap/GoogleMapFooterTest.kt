/*
 * Opens the map from the left menu and works on StandInGoogleMap.current: it waits for venue
 * markers, taps a marker's position, waits for the footer to show the venue's name, then clicks
 * the footer and reads the intent the activity recorded. Venue positions are constants compared
 * for exact equality with marker positions and the camera target. Location fixes need a granted
 * permission and an enabled GPS provider, both set before the map opens.
 */
package com.allevan.android.goevent.modules.googlemap

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.allevan.android.goevent.R
import com.allevan.android.goevent.derivation.DetailViewConfiguration
import com.allevan.android.goevent.derivation.FeatureHelper
import com.allevan.android.goevent.goframework.GOOneFragmentActivity
import com.allevan.android.goevent.modules.base.schedule.venue.VenueScheduleListFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInGoogleMap

/**
 * The map of the left menu, its venues and its footer, to a venue's detail (DetailViewConfiguration.getDetailClassForType(4))
 * or its schedule.
 */
@RunWith(RobolectricTestRunner::class)
class GoogleMapFooterTest {

    init {
        // JUnit 4 builds one instance per test method, so this runs before each test.
        forgetFriendsFinderManager()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read returns whichever map is current at that moment, not one captured at
     * construction.
     */
    private val map get() = StandInGoogleMap.current
    // Map 1's places of venues 1 and 2 (20-cluster.sql)
    private val bar = LatLng(48.1105, -1.6795)
    private val grill = LatLng(48.1120, -1.6770)
    private val cafe = LatLng(48.1112, -1.6812) // venue 3, with shows and no detail (50-map.sql)

    /**
     * single() throws unless exactly one GoogleMapFragment is attached.
     */
    private fun FragmentActivity.mapScreen() = supportFragmentManager.fragments.filterIsInstance<GoogleMapFragment>().single()

    @Test
    fun theMapOfTheLeftMenuShowsItsVenuesAndItsFooterOpensAVenuesDetail() {
        val activity = openFromLeftMenu("Plan").also { idleUntil { map.markers.size >= 3 } }
        // Removed markers are left out, and the set comparison ignores order and duplicates.
        assertEquals(setOf(bar, grill, cafe), map.markers.filter { !it.removed }.map { it.position }.toSet())
        val venues = LatLngBounds.builder().include(bar).include(grill).include(cafe).build().center
        // The wait needs the camera target to equal the bounds' centre exactly.
        idleUntil { map.map.cameraPosition.target == venues } // the map frames its venues
        assertTrue(activity.window.decorView.shows("Tout afficher")) // the filter row's tag button

        map.tap(bar)
        val footer = activity.mapScreen().requireView().findViewById<View>(R.id.map_footer)
        idleUntil { footer.shows("Bar de la grande scène") }
        footer.performClick()
        // The footer's click is only recorded, so its intent is checked, then built into the
        // detail screen below.
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(GOOneFragmentActivity::class.java.name, detail.component!!.className)
        assertEquals(DetailViewConfiguration.getDetailClassForType(4).name, detail.getStringExtra(FeatureHelper.EXTRA_FRAGMENT_CLASS))
        assertEquals(1, detail.getIntExtra("com.allevan.android.goevent.extra.GOEVENT_ID", 0))
        val screen = Robolectric.buildActivity(GOOneFragmentActivity::class.java, detail).setup().get()
        idleUntil { screen.window.decorView.shows("Bar de la grande scène") }
        assertFalse("no locate button on a venue opened from the map", screen.window.decorView.shows("Localiser"))
    }

    @Test
    fun theFooterOfAVenueWithShowsOpensItsSchedule() {
        val activity = openFromLeftMenu("Plan").also { idleUntil { map.markers.size >= 3 } }
        map.tap(cafe)
        val footer = activity.mapScreen().requireView().findViewById<View>(R.id.map_footer)
        idleUntil { footer.shows("Café du camping") }
        footer.performClick()
        val schedule = shadowOf(activity).nextStartedActivity
        // The café has shows but no detail, so its footer opens the venue schedule instead, with
        // venue 3 as the id.
        assertEquals(VenueScheduleListFragment::class.java.name, schedule.getStringExtra(FeatureHelper.EXTRA_FRAGMENT_CLASS))
        assertEquals(3, schedule.getIntExtra(VenueScheduleListFragment.EXTRA_VENUE_ID, 0))
    }

    @Test
    fun withTheDevicesFixesTheFooterShowsTheWalkingTimeFromTheLastOne() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val device = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // Both the permission and the provider are set before the map opens, so fixes can reach
        // the screen.
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = openFromLeftMenu("Plan").also { idleUntil { map.markers.size >= 3 } }
        listOf(LatLng(48.1035, -1.6725), grill).forEach(::deviceFix) // the station, then the grill, 250 m from the bar
        map.tap(bar)
        idleUntil { activity.mapScreen().requireView().findViewById<View>(R.id.map_footer).shows("3 min à pied") }
    }

}
