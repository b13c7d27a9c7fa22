package com.allevan.android.goevent.modules.ordering.provider.square.model

/**
 * Square's money: amount in the currency's minor units.
 */
data class SquareMoney(val amount: Int?, val currency: String?)
