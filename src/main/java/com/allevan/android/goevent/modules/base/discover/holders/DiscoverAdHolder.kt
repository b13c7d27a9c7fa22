package com.allevan.android.goevent.modules.base.discover.holders

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.R

/** The row of the app's own ad (layout banner_ad): its banner, and the foreground that shows a press. */
class DiscoverAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each id must be in the layout, or making the holder fails.
     */
    val bannerSpace: ImageView = itemView.findViewById(R.id.banner_ad_image)
    val foreground: View = itemView.findViewById(R.id.banner_ad_foreground)
}
