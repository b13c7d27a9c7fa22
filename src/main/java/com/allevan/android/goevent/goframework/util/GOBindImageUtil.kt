package com.allevan.android.goevent.goframework.util

import android.widget.ImageView
import com.allevan.android.goevent.goframework.manager.GOImageManager
import com.allevan.android.goevent.goframework.model.ShowObject
import com.bumptech.glide.Glide

// Binding adapters of images: design images by name, the content's photos and the ordering catalog's images.

/** The design image of this name. */
fun setGoImage(view: ImageView, imageName: String) {
    view.setImageDrawable(GOImageManager.from(view.context).getDesignDrawable(imageName))
}

/**
 * A vendor's or an item's image: loaded from its address when it is one (the catalog's images),
 * otherwise the design image of that name; nothing when there is none.
 */
fun setGoOrderingImage(view: ImageView, image: String?) {
    when {
        // Clearing the image keeps a recycled row from showing its previous one.
        image == null -> view.setImageDrawable(null)
        // Only http and https count as addresses; any other string is taken as a design image
        // name. Glide ties the load to the view, replacing an earlier load into it.
        image.startsWith("http://") || image.startsWith("https://") -> Glide.with(view).load(image).into(view)
        else -> setGoImage(view, image)
    }
}

/** The favorite star of a list's row, on or off. */
fun setGoFavoriteIconState(view: ImageView, favorite: Boolean) {
    setGoImage(view, if (favorite) "list_favorite_on" else "list_favorite_off")
}

/** The favorite star of a detail screen, on or off. */
fun setGoDetailFavoriteIconState(view: ImageView, favorite: Boolean) {
    setGoImage(view, if (favorite) "detail_button_favorite_on" else "detail_button_favorite_off")
}

/** An artist's, event's or venue's first photo; nothing when it has none. */
fun setGoDetailImageObject(view: ImageView, showObject: ShowObject?) {
    // With no photo suffix there is no photo; the suffix is part of the photo's name.
    val suffix = showObject?.photoSuffix
    // Setting null clears the photo a recycled view held before.
    view.setImageDrawable(if (suffix == null) null else GOImageManager.from(view.context).run {
        getDesignDrawable(getGomanagerPhotoName(GOImageManager.PhotoType.DETAIL_VIEW, showObject.objectType, showObject.id,
                GOImageManager.PhotoNumber.PHOTO_1, suffix))
    })
}

/** The small picture of a row: the object's first photo. */
fun setGoThumbImageObject(view: ImageView, showObject: ShowObject?) {
    // This is the same photo as the detail screen's, the DETAIL_VIEW photo 1.
    setGoDetailImageObject(view, showObject)
}
