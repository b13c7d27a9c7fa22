/*
 * Supplies vendors keyed by string through a callback with an optional error.
 */
package com.allevan.android.goevent.modules.ordering.model

interface Provider {

    fun getVendors(completion: (vendors: HashMap<String, Vendor>, error: String?) -> Unit)

}
