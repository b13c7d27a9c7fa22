/*
 * Opens the map for a vendor that has known coordinates. onClick checks the coordinates, logs the
 * given metrics action, then builds a locate Intent from the vendor's venue and passes it, with
 * the map fragment class, to the subclass's startFragment. findVenue loads that venue from the
 * local SQLite database by matching the vendor's internalId against the Venues table.
 */
package com.allevan.android.goevent.modules.ordering.listener

import android.content.Context
import android.content.Intent

import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.model.Venue
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.modules.base.schedule.listener.VenueClickListener
import com.allevan.android.goevent.modules.googlemap.GoogleMapFragment
import com.allevan.android.goevent.modules.ordering.model.Vendor

import java.util.Locale

abstract class VendorMapButtonClickListener {

    /**
     * Returns null when internalId is null or when no row has that id; otherwise it builds a Venue
     * from the first matching row.
     */
    private fun findVenue(context: Context, vendor: Vendor): Venue? {
        var result: Venue? = null
        // The id is formatted into the query with Locale.US, so its digits stay ASCII under any
        // device locale. Every selected column is aliased, and a constant 4 comes back as TagType.
        vendor.internalId?.toInt()?.let { venueId ->
            val venueSelectQuery = String.format(
                    Locale.US,
                    "SELECT Venues._id             AS Id, Venues.title            AS Title, Venues.subtitle        AS Subtitle, Venues.photo_credit    AS PhotoCredit, Venues.photo_credit2    AS PhotoCredit2, Venues.photo_suffix   AS PhotoSuffix, Venues.photo_suffix2  AS PhotoSuffix2, Venues.gps_latitude    AS Latitude, Venues.gps_longitude   AS Longitude, Venues.title            AS VenueTitle, Venues.subtitle        AS VenueSubtitle, Venues.description        AS Description, Venues.link1            AS Link1, Venues.link2            AS Link2, Venues.link3            AS Link3, Venues.link4            AS Link4, Venues.link5            AS Link5, Venues.link6            AS Link6, Venues.generic1       AS Generic1, Venues.generic2       AS Generic2, Venues.generic3       AS Generic3, Venues.generic4       AS Generic4, Venues.generic5       AS Generic5, Venues.generic6       AS Generic6, Venues.tags         AS Tags, Venues.pin_image     AS PinImage, Venues.pin_color     AS PinColor, Venues.is_rateable   AS Rateable, 4                   AS TagType FROM Venues WHERE Venues._id = %1\$d",
                    venueId)
            val cursor = GCSQLiteUtils.rawQuery(GOSQLiteProvider.getInstance(context).database, venueSelectQuery)
            if (cursor.moveToFirst()) {
                result = Venue(cursor, context)
            }
            // The cursor is closed whether or not a row was found.
            cursor.close()
        }
        return result
    }

    fun onClick(context: Context, vendor: Vendor, metricsAction: String) {
        val vendorLatitude = vendor.latitude
        val vendorLongitude = vendor.longitude
        // If either coordinate is missing, the tap does nothing at all, not even the metrics
        // event.
        if (vendorLatitude != null && vendorLongitude != null) {
            val vendorId = vendor.id
            GOMetricsManager.from(context).sendEvent("ordering", metricsAction, vendorId, null)
            // findVenue may return null, and that null is passed to getLocateIntent unchanged.
            startFragment(GoogleMapFragment::class.java, VenueClickListener.getLocateIntent(context, findVenue(context, vendor)))
        }
    }

    abstract fun startFragment(fragmentClass: Class<out GOFragment>, args: Intent?)
}
