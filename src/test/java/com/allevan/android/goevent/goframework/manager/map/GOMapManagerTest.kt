/*
 * Loads the map manager from the bundled content and checks map 1's name, venue ids, overridden
 * venue latitude, friend finder flag and default zoom. It then adds and removes a personal marker
 * on map 1, calling update(true) after each step, and counts the map change notifications.
 */
package com.allevan.android.goevent.goframework.manager.map

import com.allevan.android.goevent.modules.googlemap.GOMarker
import com.allevan.android.goevent.modules.googlemap.GOPersonalMarker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GOMapManagerTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun mapsComeFromTheContentWithTheUsersMarkers() {
        val manager = GOMapManager.from(app)
        val map = manager.maps.get(1)
        assertEquals("Plan du festival", map.name)
        // The venue ids are joined with commas and no spaces.
        assertEquals("1,2,3", manager.getVenuesIds(map))
        // Venue 1's latitude comes from its override and is compared exactly, with a delta of 0.
        assertEquals(48.1105, map.venueLocations.get(1).latitudeOverride, 0.0)
        assertTrue(manager.hasMapWithFriendFinder())
        assertEquals(16f, manager.defaultZoomLevel, 0f)

        var updates = 0
        manager.addOnMapChangeListener { updates++ }
        // The venue id -1 and the title "Tente" are the values read back from the marker below.
        manager.addPersonalMarker(GOPersonalMarker(GOMarker.VenueInfos(48.1, -1.68, -1, "Tente", null, null, null, null, false)), 1)
        manager.update(true)
        val marker = manager.maps.get(1).personalMarkers.single()
        assertEquals("Tente", marker.venueTitle)
        assertEquals(-1.68, marker.longitude, 0.0)

        manager.removePersonalMarker(marker, 1)
        manager.update(true)
        assertTrue(manager.maps.get(1).personalMarkers.isEmpty())
        // One notification for each add-and-update and remove-and-update cycle.
        assertEquals(2, updates)
    }
}
