/*
 * Maps an order item to its line total, the item's price multiplied by its quantity, as a function
 * value.
 */
package com.allevan.android.goevent.modules.ordering

import com.allevan.android.goevent.modules.ordering.model.Money
import com.allevan.android.goevent.modules.ordering.model.OrderItem

internal object ItemTotalMapper: Function1<OrderItem, Money> {
    override fun invoke(item: OrderItem) = item.price * item.quantity
}
