package com.allevan.android.goevent.modules.ordering.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The quantity picker of an item's detail: minus and plus around the count, which never goes
 * below 1. Each change of the count is told to the onChange listener.
 */
class CounterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    /**
     * Never below 1, because only setCount changes it and setCount clamps.
     */
    var currentCount = 1
        private set

    private var onChange: (() -> Unit)? = null
    private val countText = TextView(context).apply { gravity = Gravity.CENTER; minEms = 2 }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(Button(context).apply { text = "−"; setOnClickListener { setCount(currentCount - 1) } })
        addView(countText)
        addView(Button(context).apply { text = "+"; setOnClickListener { setCount(currentCount + 1) } })
        countText.text = currentCount.toString()
    }

    fun setOnChange(listener: () -> Unit) {
        onChange = listener
    }

    /** Back to a count of 1. */
    fun reset() {
        setCount(1)
    }

    fun setCount(count: Int) {
        // Minus at 1 asks for 0, which stays 1.
        val newCount = maxOf(1, count)
        // An unchanged count, clamped or not, updates nothing and doesn't call onChange.
        if (newCount == currentCount) return
        currentCount = newCount
        countText.text = currentCount.toString()
        // Called after the text is set, so the listener sees the new count on screen.
        onChange?.invoke()
    }
}
