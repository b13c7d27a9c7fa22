/*
 * Logs a checkout item tap to metrics, then puts the tapped order item in a Bundle and passes it,
 * with the item detail fragment class, to startFragment, which each concrete subclass supplies to
 * do the navigation.
 */
package com.allevan.android.goevent.modules.ordering.listener

import android.content.Context
import android.os.Bundle

import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.modules.ordering.OrderingItemDetailFragment
import com.allevan.android.goevent.modules.ordering.model.OrderItem
import com.allevan.android.goevent.modules.ordering.model.Vendor

abstract class CartItemClickListener {

    fun onClick(context: Context?, vendor: Vendor, orderItem: OrderItem) {
        // The label joins the vendor id and the vendor item id with a slash, e.g. vendor 12 and
        // item 7 give 12/7.
        GOMetricsManager.from(context).sendEvent("ordering", "checkout_item_click", "${vendor.id}/${orderItem.vendorItemId}", null)
        val bundle = Bundle()
        bundle.putParcelable("com.allevan.android.goevent.modules.ordering.OrderingCartFragment.ORDER_ITEM", orderItem)
        startFragment(OrderingItemDetailFragment::class.java, bundle)
    }

    abstract fun startFragment(fragmentClass: Class<out GOFragment>, args: Bundle)
}
