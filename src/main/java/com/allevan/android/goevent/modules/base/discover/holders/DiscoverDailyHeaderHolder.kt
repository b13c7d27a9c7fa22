package com.allevan.android.goevent.modules.base.discover.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.R

/** The row of a daily header (layout discover_header): its text. */
class DiscoverDailyHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The festival header shares this layout and hides this view.
     */
    val text: TextView = itemView.findViewById(R.id.discover_header_text)
}
