package com.allevan.android.goevent.modules.ordering.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * One choice of an ItemVariation; price is what it adds to the item, null when it adds nothing.
 */
@Parcelize
data class Choice(
    val id: String,
    val externalId: String?,
    val title: String,
    var price: Money?
): Parcelable
