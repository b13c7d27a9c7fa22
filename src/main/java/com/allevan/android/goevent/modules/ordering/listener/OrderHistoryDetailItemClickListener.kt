/*
 * Logs a tap on an order in the order history, then passes that order in a Bundle to the
 * subclass's startFragment, with the order detail fragment as the target.
 */
package com.allevan.android.goevent.modules.ordering.listener

import android.content.Context
import android.os.Bundle

import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.modules.ordering.OrderingOrderDetailFragment
import com.allevan.android.goevent.modules.ordering.model.Order

abstract class OrderHistoryDetailItemClickListener {

    fun onClick(context: Context?, order: Order) {
        GOMetricsManager.from(context).sendEvent("ordering", "my_orders_order_detail_click", order.vendorId, null)
        val bundle = Bundle()
        // Anything that reads the order back out of these arguments has to use this same key.
        bundle.putParcelable("ORDER_BUNDLE_KEY", order)
        startFragment(OrderingOrderDetailFragment::class.java, bundle)
    }

    abstract fun startFragment(fragmentClass: Class<out GOFragment>, args: Bundle)
}
