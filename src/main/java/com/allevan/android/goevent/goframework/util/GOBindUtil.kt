package com.allevan.android.goevent.goframework.util

import android.view.View

/** Binding conversion: shown when true, gone when false. */
fun convertBooleanToVisibility(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

/** Binding adapter: the view (a list's header) is shown only when the list has items. */
fun setVisibleForList(view: View, list: List<*>?) {
    // Both null and empty hide it.
    view.visibility = convertBooleanToVisibility(!list.isNullOrEmpty())
}
