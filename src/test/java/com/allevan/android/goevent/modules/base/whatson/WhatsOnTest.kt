/*
 * Inserts a venue and two shows timed around the current clock, wires WhatsOnPopup and
 * WhatsOnFragment to each other by hand inside a bare FragmentActivity, and checks that the popup
 * lists only the show whose start-to-end span contains now.
 */
package com.allevan.android.goevent.modules.base.whatson

import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.allevan.android.goevent.R
import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class WhatsOnTest {

    @Test
    fun thePopupListsTheShowsPlayingNow() {
        // The Long literal keeps hours * 3_600_000 from overflowing Int; -1 gives a time one hour
        // ago in the SQLite date format.
        fun hoursFromNow(hours: Int) = GCSQLiteUtils.sqliteDateString(Date(System.currentTimeMillis() + hours * 3_600_000L))
        val db = GOSQLiteProvider.getInstance(RuntimeEnvironment.getApplication()).database
        db.execSQL("INSERT INTO Venues (_id, title) VALUES (10, 'Le Liberté')")
        // The first show runs from one hour ago to one hour ahead and so is on now; the second
        // starts in two hours and must be left out.
        db.execSQL("INSERT INTO Shows (_id, title, venue_id, date_start, date_end) VALUES (1, 'Ouverture', 10, ?, ?), (2, 'Clôture', 10, ?, ?)",
            arrayOf(hoursFromNow(-1), hoursFromNow(1), hoursFromNow(2), hoursFromNow(3)))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val popup = WhatsOnPopup(activity)
        activity.setContentView(popup)
        val fragment = WhatsOnFragment()
        fragment.setPopup(popup)
        // Both links are made before idling, since the load the idle runs goes through both
        // objects.
        popup.setFragment(fragment, activity)
        shadowOf(Looper.getMainLooper()).idle()

        val list = popup.findViewById<ListView>(R.id.whatson_list)
        assertEquals(1, list.adapter.count)
        // Each item reads as the show's title and its venue's title joined by " - ".
        assertEquals("Ouverture - Le Liberté", list.adapter.getItem(0))
        assertEquals("En ce moment", popup.findViewById<TextView>(R.id.whatson_title).text.toString())
    }
}
