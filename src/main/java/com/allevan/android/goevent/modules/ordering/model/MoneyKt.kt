/*
 * Extension helpers for Money that compute tax and tip portions in the same currency and sum
 * sequences of Money through Money.plus, so mixed currencies throw.
 */
@file:JvmName("MoneyKt")

package com.allevan.android.goevent.modules.ordering.model

import kotlin.math.roundToInt

fun Money.getTax(): Money =
        amount
                .times(0f)
                .roundToInt()
                .let {
                    Money(it, currency)
                }

/**
 * Returns only the tip portion, e.g. 999 at 0.15f gives 149.85, which rounds to 150.
 */
fun Money.getTip(percentage : Float): Money =
    amount
        .times(percentage)
        .roundToInt()
        .let {
            Money(it, currency)
        }


/**
 * Returns the sum of all elements in the sequence.
 * Skip the null elements.
 */
fun Sequence<Money?>.guaranteedSum(): Money =
        filterNotNull()
                .reduce { acc, money -> acc + money }


/**
 * An empty sequence yields null here instead of reaching reduce, which throws when there are no
 * elements.
 */
@JvmName("sum")
fun Sequence<Money>.sum(): Money? =
        if (this.count() == 0)
            null
        else
            reduce { acc, money -> acc + money }
