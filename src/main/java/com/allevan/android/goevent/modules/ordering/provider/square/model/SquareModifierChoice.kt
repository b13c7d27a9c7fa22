package com.allevan.android.goevent.modules.ordering.provider.square.model

import com.google.gson.annotations.SerializedName

/**
 * A catalog MODIFIER, or an item's ITEM_VARIATION: a name and a price.
 */
data class SquareModifierChoice(
    val id: String?,
    @SerializedName(value = "item_variation_data", alternate = ["modifier_data"]) val choiceData: ChoiceData?
) {
    /**
     * The same fields serve both JSON shapes; money is null for a choice without price_money.
     */
    data class ChoiceData(val name: String?, @SerializedName("price_money") val money: SquareMoney?)
}
