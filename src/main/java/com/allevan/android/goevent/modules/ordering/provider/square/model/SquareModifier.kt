/*
 * Gson model of a modifier list. selectionRange turns the list's selection type and its number of
 * choices into how many choices may be picked.
 */
package com.allevan.android.goevent.modules.ordering.provider.square.model

import com.google.gson.annotations.SerializedName

/**
 * A catalog MODIFIER_LIST: its choices, of which SINGLE selection allows exactly one.
 */
data class SquareModifier(val id: String?, @SerializedName("modifier_list_data") val modifierListData: ModifierListData?) {

    data class ModifierListData(
        val name: String?,
        @SerializedName("selection_type") val selectionType: String?,
        @SerializedName("modifiers") val choices: List<SquareModifierChoice>?
    ) {
        /**
         * Any type other than SINGLE allows from none to all of the choices. For example, 3
         * choices give 0..3, and an absent list gives 0..0.
         */
        val selectionRange: IntRange
            get() = if (selectionType == "SINGLE") 1..1 else 0..(choices?.size ?: 0)
    }
}
