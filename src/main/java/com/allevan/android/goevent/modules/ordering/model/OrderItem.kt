/*
 * Represents one parcelable cart line with mutable quantity, price and chosen variations, and
 * derives its line total from price times quantity.
 */
package com.allevan.android.goevent.modules.ordering.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OrderItem(
        val vendorItemId: String,
        val title: String,
        var itemVariations: HashMap<String, ArrayList<String>>,
        var quantity: Int,
        var price: Money
) : Parcelable {

    companion object {
        const val ORDER_ITEM_BUNDLE_KEY = "com.allevan.android.goevent.modules.ordering.OrderingCartFragment.ORDER_ITEM"
    }

    fun totalPrice() = price.times(quantity)

    fun priceTimesQuantityAsString() = price.times(quantity).priceToString

    // number formatting to use x as quantity symbol
    fun formatQuantity() = "x$quantity"

    /**
     * Matches on id, title and variation map contents only, so the same configured item with a
     * different quantity or price still counts as equal.
     */
    fun isEqual(orderItem: OrderItem) = vendorItemId == orderItem.vendorItemId && title == orderItem.title
                                        && itemVariations == orderItem.itemVariations

}
