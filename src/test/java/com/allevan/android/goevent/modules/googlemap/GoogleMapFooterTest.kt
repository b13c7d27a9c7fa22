package com.allevan.android.goevent.modules.googlemap

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.allevan.android.goevent.R
import com.allevan.android.goevent.derivation.DetailViewConfiguration
import com.allevan.android.goevent.derivation.FeatureHelper
import com.allevan.android.goevent.goframework.GOOneFragmentActivity
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInGoogleMap

/**
 * The map of the left menu, its venues and its footer. Waits for the venue's detail screen
 * (DetailViewConfiguration.getDetailClassForType(4)).
 */
@RunWith(RobolectricTestRunner::class)
class GoogleMapFooterTest {

    init {
        forgetFriendsFinderManager()
    }

    private val map get() = StandInGoogleMap.current
    // Map 1's places of venues 1 and 2 (20-cluster.sql)
    private val bar = LatLng(48.1105, -1.6795)
    private val grill = LatLng(48.1120, -1.6770)

    private fun FragmentActivity.mapScreen() = supportFragmentManager.fragments.filterIsInstance<GoogleMapFragment>().single()

    @Test
    fun theMapOfTheLeftMenuShowsItsVenuesAndItsFooterOpensAVenuesDetail() {
        val activity = openFromLeftMenu("Plan").also { idleUntil { map.markers.size >= 2 } }
        assertEquals(setOf(bar, grill), map.markers.filter { !it.removed }.map { it.position }.toSet())
        assertTrue(activity.window.decorView.shows("Tous les lieux")) // the filter row's tag button

        map.tap(bar)
        val footer = activity.mapScreen().requireView().findViewById<View>(R.id.map_footer)
        idleUntil { footer.shows("Bar de la grande scène") }
        footer.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(GOOneFragmentActivity::class.java.name, detail.component!!.className)
        assertEquals(DetailViewConfiguration.getDetailClassForType(4).name, detail.getStringExtra(FeatureHelper.EXTRA_FRAGMENT_CLASS))
        assertEquals(1, detail.getIntExtra("com.allevan.android.goevent.extra.GOEVENT_ID", 0))
    }

}
