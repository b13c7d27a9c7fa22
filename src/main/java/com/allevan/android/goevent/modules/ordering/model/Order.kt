/*
 * Holds a parcelable vendor order: its line items, optional status and transaction, tip percentage
 * and creation time. Callers read derived values from it, such as item count, total price and a
 * relative creation date. They can also strip tip lines from the mutable item list in place.
 */
package com.allevan.android.goevent.modules.ordering.model

import android.content.Context
import android.os.Parcelable
import com.allevan.android.goevent.goframework.manager.GOLocaleManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareTransactionResponse
import kotlinx.android.parcel.Parcelize
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

@Parcelize
data class Order(
        val vendorId: String,
        val itemsList: ArrayList<OrderItem>,
        val status: String?,
        val dateCreated: Long,
        var tipPercentage: Float = 0.0F,
        val orderId: String = generateOrderId(),
        var transaction: SquareTransactionResponse.Transaction?
) : Parcelable {

    companion object {
        /**
         * Produces four uppercase letters, giving 26^4 = 456,976 possible ids, and serves as the
         * default orderId.
         */
        @JvmStatic
        fun generateOrderId(): String {
            // four random characters
            return (0..3).joinToString("") { ('A'..'Z').random().toString() }
        }
    }

    enum class OrderStatus(val value: String) {
        ACTIVE("ACTIVE"),
        PASSED("PASSED"),
        ONGOING("ONGOING"),
        CANCELLED("CANCELLED")
    }

    // time of day for the last 24 hours, "yesterday" for the day before, otherwise the number of days ago
    fun getDateAsString(context: Context): String {

        val now = System.currentTimeMillis()
        val delta = now - dateCreated

        // Branches on milliseconds elapsed since creation; a creation time in the future gives a
        // negative delta and takes the first branch.
        when {

            // less than one day
            delta < 86_400_000L -> {
                val format = SimpleDateFormat("HH:mm", GOLocaleManager.getDefaultLocale())
                return format.format(dateCreated)
            }

            // between one and two days
            delta > 86_400_000L && delta < 172_800_000L -> {
                return GOTextManager.from(context).getString(10008)
            }

            else -> {

                // toDays truncates, so a delta of 200,000,000 ms yields 2.
                val daysInDelta = TimeUnit.MILLISECONDS.toDays(delta)

                // The looked-up text serves as a format pattern, with the day count inserted as a
                // string.
                return String.format(
                        GOTextManager.from(context).getString(250067),
                        daysInDelta.toString()
                )
            }
        }
    }

    // remove any current tip selection from the order
    fun removeTipFromOrder(context: Context) {
        // Removing through the iterator allows deletion during traversal; every item whose title
        // matches the looked-up text is dropped, not just the first.
        val itemsIter = itemsList.iterator()
        while (itemsIter.hasNext()) {
            if (itemsIter.next().title == GOTextManager.from(context).getString(250061)) {
                itemsIter.remove()
            }
        }
    }

    fun totalOrderItemsQuantity(): Int {
        return itemsList.asSequence().map { it.quantity }.sum()
    }

    fun totalOrderPrice() = itemsList.asSequence().map { it.price.times(it.quantity) }.sum()

}
