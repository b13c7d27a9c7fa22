package com.allevan.android.goevent.modules.ordering.provider.square.model

/**
 * A Square location, one per vendor; status "ACTIVE" when it takes orders.
 */
data class SquareLocation(val id: String?, val name: String?, val status: String?)
