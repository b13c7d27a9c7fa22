package com.allevan.android.goevent.modules.base.discover.holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.R

/**
 * The row of the festival header (layout discover_header, the daily header's, without its text):
 * its image, the whole width at the image's proportions, and the foreground that shows a press.
 */
class DiscoverFestivalHeaderHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {
    val image: ImageView = itemView.findViewById(R.id.discover_header_image)
    val foreground: View = itemView.findViewById(R.id.discover_header_foreground)

    init {
        // GONE rather than INVISIBLE, so the unused text takes no room above the image.
        itemView.findViewById<View>(R.id.discover_header_text).visibility = View.GONE
    }
}
