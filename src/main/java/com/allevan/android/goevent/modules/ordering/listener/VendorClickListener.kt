/*
 * Opens the item list for a tapped vendor by putting the vendor in a Bundle and passing it, with
 * the vendor items fragment class, to the subclass's startFragment.
 */
package com.allevan.android.goevent.modules.ordering.listener

import android.content.Context
import android.os.Bundle

import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.modules.ordering.OrderingVendorItemsFragment
import com.allevan.android.goevent.modules.ordering.model.Vendor

abstract class VendorClickListener {

    fun onClick(context: Context?, vendor: Vendor) {
        val bundle = Bundle()
        // Only the vendor goes into the arguments, and no metrics event is sent for this tap.
        bundle.putParcelable("com.allevan.android.goevent.modules.ordering.OrderingVendorItemsFragment.VENDOR", vendor)
        startFragment(OrderingVendorItemsFragment::class.java, bundle)
    }

    abstract fun startFragment(fragmentClass: Class<out GOFragment>, args: Bundle)
}
