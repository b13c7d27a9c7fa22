package com.allevan.android.goevent.modules.base.discover.models

import android.content.Context
import android.graphics.drawable.Drawable
import com.allevan.android.goevent.goframework.manager.GOImageManager
import com.allevan.android.goevent.modules.ads.Ad

/** The row of the app's own ad: its banner opens its link. */
class AllevanAdModel(private val ad: Ad) : Model() {

    init {
        // A fixed id, so all rows of this kind share -2. The LiveNation ad uses -1.
        internalId = -2
    }

    /**
     * 8 is the app's own ad in the list of Model's kinds.
     */
    override val modelType = 8

    fun getAdBanner(context: Context): Drawable? = GOImageManager.from(context).getDesignDrawable(ad.banner)

    val adLink: String? get() = ad.link

    val adId: Int get() = ad.id
}
