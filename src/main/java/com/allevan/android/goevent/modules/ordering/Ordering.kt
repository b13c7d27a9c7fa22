/*
 * Groups order pricing helpers with a Context-built singleton. Calculator reduces item, choice and
 * order-item prices to one Money value through guaranteedSum, and finalPrice splits a base amount
 * into tax, tip and total. Persistence is reached only through its companion holder, and its flush
 * does nothing.
 */
package com.allevan.android.goevent.modules.ordering

import android.content.Context
import com.allevan.android.goevent.goframework.manager.GOManager
import com.allevan.android.goevent.goframework.util.SingletonHolder
import com.allevan.android.goevent.modules.ordering.model.Choice
import com.allevan.android.goevent.modules.ordering.model.Money
import com.allevan.android.goevent.modules.ordering.model.OrderItem
import com.allevan.android.goevent.modules.ordering.model.VendorItem
import com.allevan.android.goevent.modules.ordering.model.guaranteedSum

object Ordering {

    data class OrderingFinalPrice(
        val total: Money,
        val base: Money,
        val tax: Money,
        val tip: Money,
        val tipPercentage: Float
    )

    object Calculator {

        // Tax is applied to the base price, the tip to the taxed amount.
        fun finalPrice(basePrice: Money, taxPercentage: Float, tipPercentage: Float): OrderingFinalPrice {
            // If times scales by a fraction, base 10 with tax 0.1 and tip 0.2 gives tax 1, total
            // 11, tip 2.2, sum 13.2.
            val tax = basePrice.times(taxPercentage)
            val total = tax.plus(basePrice)
            val tip = total.times(tipPercentage)
            val sum = tip.plus(total)
            // The returned total includes both tax and tip.
            return OrderingFinalPrice(sum, basePrice, tax, tip, tipPercentage)
        }

        @JvmName("orderItemPrice")
        fun orderItemPrice(orderItemList: Sequence<OrderItem>): Money =
            orderItemList
                .mapNotNull { it.totalPrice() }
                .filterNotNull()
                .guaranteedSum()

        @JvmName("itemsPrice")
        fun itemsPrice(itemList: Sequence<VendorItem>): Money =
            itemList
                .mapNotNull { it.price }
                .guaranteedSum()

        @JvmName("choicesPrice")
        fun choicesPrice(choiceList: Sequence<Choice>): Money =
            choiceList
                .mapNotNull { it.price }
                .guaranteedSum()

        /**
         * Adds the vendor items' own prices to the choice prices.
         */
        @JvmName("choicesPrice")
        fun choicesPrice(itemList: Sequence<VendorItem>, choiceList: Sequence<Choice>): Money =
            choicesPrice(choiceList) + itemsPrice(itemList)
    }

    class Persistence private constructor(context: Context) : GOManager {

        /**
         * The private constructor is passed as a reference, so instances come only from the
         * holder.
         */
        companion object : SingletonHolder<Persistence, Context>(::Persistence)

        /**
         * Ignores the context and has nothing to write.
         */
        override fun flush(context: Context?) = Unit
    }
}
