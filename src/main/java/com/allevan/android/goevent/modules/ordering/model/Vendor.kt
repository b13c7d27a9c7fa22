/*
 * Parcelable data model for one ordering vendor. It holds optional coordinates, an optional map of
 * items keyed by item id, and two optional Bundles meant for map screens.
 */
package com.allevan.android.goevent.modules.ordering.model

import android.os.Bundle
import android.os.Parcelable

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Vendor(
    val id: String,
    val internalId: String?,
    val title: String,
    val subtitle: String? = null,
    private val imageUrl: String? = null,
    private val imageSuffix: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    var items: HashMap<String, VendorItem>? = HashMap(),
    val isActive: Boolean = false,
    val mapBundle: Bundle? = null,
    val pickupMapBundle: Bundle? = null
): Parcelable {

    // Derived from imageUrl/imageSuffix; assigned values are ignored
    @IgnoredOnParcel
    var image: String
        get() = imageUrl ?: imageSuffix ?: "ordering_vendor_placeholder"
        set(value) {}

    /**
     * Returns null both when items is null and when no item has this id.
     */
    fun getVendorItem(vendorItemId: String): VendorItem? =
        items?.get(vendorItemId)

    companion object {
        const val VENDOR_BUNDLE_KEY =
            "com.allevan.android.goevent.modules.ordering.OrderingVendorItemsFragment.VENDOR"
    }
}
