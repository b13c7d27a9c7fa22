/*
 * Runs the schedule screens on the app's database inside MainMobileActivity and
 * GOOneFragmentActivity, finding views by the text they show. Before each test, every show's dates
 * are shifted so a fixed festival day falls on the current date. openShows clicks the left menu's
 * "Programme" entry and polls with waitFor until the list's adapter has rows; openDetail builds a
 * modal detail activity from an id and a type, or from an intent the screen asked to start.
 * Assertions read titles from the adapter's GODatabaseHashMap items, texts from view trees,
 * analytics hits, favorites and started intents.
 */
package com.allevan.android.goevent.modules.base.schedule

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.derivation.DetailViewConfiguration
import com.allevan.android.goevent.derivation.FeatureHelper
import com.allevan.android.goevent.goframework.GOOneFragmentActivity
import com.allevan.android.goevent.goframework.filter.GOFilterList
import com.allevan.android.goevent.goframework.filter.GOFilterPickerFragment
import com.allevan.android.goevent.goframework.manager.GOFavoriteManager
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.manager.GOTagManager
import com.allevan.android.goevent.goframework.model.GODatabaseHashMap
import com.allevan.android.goevent.goframework.search.SearchActivity
import com.allevan.android.goevent.goframework.search.ShadowStartedSearch
import com.allevan.android.goevent.goframework.search.searchIntent
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.goframework.widget.GODatePickerView
import com.allevan.android.goevent.modules.base.schedule.detail.DetailFragment
import com.allevan.android.goevent.modules.base.schedule.show.ShowsListFragment
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import com.allevan.android.goevent.root.mobile.RightMenuFragment
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * The shows list opened from the left menu (days, tag filter, its ad row, search), a show's detail with
 * its favorite star and the right menu's favorites, an event's detail with its speakers, and a venue's
 * detail.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowStartedSearch::class])
class ShowsScreenTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The festival's second day (2027-07-02) becomes today. */
    @Before
    fun secondDayIsToday() {
        // Days from the fixed day to today, negative when today comes first: if today is 400 days
        // earlier, days is -400 and the SQLite modifier "-400 days" moves each show back by that
        // much.
        val days = ChronoUnit.DAYS.between(LocalDate.of(2027, 7, 2), LocalDate.now())
        GOSQLiteProvider.getInstance(app).database.execSQL(
            "UPDATE Shows SET date_start = datetime(date_start, ?), date_end = datetime(date_end, ?)", arrayOf("$days days", "$days days"))
    }

    /**
     * Runs only the tasks already due; the looper's clock does not advance.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Collects texts depth-first in child order, buttons included since they are TextViews, so
     * assertions on order or on take(3) follow the layout.
     */
    private fun texts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first TextView whose whole text matches, depth-first, or null; callers apply !!,
     * so a missing text fails there with a NullPointerException.
     */
    private fun findText(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /**
     * Polls for up to ten seconds of real time, idling the main looper and sleeping 10 ms between
     * checks so work on other threads can post its results. A timeout does not throw; the
     * assertion that follows fails instead.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
        // One more idle after the condition holds runs anything posted along with the last result.
        idle()
    }

    private lateinit var activity: FragmentActivity
    private lateinit var screen: ShowsListFragment
    /**
     * A getter, so each read looks up the list in the fragment's current view.
     */
    private val list get() = screen.requireView().findViewById<ListView>(R.id.list_view)

    /** The titles of the list's shows, under its search row and its ad row. */
    private fun titles() = (1 until list.adapter.count).mapNotNull { (list.adapter.getItem(it) as GODatabaseHashMap?)?.getString("Title") }

    private fun openShows() {
        activity = Robolectric.buildActivity(MainMobileActivity::class.java).setup().get()
        idle()
        (findText(activity.window.decorView, "Programme")!!.parent as View).performClick()
        idle()
        // last() takes the most recently added ShowsListFragment when the manager holds several.
        screen = activity.supportFragmentManager.fragments.filterIsInstance<ShowsListFragment>().last()
        // More than one row is needed because position 0 is the search row, present before any
        // show has loaded.
        waitFor { list.adapter != null && list.adapter.count > 1 }
    }

    private fun detail() = activity.supportFragmentManager.fragments.filterIsInstance<DetailFragment>().last().requireView()

    /**
     * Robolectric records started activities without launching them, so a detail is opened by
     * building GOOneFragmentActivity from the intent itself.
     */
    private fun openDetail(intent: Intent) {
        activity = Robolectric.buildActivity(GOOneFragmentActivity::class.java, intent).setup().get()
        idle()
    }

    /**
     * DetailViewConfiguration maps the type to the detail fragment class that the modal activity
     * hosts.
     */
    private fun openDetail(id: Int, type: Int) {
        val args = android.os.Bundle()
        args.putInt(DetailFragment.EXTRA_ID, id)
        args.putInt(DetailFragment.EXTRA_TYPE, type)
        openDetail(FeatureHelper.createModalFragmentActivity(app, DetailViewConfiguration.getDetailClassForType(type), args))
    }

    @Test
    fun theListOpensOnTodayAndADayListsItsShowsInTimeOrder() {
        openShows()
        val picker = screen.requireView().findViewById<GODatePickerView>(R.id.date_picker)
        // Position 1 is the second day, the one the setup made today.
        assertEquals(1, picker.getSelectedDatePosition())
        assertEquals(listOf("Rencontre avec les artistes", "Brass Collective", "Camille Rivage", "Mira Kalé"), titles())
        ((picker.getChildAt(1) as ViewGroup).getChildAt(0) as LinearLayout).getChildAt(0).performClick()
        // The list reloads off the main thread, so the wait keys on its first title changing.
        waitFor { titles().first() == "Les Gens du Port" }
        assertEquals(listOf("Les Gens du Port", "Les Marées Hautes", "Nuit Fauve", "Nova Lumen"), titles())
    }

    @Test
    fun theListOpenedFromTheMenuSendsItsDaysViewOnce() {
        activity = Robolectric.buildActivity(MainMobileActivity::class.java).setup().get()
        idle()
        val hits = GoogleAnalytics.getInstance(app)
        GOMetricsManager.from(app).dispatchMetrics()
        // Hits already sent, startup's included, are dispatched first and counted, so drop(before)
        // keeps only those caused by opening the list.
        val before = hits.dispatchedHits.size
        val menu = activity.findViewById<DrawerLayout>(R.id.drawer_layout).apply { openDrawer(GravityCompat.START, false) }
        (findText(activity.window.decorView, "Programme")!!.parent as View).performClick()
        idle()
        screen = activity.supportFragmentManager.fragments.filterIsInstance<ShowsListFragment>().last()
        waitFor { list.adapter != null && list.adapter.count > 1 }
        // The screen becomes active once the menu has closed, its days loaded by then.
        menu.closeDrawer(GravityCompat.START, false)
        idle()
        // Queued hits reach dispatchedHits only once dispatched.
        GOMetricsManager.from(app).dispatchMetrics()
        // Exactly one schedule screen view is expected, named after today at midnight, though the
        // list loaded while the drawer was still open.
        assertEquals(listOf("/schedule/shows/${LocalDate.now()} 00:00:00"), hits.dispatchedHits.drop(before)
            .filter { it["&t"] == "screenview" && it["&cd"]!!.startsWith("/schedule") }.map { it["&cd"] })
    }

    @Test
    fun theTagFilterButtonOpensThePickerUnderItsTitleWithTheAllRowFirst() {
        openShows()
        screen.requireView().findViewById<TextView>(R.id.tag_filter_button).performClick()
        // The filter button's picker is only recorded, so it is built from that intent.
        val picker = Robolectric.buildActivity(GOOneFragmentActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idle()
        assertEquals("its title bar, then its rows", listOf("Filtrer", "Tout afficher ✓", "Rock"), texts(picker.window.decorView).take(3))
    }

    @Test
    fun aTagFilterNarrowsTheList() {
        openShows()
        val filter = GOFilterList("Tous", null, listOf(GOTagManager.from(app).getTag(1, 111)))
        filter.setCurrentItem(GOTagManager.from(app).getTag(1, 111))
        // The picker's result is delivered by calling onActivityResult directly, with the filter
        // list in the extra the picker uses.
        screen.onActivityResult(99, Activity.RESULT_OK, Intent().putExtra(GOFilterPickerFragment.ARGS_FILTER_LIST, filter))
        waitFor { titles().size == 1 }
        assertEquals(listOf("Rencontre avec les artistes"), titles())
        assertEquals("Gratuit", (screen.requireView().findViewById<TextView>(R.id.tag_filter_button)).text.toString())
    }

    @Test
    fun theSearchRowSearchesTheShowsOfTheTagFilterAndAResultOpensItsDetail() {
        openShows()
        val filter = GOFilterList("Tous", null, listOf(GOTagManager.from(app).getTag(1, 111)))
        filter.setCurrentItem(GOTagManager.from(app).getTag(1, 111))
        screen.onActivityResult(99, Activity.RESULT_OK, Intent().putExtra(GOFilterPickerFragment.ARGS_FILTER_LIST, filter))
        waitFor { titles().size == 1 }
        // Position 0 is the search row; clicking it starts the search, which ShadowStartedSearch
        // handles.
        list.performItemClick(null, 0, 0)
        val search = Robolectric.buildActivity(SearchActivity::class.java, searchIntent("E")).setup().get()
        val results = search.findViewById<ListView>(R.id.search_list)
        // Two results share a title, so they are compared as a list, duplicates kept.
        assertEquals(listOf("Les Marées Hautes", "Nova Lumen", "Nova Lumen", "Rencontre avec les artistes"), (0 until results.count).map { (results.adapter.getItem(it) as Map<*, *>)["title"] })
        // Position 3 is the last of the four results.
        results.performItemClick(null, 3, 0)
        activity = Robolectric.buildActivity(GOOneFragmentActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        idle()
        assertTrue(texts(detail()).containsAll(listOf("Rencontre avec les artistes", "Questions et dédicaces")))
    }

    @Test
    fun aShowOpensItsDetailWhoseStarMakesItAFavoriteOfTheRightMenu() {
        openShows()
        // Position 0 is the search row and 1 the ad row, so today's shows begin at 2 and position
        // 4 is the third of them.
        list.performItemClick(null, 4, 0)
        idle()
        val detail = detail()
        assertTrue(texts(detail).containsAll(listOf("Camille Rivage", "Concert", "15 €")))
        val star = detail.findViewById<ImageView>(R.id.favorite_star)
        assertEquals(View.VISIBLE, star.visibility)
        assertFalse(GOFavoriteManager.from(app).isFavorite(1, 123))
        star.performClick()
        idle()
        assertTrue(GOFavoriteManager.from(app).isFavorite(1, 123))
        val rightMenu = activity.supportFragmentManager.fragments.filterIsInstance<RightMenuFragment>().first()
        // onOpen is called directly in place of opening the drawer, so the right menu reads the
        // favorites again.
        rightMenu.onOpen()
        assertTrue(texts(rightMenu.requireView()).contains("Camille Rivage"))
    }

    @Test
    fun theAdRowOnTopOfTheListIsNoItemAndOpensItsLinkWithItsMetric() {
        openShows()
        // Each read of nextStartedActivity removes that intent, so the loop drains the startup's
        // intents and the next read is the banner's.
        while (shadowOf(activity).nextStartedActivity != null) { /* the startup's own */ }
        // Child index equals adapter position here only because the list shows its first row at
        // the top.
        val banner = list.getChildAt(1)
        assertTrue(banner.findViewById<ImageView>(R.id.banner_ad_image).drawable != null)
        // An item click on the ad row opens no detail; only a click on the banner view itself
        // opens its link below.
        list.performItemClick(banner, 1, 0)
        idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is DetailFragment })

        val firebase = FirebaseAnalytics.getInstance(app)
        val before = firebase.loggedEvents.size
        banner.performClick()
        assertEquals("https://partenaire.barsentrans.example/soirees", shadowOf(activity).nextStartedActivity.dataString)
        // Pairs each new event's name with its ad_id parameter.
        assertEquals(listOf("feature_ad_click" to "2"), firebase.loggedEvents.drop(before).map { it.first to it.second.getString("ad_id") })
    }

    @Test
    fun anEventListsItsSpeakersWhoseDetailListsTheirEvents() {
        openDetail(320, 3)
        val speakers = detail().findViewById<RecyclerView>(R.id.speakers_recycler)
        // Each speaker gives two texts in row order, its name and then its subtitle.
        assertEquals(listOf("Les Marées Hautes", "Rock de Bretagne", "Camille Rivage", "Chanson française"), texts(speakers))
        speakers.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The speaker row only records its intent, which is built into the speaker's detail here.
        openDetail(shadowOf(activity).nextStartedActivity)
        assertEquals("Camille Rivage", detail().findViewById<TextView>(R.id.title).text.toString())
        val events = detail().findViewById<RecyclerView>(R.id.events_recycler)
        assertEquals(listOf("Rencontre avec les artistes", "Questions et dédicaces"), texts(events))
    }

    @Test
    fun aVenueDetailListsItsShows() {
        openDetail(3, 4)
        val shows = detail().findViewById<RecyclerView>(R.id.shows_recycler)
        // itemCount pins the number of rows, while containsAll checks their titles.
        assertEquals(2, shows.adapter!!.itemCount)
        assertTrue(texts(shows).containsAll(listOf("Rencontre avec les artistes", "Camille Rivage")))
    }
}
