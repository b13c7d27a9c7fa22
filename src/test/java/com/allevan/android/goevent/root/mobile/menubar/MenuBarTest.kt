/*
 * Builds a MenuBar over a bare AppCompatActivity and checks how the screens change it. Pushing
 * onto the back stack turns the left button into back. A new custom right button replaces the
 * previous one. An override takes over the left button's place, and reset() restores the first
 * right button, the original left button and the activity's title.
 */
package com.allevan.android.goevent.root.mobile.menubar

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.allevan.android.goevent.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuBarTest {

    @Test
    fun screensChangeTheBarUntilItIsReset() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.main_activity_layout)
        val left = ImageView(activity)
        var leftClicks = 0
        left.setOnClickListener { leftClicks++ }
        val bar = MenuBar(activity, left, ImageView(activity))
        val player = ImageView(activity)
        bar.setCustomRightButton(player)
        bar.resetCenterView()
        assertEquals("Menu", left.contentDescription)

        // A back stack entry, once executed, makes refreshLeftButton describe the button as
        // "Retour".
        activity.supportFragmentManager.beginTransaction().add(Fragment(), "pushed").addToBackStack("pushed").commit()
        activity.supportFragmentManager.executePendingTransactions()
        bar.refreshLeftButton()
        assertEquals("Retour", left.contentDescription)

        val itinerary = ImageView(activity)
        bar.setCustomRightButton(itinerary)
        val cancel = TextView(activity)
        // mLeftButton becomes the cancel view, yet the click below still reaches the original
        // button's listener (one click).
        bar.overrideLeftButtonForClick(cancel)
        bar.setCenterTextView(activity, "Panier")
        bar.mLeftButton.callOnClick()
        assertEquals(1, leftClicks)
        // Setting itinerary detaches player from the bar.
        assertNull(player.parent)

        bar.reset()
        assertNull(itinerary.parent)
        assertNotNull(player.parent)
        assertNull(cancel.parent)
        assertSame(left, bar.mLeftButton)
        assertEquals(activity.title, (bar.centerView as TextView).text)
    }
}
