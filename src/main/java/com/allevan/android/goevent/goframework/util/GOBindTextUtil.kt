package com.allevan.android.goevent.goframework.util

import android.view.View
import android.widget.TextView
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOImageManager
import com.allevan.android.goevent.goframework.manager.GOTextManager

// Binding adapters of texts: the content's texts, colours and design images by key.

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
    val drawables = view.compoundDrawables
    view.setCompoundDrawablesWithIntrinsicBounds(tintedDesignImage(view, imageName, colorName),
            drawables[1], drawables[2], drawables[3])
}

/** The design image of this name, tinted in the colour of that name, at the end of the text. */
fun setGoDrawableEnd(view: TextView, imageName: String, colorName: String) {
    val drawables = view.compoundDrawablesRelative
    view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1],
            tintedDesignImage(view, imageName, colorName), drawables[3])
}

/** The text, with the view gone when there is none. */
fun setNonEmptyText(view: TextView, text: String?) {
    view.text = text
    view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

private fun tintedDesignImage(view: View, imageName: String, colorName: String) =
        GOImageManager.from(view.context).getDesignDrawable(imageName)?.mutate()?.apply {
            setTint(GOColorManager.from(view.context).getColor(colorName))
        }
