package com.allevan.android.goevent.goframework.util

import android.view.View
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.model.Venue

// Binding adapters of buttons.

/** The content's colour of this name as the button's background. */
fun setGoButtonBackgroundColor(view: View, colorName: String) {
    // This replaces any background drawable, such as a shape or ripple, with a plain colour.
    view.setBackgroundColor(GOColorManager.from(view.context).getColor(colorName))
}

/** The button (to a link) is shown only when there is a link. */
fun setVisibleForLink(view: View, link: String?) {
    // An empty link hides the button just as null does. Hidden means GONE, so it frees its space.
    view.visibility = convertBooleanToVisibility(!link.isNullOrEmpty())
}

/** The button (to locate a venue) is shown only when there is a venue. */
fun setVisibleForVenue(view: View, venue: Venue?) {
    view.visibility = convertBooleanToVisibility(venue != null)
}
