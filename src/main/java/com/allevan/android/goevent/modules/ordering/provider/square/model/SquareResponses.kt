/*
 * Holds Gson-mapped response wrappers, each pairing a nullable result list with a nullable cursor
 * string.
 */
package com.allevan.android.goevent.modules.ordering.provider.square.model

import com.google.gson.annotations.SerializedName

object SquareResponses {
    data class Locations(val locations: List<SquareLocation>?, val cursor: String?)
    /**
     * Modifiers, Images and Items all read the JSON key "objects", each into its own element type.
     */
    data class Modifiers(@SerializedName("objects") val modifiers: List<SquareModifier>?, val cursor: String?)
    data class Images(@SerializedName("objects") val images: List<SquareImage>?, val cursor: String?)
    data class Items(@SerializedName("objects") val items: List<SquareItem>?, val cursor: String?)
}
