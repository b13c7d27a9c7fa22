package com.allevan.android.goevent.goframework.util

import android.widget.ImageView
import com.allevan.android.goevent.goframework.manager.GOImageManager
import com.bumptech.glide.Glide

// Binding adapters of images: design images by name and the ordering catalog's images.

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
        image == null -> view.setImageDrawable(null)
        image.startsWith("http://") || image.startsWith("https://") -> Glide.with(view).load(image).into(view)
        else -> setGoImage(view, image)
    }
}
