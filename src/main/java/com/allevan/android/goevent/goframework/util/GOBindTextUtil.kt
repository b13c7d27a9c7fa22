package com.allevan.android.goevent.goframework.util

import android.view.View
import android.widget.TextView
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOImageManager
import com.allevan.android.goevent.goframework.manager.GOLocaleManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.model.Show
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Binding adapters of texts: the content's texts, colours and design images by key, the shows' dates.

/** The content's text of this id. */
fun setGoText(view: TextView, textId: Int) {
    view.text = GOTextManager.from(view.context).getString(textId)
}

/** The content's colour of this name as the text colour. */
fun setGoTextColor(view: TextView, colorName: String) {
    view.setTextColor(GOColorManager.from(view.context).getColor(colorName))
}

/** The content's colour of this name as the colour of the text's links. */
fun setGoTextColorLink(view: TextView, colorName: String) {
    view.setLinkTextColor(GOColorManager.from(view.context).getColor(colorName))
}

/** The design image of this name, tinted in the colour of that name, left of the text. */
fun setGoDrawableLeft(view: TextView, imageName: String, colorName: String) {
    // compoundDrawables is left, top, right, bottom, so only index 0 is replaced.
    val drawables = view.compoundDrawables
    view.setCompoundDrawablesWithIntrinsicBounds(tintedDesignImage(view, imageName, colorName),
            drawables[1], drawables[2], drawables[3])
}

/** The design image of this name, tinted in the colour of that name, at the end of the text. */
fun setGoDrawableEnd(view: TextView, imageName: String, colorName: String) {
    // The relative order is start, top, end, bottom, so end is index 2. In a right-to-left layout
    // it lands on the left.
    val drawables = view.compoundDrawablesRelative
    view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1],
            tintedDesignImage(view, imageName, colorName), drawables[3])
}

/** The text, with the view gone when there is none. */
fun setNonEmptyText(view: TextView, text: String?) {
    // The text is set even when empty, so a recycled view keeps no old text.
    view.text = text
    view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

private fun tintedDesignImage(view: View, imageName: String, colorName: String) =
        GOImageManager.from(view.context).getDesignDrawable(imageName)?.mutate()?.apply {
            setTint(GOColorManager.from(view.context).getColor(colorName))
        }

/** The show's day ("jeudi 1 juillet"), or its start in this date pattern. */
fun setGoDateShow(view: TextView, show: Show?, pattern: String?) {
    // With no show or no start, the text is set to null.
    view.text = show?.dateStart?.let { formatDate(view, it, pattern ?: "EEEE d MMMM") }
}

/** The show's day and start ("jeudi 1 juillet 20:30"), or its start in this date pattern. */
fun setGoDateTimeShow(view: TextView, show: Show?, pattern: String?) {
    view.text = show?.dateStart?.let { formatDate(view, it, pattern ?: "EEEE d MMMM HH:mm") }
}

/** The show's start and end ("20:30 - 22:00"), or its start alone. */
fun setGoTimeShow(view: TextView, show: Show?) {
    // listOfNotNull drops a missing end, which leaves the start alone. A missing start with an end
    // present leaves the end alone.
    view.text = show?.let { listOfNotNull(it.dateStart, it.dateEnd).joinToString(" - ") { date -> formatDate(view, date, "HH:mm") } }
}

/** What the locate button says to accessibility services: its text and the venue's name. */
fun setGoLocateContentDescription(view: View, venueTitle: String?) {
    // With no venue name there is no description.
    view.contentDescription = venueTitle?.let { "${GOTextManager.from(view.context).getString(51540)} $it" }
}

/** A photo's credit ("© name"), with the view gone when there is none. */
fun setCreditText(view: TextView, credit: String?) {
    // An empty credit hides the view rather than showing a lone "©".
    setNonEmptyText(view, if (credit.isNullOrEmpty()) null else "© $credit")
}

/**
 * A new SimpleDateFormat is made per call because instances are not thread-safe to share. Day and
 * month names follow the content's language, not the device's.
 */
private fun formatDate(view: View, date: Date, pattern: String) =
        SimpleDateFormat(pattern, Locale(GOLocaleManager.from(view.context).language)).format(date)
