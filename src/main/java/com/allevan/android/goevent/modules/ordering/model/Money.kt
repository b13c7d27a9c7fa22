/*
 * Money is held as an Int count of the currency's minor units plus a java.util.Currency. Adding or
 * subtracting requires the same currency and throws otherwise. Multiplying and the tip and tax
 * helpers keep the currency and round any float result to the nearest Int.
 */
package com.allevan.android.goevent.modules.ordering.model

import android.os.Parcelable

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

import kotlinx.android.parcel.Parcelize

import kotlin.math.pow
import kotlin.math.roundToInt

@Parcelize
data class Money(val amount: Int, val currency: Currency): Parcelable {

    constructor(amount: Int, currencyCode: String): this(amount, Currency.getInstance(currencyCode))

    /**
     * Return the price as a String
     * @return THe prices as a String
     */
    val priceToString: String
        get() {
            // The amount is scaled down by the currency's default fraction digits and then
            // formatted for the device locale, e.g. 1250 in USD with 2 digits becomes 12.5, shown
            // as $12.50 under a US locale.
            val currencyFormatter = NumberFormat.getCurrencyInstance(Locale.getDefault()) as DecimalFormat
            currencyFormatter.currency = currency
            return currencyFormatter
                    .format(amount.div(10.0.pow(currency.defaultFractionDigits)))
        }

    @Throws(Exception::class)
    operator fun minus(money: Money): Money {
        // Mixing currencies throws here, e.g. USD minus EUR.
        if (currency != money.currency) throw Exception("Not the same currency")
        return amount
                .minus(money.amount)
                .let {
                    Money(it, currency)
                }
    }

    operator fun plus(money: Money): Money {
        if (currency != money.currency) throw Exception("Not the same currency")
        return amount
                .plus(money.amount)
                .let {
                    Money(it, currency)
                }
    }


    operator fun times(by: Int): Money =
            amount
                    .times(by)
                    .let {
                        Money(it, currency)
                    }


    fun withTax(): Money {
        val percentage = 0f
        return (1f + percentage)
                .times(amount.toFloat())
                .roundToInt()
                .let { newAmount ->
                    Money(newAmount, currency)
                }
    }

    /**
     * Returns the amount with the tip included, e.g. 1000 with 0.15f gives 1.15 × 1000 = 1150; a
     * fractional result is rounded to the nearest Int.
     */
    fun withTip(tipPercentage : Float) : Money {
        return (1f + tipPercentage)
            .times(amount.toFloat())
            .roundToInt()
            .let { newAmount ->
                Money(newAmount, currency)
            }
    }

    operator fun times(by: Float): Money =
            amount
                    .toFloat()
                    .times(by)
                    .roundToInt()
                    .let {
                        Money(it, currency)
                    }

}
