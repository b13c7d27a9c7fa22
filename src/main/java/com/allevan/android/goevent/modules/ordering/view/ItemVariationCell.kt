package com.allevan.android.goevent.modules.ordering.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.allevan.android.goevent.modules.ordering.model.Choice
import com.allevan.android.goevent.modules.ordering.model.ItemVariation

/**
 * One variation of an item on its detail: the variation's title and a box per choice (with the
 * price it adds). At most higherRange choices can be checked, where one replaces the other when
 * only one may be; a checked choice can't be unchecked below lowerRange. A variation of exactly
 * one choice starts with its first (the cheapest) checked.
 */
class ItemVariationCell(val variation: ItemVariation, context: Context) : LinearLayout(context) {

    /** The box of one choice. */
    class ChoiceView(context: Context, val choice: Choice?) : AppCompatCheckBox(context)

    private val choiceViews = ArrayList<ChoiceView>()
    private var onChange: (() -> Unit)? = null

    /** The checked choices' boxes. */
    val checkedSequence: Sequence<ChoiceView>
        get() = choiceViews.asSequence().filter { it.isChecked }

    init {
        orientation = VERTICAL
        if (variation.title.isNotEmpty()) {
            addView(TextView(context).apply { text = variation.title })
        }
        variation.choices.values.forEach { choice ->
            val view = ChoiceView(context, choice)
            view.text = choice.price?.let { "${choice.title} (+${it.priceToString})" } ?: choice.title
            view.setOnClickListener { onChoiceClicked(view) }
            choiceViews.add(view)
            addView(view)
        }
        if (variation.isSingleElement) {
            choiceViews.firstOrNull()?.isChecked = true
        }
    }

    /**
     * A checkbox toggles before its click listener runs, so isChecked and the count already
     * include this click.
     */
    private fun onChoiceClicked(view: ChoiceView) {
        val checked = choiceViews.count { it.isChecked }
        // Too many checked: with a maximum of 1 this box replaces the others. Otherwise the new
        // tick is undone, e.g. a third tick when the maximum is 2.
        if (view.isChecked && checked > variation.higherRange) {
            if (variation.higherRange == 1) {
                choiceViews.filter { it !== view }.forEach { it.isChecked = false }
            } else {
                view.isChecked = false
            }
        } else if (!view.isChecked && checked < variation.lowerRange) {
            view.isChecked = true
        }
        onChange?.invoke()
    }

    /** Checks the choices of these ids and unchecks the others. */
    fun setSelected(choiceIds: List<String>) {
        // Set without a click, so neither the range rules nor onChange apply.
        choiceViews.forEach { it.isChecked = it.choice?.id in choiceIds }
    }

    fun setOnChange(listener: () -> Unit) {
        onChange = listener
    }
}
