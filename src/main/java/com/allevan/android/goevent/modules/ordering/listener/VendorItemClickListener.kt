/*
 * Opens the detail screen for a tapped vendor item by putting both the item and its vendor in one
 * Bundle and passing it, with the item detail fragment class, to the subclass's startFragment.
 */
package com.allevan.android.goevent.modules.ordering.listener

import android.content.Context
import android.os.Bundle

import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.modules.ordering.OrderingItemDetailFragment
import com.allevan.android.goevent.modules.ordering.model.Vendor
import com.allevan.android.goevent.modules.ordering.model.VendorItem

abstract class VendorItemClickListener {

    fun onClick(context: Context?, vendorItem: VendorItem, vendor: Vendor) {
        val bundle = Bundle()
        bundle.putParcelable("com.allevan.android.goevent.modules.ordering.OrderingVendorItemsFragment.VENDOR_ITEM", vendorItem)
        // The vendor is stored next to the item under its own key, so one Bundle carries both.
        bundle.putParcelable("com.allevan.android.goevent.modules.ordering.OrderingVendorItemsFragment.VENDOR", vendor)
        startFragment(OrderingItemDetailFragment::class.java, bundle)
    }

    abstract fun startFragment(fragmentClass: Class<out GOFragment>, args: Bundle)
}
