/*
 * Looks up the views of one discover cell once, when the holder is made, so binding a recycled row
 * never searches its layout again.
 */
package com.allevan.android.goevent.modules.base.discover.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.R

/** The row of a discover cell (layout discover_cell). */
class DiscoverCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val image: ImageView = itemView.findViewById(R.id.discover_cell_image)
    val title: TextView = itemView.findViewById(R.id.discover_cell_title)
    val subtitle: TextView = itemView.findViewById(R.id.discover_cell_subtitle)
    val tag: View = itemView.findViewById(R.id.discover_cell_tag)
    val onAirOverlay: ImageView = itemView.findViewById(R.id.discover_cell_onair)
    val overlay: ImageView = itemView.findViewById(R.id.discover_cell_overlay)
    val foreground: View = itemView.findViewById(R.id.discover_cell_foreground)
    /**
     * The layout must declare a DiscoverPlayerButton under this id, else the typed lookup fails
     * when the holder is made.
     */
    val playerButton: DiscoverPlayerButton = itemView.findViewById(R.id.discover_cell_player)
}
