package com.allevan.android.goevent.modules.ordering.provider.square.model

import com.google.gson.annotations.SerializedName

/**
 * A catalog ITEM: where it is sold, its image, variations and modifier lists.
 */
data class SquareItem(
    val id: String?,
    @SerializedName("image_id") val imageID: String?,
    @SerializedName("present_at_all_locations") val presentAtAllLocation: Boolean?,
    @SerializedName("present_at_location_ids") val presentAtLocations: List<String>?,
    @SerializedName("item_data") val itemData: ItemData?
) {

    /**
     * defaultPrice skips variations without price_money. One with money but no amount counts as 0,
     * so it is the cheapest. Null when no variation is priced.
     */
    data class ItemData(
        val name: String?,
        val description: String?,
        @SerializedName("modifier_list_info") val itemModifiers: List<ItemModifier>?,
        @SerializedName("variations") val itemVariation: List<SquareModifierChoice>?
    ) {
        // The cheapest variation's price: the translator prices the other variations from it.
        val defaultPrice: SquareMoney?
            get() = itemVariation?.mapNotNull { it.choiceData?.money }?.minByOrNull { it.amount ?: 0 }
    }

    /**
     * With only max 2 set, range is -1..2; with neither set, it is -1..-1.
     */
    data class ItemModifier(
        @SerializedName("modifier_list_id") val id: String?,
        val enabled: Boolean?,
        @SerializedName("min_selected_modifiers") val minSelected: Int?,
        @SerializedName("max_selected_modifiers") val maxSelected: Int?
    ) {
        // -1 (or absent) means unset
        val range: IntRange
            get() = (minSelected ?: -1)..(maxSelected ?: -1)
    }
}
