/*
 * Handles a tap on a view-receipt control. It first logs the tap under a metrics key chosen by the
 * type of the fragment the listener was built with. Then, if the order has a tender and a context
 * is present, it asks the Square provider for that tender's receipt URL and opens it.
 */
package com.allevan.android.goevent.modules.ordering.listener

import android.content.Context

import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.util.GOUrlHelper
import com.allevan.android.goevent.modules.ordering.OrderingConfirmationFragment
import com.allevan.android.goevent.modules.ordering.OrderingOrderDetailFragment
import com.allevan.android.goevent.modules.ordering.model.Order
import com.allevan.android.goevent.modules.ordering.provider.square.SquareProvider

class ReceiptClickListener(originalFragment: GOFragment) {

    private val fragment: GOFragment = originalFragment

    /**
     * Logging is skipped when either the context or the order is null, and onClick then runs its
     * own null checks on the same values.
     */
    private fun trackReceiptClick(context : Context?, order: Order?) {
        if (context == null || order == null) return
        val key = when (fragment) {
            is OrderingOrderDetailFragment -> "order_detail_view_receipt_click"
            is OrderingConfirmationFragment -> "confirmation_view_receipt_click"
            else -> ""
        }
        GOMetricsManager.from(context).sendEvent("ordering", key, order.vendorId, null)
    }

    fun onClick(context: Context?, order : Order?) {
        trackReceiptClick(context, order)
        // Only the first tender's id is used for the receipt. A null anywhere in the chain, or no
        // tender at all, ends the tap without opening anything.
        val tenderId = order?.transaction?.tenders?.firstOrNull()?.id ?: return
        context?.let {
            val receiptUrl = SquareProvider.from(it).getReceiptUrl(tenderId)
            GOUrlHelper().openUrl(it, receiptUrl)
        }
    }
}
