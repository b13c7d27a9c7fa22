/*
 * Checks that the generated data-binding classes for the detail screens' venue-show row, show row
 * and tag chip turn a show read from the bundled database into texts, visibilities and favourite
 * clicks. Each test inflates a layout without a parent and wraps its root in the generated binding
 * implementation. It then sets the binding variables and calls executePendingBindings before
 * reading any view, because bound values reach the views only then. Shows are loaded by id through
 * the app's SQLite provider, so every expected string depends on that bundled content.
 */
package com.allevan.android.goevent.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.manager.GOFavoriteManager
import com.allevan.android.goevent.goframework.model.Show
import com.allevan.android.goevent.goframework.model.ShowObject
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.modules.base.schedule.listener.ShowClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DetailsBindingsTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Inflating with no parent and attachToRoot false returns the layout's own top view, which is
     * the root the binding constructor is given.
     */
    private fun inflate(layoutId: Int): View = LayoutInflater.from(app).inflate(layoutId, null, false)

    // A show of the bundled content (40-schedule.sql)
    private fun show(id: Int): Show = GOSQLiteProvider.getInstance(app).database
            .rawQuery(Show.SELECT + " WHERE _id = ?", arrayOf(id.toString())).use { it.moveToFirst(); Show(it, app) }

    @Test
    fun aVenuesShowRowShowsTheShowsTitleDayAndTime() {
        // The generated constructor takes a binding component and the inflated root; null means no
        // custom component.
        val binding = DetailsVenueShowItemBindingImpl(null, inflate(R.layout.details_venue_show_item))
        binding.show = show(120)
        binding.executePendingBindings()
        // The title and the day-and-time line are reached by position: the root's second child,
        // then its first two TextViews. Reordering the layout's children breaks this lookup.
        val texts = (binding.root as ViewGroup).getChildAt(1) as ViewGroup
        assertEquals("Les Marées Hautes", (texts.getChildAt(0) as TextView).text.toString())
        // The day line combines a French weekday, day and month with a 24-hour time.
        assertEquals("jeudi 1 juillet 20:30", (texts.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun aShowRowShowsItsTimesVenueAndTicketsAndAPriceOnlyWhenItHasOne() {
        val binding = DetailsShowItemBindingImpl(null, inflate(R.layout.details_show_item))
        binding.show = show(120)
        binding.executePendingBindings()
        // The time is the start and end joined by " - ". Show 121 below ends after midnight and
        // still prints as plain times, 23:00 - 00:30.
        assertEquals("20:30 - 22:00", binding.time.text.toString())
        assertEquals("Bar de la grande scène", binding.venue.text.toString())
        assertEquals("25 €", binding.price.text.toString())
        assertEquals(View.VISIBLE, binding.tickets.visibility)

        // Rebinding the same binding to a show without a price checks that the price and tickets
        // views are hidden again, not left visible from the first bind.
        binding.show = show(121)
        binding.executePendingBindings()
        assertEquals("23:00 - 00:30", binding.time.text.toString())
        assertEquals(View.GONE, binding.price.visibility)
        assertEquals(View.GONE, binding.tickets.visibility)
    }

    @Test
    fun theStarOfAShowRowMarksTheShowAFavoriteAndNoLonger() {
        val binding = DetailsShowItemBindingImpl(null, inflate(R.layout.details_show_item))
        val show = show(123)
        binding.show = show
        // The star is checked only with hasFavoriteButton set; the listener given does nothing on
        // show clicks.
        binding.hasFavoriteButton = true
        binding.listener = object : ShowClickListener() {
            override fun onShowObjectClick(showObject: ShowObject?) {}
        }
        binding.executePendingBindings()
        assertEquals(View.VISIBLE, binding.favoriteStar.visibility)

        // Each click on the star toggles the favourite stored by GOFavoriteManager under (1, 123)
        // and updates the bound Show object as well; the second click removes the favourite again.
        binding.favoriteStar.performClick()
        assertTrue(GOFavoriteManager.from(app).isFavorite(1, 123))
        assertTrue(show.isFavorite)
        binding.favoriteStar.performClick()
        assertFalse(GOFavoriteManager.from(app).isFavorite(1, 123))
    }

    @Test
    fun aTagChipShowsItsNameAndItsColourOnlyWhenItHasOne() {
        // Show 122 carries two tags in this order. Only the first one shows the coloured tag view,
        // which the two visibility checks below rely on.
        val tags = show(122).tags
        assertEquals(listOf("Gratuit", "Rencontre"), tags.map { it.name })
        val binding = DetailsTagItemBindingImpl(null, inflate(R.layout.details_tag_item))
        binding.model = tags[0]
        binding.executePendingBindings()
        assertEquals("Gratuit", binding.text.text.toString())
        assertEquals(View.VISIBLE, binding.tag.visibility)

        binding.model = tags[1]
        binding.executePendingBindings()
        // Binding the second tag, which has no colour, turns the tag view GONE.
        assertEquals(View.GONE, binding.tag.visibility)
    }
}
