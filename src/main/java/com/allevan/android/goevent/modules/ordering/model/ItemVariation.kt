/*
 * Parcelable model of a variation whose choices are keyed by string, with mutable lower and higher
 * bounds that rangePick reads and replaces as one inclusive IntRange.
 */
package com.allevan.android.goevent.modules.ordering.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ItemVariation(val id: String,
                         val externalId: String? = null,
                         val title: String,
                         val choices: HashMap<String, Choice>,
                         var lowerRange: Int,
                         var higherRange: Int): Parcelable {


    var rangePick: IntRange
    get() = IntRange(lowerRange, higherRange)
    set(value) {
        lowerRange = value.first
        higherRange = value.last
    }

    /**
     * This is true only when both bounds equal 1.
     */
    val isSingleElement: Boolean
    get() = rangePick == IntRange(1, 1)

}
