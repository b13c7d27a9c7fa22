/*
 * Serves a fixed set of generated vendors through the Provider interface, with no network or
 * config. The map is filled once in init. getVendors then hands that same map to the caller's
 * completion, immediately, with no error.
 */
package com.allevan.android.goevent.modules.ordering.provider

import android.os.Bundle

import com.allevan.android.goevent.modules.googlemap.GOMarker
import com.allevan.android.goevent.modules.ordering.model.Provider
import com.allevan.android.goevent.modules.ordering.model.Vendor
import com.allevan.android.goevent.modules.ordering.model.VendorItem

import java.util.Random

class MockProvider: Provider {

    /**
     * Keyed by the vendor id string, so each key equals its Vendor.id.
     */
    val vendors = HashMap<String, Vendor>()

    init {
        // The ranges are inclusive, so this makes 6 vendors with ids "0" to "5".
        populateVendors(5, 8)
    }

    private fun populateVendors(vendorCount: Int, itemCount: Int) {
        for (i in 0..vendorCount) {
            // Mock vendors are created without items
            val items = HashMap<String, VendorItem>()
            for(j in 0..itemCount) {
            }
            // Even indices get one random value in [0, 1) used as both latitude and longitude, so
            // 0, 2 and 4 have a position and 1, 3 and 5 have none.
            val coordinate = if (i % 2 == 0) { Random().nextDouble() } else null
            // The map bundle carries VenueInfos built from the same coordinate, index and titles,
            // so the map entry matches the vendor fields.
            val mapBundle = Bundle().also {
                it.putSerializable(
                    "com.allevan.android.goevent.fragment.ARGS_VENUE_INFOS",
                    GOMarker.VenueInfos(
                        coordinate,
                        coordinate,
                        i,
                        "Vendor $i",
                        "Vendor sub $i",
                        null,
                        null,
                        null,
                        false
                    )
                )
            }
            vendors[i.toString()] = Vendor(
                id = i.toString(),
                internalId = "0",
                title = "Vendor $i",
                subtitle = "Vendor sub $i",
                latitude = coordinate,
                longitude = coordinate,
                items = items,
                isActive = true,
                mapBundle = mapBundle
            )
        }
    }

    /**
     * Calls completion on the caller's thread before returning, always with a null error, and
     * passes the provider's own map rather than a copy.
     */
    override fun getVendors(completion: (vendors: HashMap<String, Vendor>, error: String?) -> Unit) {
        completion(vendors, null)
    }
}
