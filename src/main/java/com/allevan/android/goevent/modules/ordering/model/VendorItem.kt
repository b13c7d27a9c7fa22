package com.allevan.android.goevent.modules.ordering.model

import android.os.Parcelable

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * An item a vendor sells; price is the base price shown, variations its modifier lists keyed by id.
 */
@Parcelize
data class VendorItem(
    val id: String,
    val internalId: String?,
    val title: String,
    val subtitle: String? = null,
    private val imageUrl: String? = null,
    private val imageSuffix: String? = null,
    val price: Money? = null,
    val variations: HashMap<String, ItemVariation>? = HashMap()
): Parcelable {

    // Derived from imageUrl/imageSuffix, as Vendor.image
    @IgnoredOnParcel
    val image: String?
        get() = imageUrl ?: imageSuffix
}
