/*
 * Gson model of a catalog image: it reads only the id and image_data's url.
 */
package com.allevan.android.goevent.modules.ordering.provider.square.model

import com.google.gson.annotations.SerializedName

/**
 * A catalog IMAGE object.
 */
data class SquareImage(val id: String?, @SerializedName("image_data") val imageData: ImageData?) {
    data class ImageData(val url: String?)
}
