package com.allevan.android.goevent.modules.base.discover.holders

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.allevan.android.goevent.R

/**
 * A cell's play button: play while stopped, a spinner while loading, and while playing pause (or
 * stop, for a live stream that can't be paused).
 */
class DiscoverPlayerButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val icon = ImageView(context)
    private val progress = ProgressBar(context)

    /**
     * The icon fills the button, and the spinner sits in the middle at its own size. A new button
     * shows play.
     */
    init {
        addView(icon, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setStopped()
    }

    /**
     * False is for a live stream that can't be paused, which shows stop instead of pause.
     */
    fun setPlaying(canPause: Boolean) = show(if (canPause) android.R.drawable.ic_media_pause else R.drawable.discover_player_stop)

    /**
     * The icon stays hidden until setPlaying or setStopped shows it again.
     */
    fun setLoading() {
        icon.visibility = View.GONE
        progress.visibility = View.VISIBLE
    }

    fun setStopped() = show(android.R.drawable.ic_media_play)

    /**
     * Exactly one of icon and spinner is visible after this.
     */
    private fun show(image: Int) {
        icon.setImageResource(image)
        icon.visibility = View.VISIBLE
        progress.visibility = View.GONE
    }
}
