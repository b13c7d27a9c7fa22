/*
 * Checks that GCPopupDisplayHelper keeps popups registered by id inside one frame and shows at
 * most one at a time. Toggling an id shows that popup and hides any other. Toggling the visible
 * one again hides it together with the frame, and a click on the frame closes whichever popup is
 * open. The frame stays GONE while no popup is shown.
 */
package com.allevan.android.goevent.gcframework.widget

import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GCPopupDisplayHelperTest {

    @Test
    fun onePopupShowsAtATime() {
        val context = RuntimeEnvironment.getApplication()
        val frame = FrameLayout(context)
        val helper = GCPopupDisplayHelper(frame)
        val whatsOn = View(context)
        val player = View(context)
        helper.addPopup(whatsOn, 1)
        helper.addPopup(player, 2)
        assertEquals(View.GONE, frame.visibility)
        // An id that was never added gives null.
        assertNull(helper.getPopup(3))

        helper.togglePopup(1, 100)
        assertTrue(helper.isPopupVisible(1))
        assertEquals(View.VISIBLE, frame.visibility)

        // Toggling a second id while the first is open swaps them: the first view turns GONE and
        // the second becomes VISIBLE.
        helper.togglePopup(2, 200)
        assertFalse(helper.isPopupVisible(1))
        assertEquals(View.GONE, whatsOn.visibility)
        assertEquals(View.VISIBLE, player.visibility)

        // Toggling the open popup closes it, and with nothing left open the frame goes GONE too.
        helper.togglePopup(2, 200)
        assertFalse(helper.isPopupVisible(2))
        assertEquals(View.GONE, frame.visibility)

        helper.togglePopup(1, 100)
        // A click on the frame dismisses the open popup and turns its view GONE.
        frame.performClick()
        assertFalse(helper.isPopupVisible(1))
        assertEquals(View.GONE, whatsOn.visibility)
    }
}
