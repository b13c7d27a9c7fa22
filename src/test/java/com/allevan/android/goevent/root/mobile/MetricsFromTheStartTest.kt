/*
 * Checks where metrics go from the app's start. eventsOf reads the Firebase events logged during
 * an action, and hitsOf reads the Google Analytics hits dispatched during an action. Both take a
 * count first and keep only what was added after it, so nested calls can check one click against
 * both providers. start() builds the main screen and empties the queue of activities it started. A
 * later nextStartedActivity then shows only the activity a click opened.
 */
package com.allevan.android.goevent.root.mobile

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.derivation.FeatureHelper
import com.allevan.android.goevent.goframework.GOOneFragmentActivity
import com.allevan.android.goevent.goframework.manager.GOAnalyticsManager
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.metrics.GOMetrics
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.goframework.web.WebContentFragment
import com.allevan.android.goevent.modules.base.discover.DiscoverFragment
import com.allevan.android.goevent.modules.base.onboarding.OnboardingActivity
import com.allevan.android.goevent.root.GoeventApplication
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.quantcast.measurement.service.QuantcastClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Metrics from the app's start: the analytics providers, built with the main screen, and the
 * Google Analytics hits the screens send (their views among them), with the promotion links that send both.
 */
@RunWith(RobolectricTestRunner::class)
class MetricsFromTheStartTest {

    private val app = RuntimeEnvironment.getApplication() as GoeventApplication
    /**
     * The same Firebase instance the app logs to; its loggedEvents list only grows, hence the
     * before/after counts.
     */
    private val firebase = FirebaseAnalytics.getInstance(app)
    private val analytics = GOAnalyticsManager.from(app)

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun findText(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /**
     * Sorted keys make the map easy to compare. A value that is not a String becomes null.
     */
    private fun Bundle.values() = keySet().sorted().associateWith { getString(it) }

    /** The events the providers log while the action runs. */
    private fun eventsOf(action: () -> Unit): List<Pair<String, Map<String, String?>>> {
        // Counts the events logged so far, so that only the action's events are returned.
        val before = firebase.loggedEvents.size
        action()
        return firebase.loggedEvents.drop(before).map { it.first to it.second.values() }
    }

    /** The Google Analytics hits sent while the action runs: type, category, action and label, or the keys given. */
    private fun hitsOf(keys: List<String> = listOf("&t", "&ec", "&ea", "&el"), action: () -> Unit): List<List<String?>> {
        val hits = GoogleAnalytics.getInstance(app)
        // Dispatches earlier pending hits first, so they are counted in before and not taken as
        // the action's hits.
        GOMetricsManager.from(app).dispatchMetrics()
        val before = hits.dispatchedHits.size
        action()
        // Dispatches the hits the action queued, so they appear among dispatchedHits.
        GOMetricsManager.from(app).dispatchMetrics()
        // A key that is missing from a hit gives null in its place.
        return hits.dispatchedHits.drop(before).map { hit -> keys.map { hit[it] } }
    }

    private fun start(): MainMobileActivity {
        val activity = Robolectric.buildActivity(MainMobileActivity::class.java).setup().get()
        idle()
        // Empties the activities the startup opened, so a later click's started activity is the
        // next one read.
        while (shadowOf(activity).nextStartedActivity != null) { /* the startup's own */ }
        return activity
    }

    @Test
    fun metricsReachTheProvidersOnlyOnceTheMainScreenIsCreated() {
        // As in a new process: no main screen created yet.
        GOAnalyticsManager::class.java.getDeclaredField("providers").apply { isAccessible = true }.set(analytics, listOf<Any>())
        val quantcast = QuantcastClient.getLoggedEvents().size
        assertEquals(listOf<Any>(), eventsOf { analytics.sendMetrics(GOMetrics.Discover.discoverHeaderClick("https://a.example")) })
        assertEquals(quantcast, QuantcastClient.getLoggedEvents().size)

        start()
        assertEquals(listOf("discover_header_click" to mapOf("link" to "https://a.example")),
            eventsOf { analytics.sendMetrics(GOMetrics.Discover.discoverHeaderClick("https://a.example")) })
        // Quantcast records events by name, so the last one logged must be the event just sent.
        assertEquals("discover_header_click", QuantcastClient.getLoggedEvents().last())
    }

    @Test
    fun aLeftMenuClickTellsTheProvidersAndTheDiscoverPromotionsOpenTheirLinksWithTheirMetrics() {
        val activity = start()
        val menu = eventsOf {
            (findText(activity.window.decorView, "Découvrir")!!.parent as View).performClick()
            idle()
        }
        // "Découvrir" is the fourth menu label (after Accueil, Commander and Infos pratiques), so
        // its zero-based index is "3".
        assertEquals("menu_item_selected" to mapOf("menu_feature" to "discover", "menu_index" to "3"), menu.last())

        val list = activity.supportFragmentManager.fragments.filterIsInstance<DiscoverFragment>().last()
            .requireView().findViewById<RecyclerView>(R.id.discover_list)
        // The list fills in from other threads, so the loop drains the looper and sleeps 10 ms
        // between checks, giving up after 10 s of real time.
        val deadline = System.currentTimeMillis() + 10_000
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
        idle(600)
        // Clicks the first row of the given view type after scrolling it into view, so that it has
        // a bound holder. Returns the activity that the click started.
        fun clickRowOfType(type: Int): Intent {
            val position = (0 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) == type }
            list.scrollToPosition(position)
            idle()
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            return shadowOf(activity).nextStartedActivity
        }
        val header = "https://www.barsentrans.example/programme"
        lateinit var opened: Intent
        assertEquals(listOf(listOf("event", "header_discover", "clic", header)),
            hitsOf { assertEquals(listOf("discover_header_click" to mapOf("link" to header)), eventsOf { opened = clickRowOfType(2) }) })
        assertEquals(Intent.ACTION_VIEW to header, opened.action to opened.dataString)

        val ad = "https://partenaire.barsentrans.example/offre"
        assertEquals(listOf(listOf("event", "feature_ad", "clic", ad)),
            hitsOf { assertEquals(listOf("feature_ad_click" to mapOf("ad_id" to "1", "link" to ad)), eventsOf { opened = clickRowOfType(8) }) })
        assertEquals(ad, opened.dataString)
    }

    @Test
    fun aScreenSendsItsViewWhereverItOpensUnlessItsNameIsNoAnalytics() {
        val activity = start()
        // Keeps only the screen-view hits and returns their screen names.
        fun views(action: () -> Unit) = hitsOf(listOf("&t", "&cd"), action).filter { it[0] == "screenview" }.map { it[1] }
        // The screen chosen becomes active once the menu has closed (its animation, which Robolectric doesn't draw, ended).
        val menu = activity.findViewById<DrawerLayout>(R.id.drawer_layout).apply { openDrawer(GravityCompat.START, false) }
        assertEquals(listOf("/discover"), views {
            (findText(activity.window.decorView, "Découvrir")!!.parent as View).performClick()
            idle()
            menu.closeDrawer(GravityCompat.START, false)
        })
        fun modal(args: Bundle?) = views {
            // createModalFragmentActivity builds the intent for a GOOneFragmentActivity that hosts
            // WebContentFragment with the given arguments.
            Robolectric.buildActivity(GOOneFragmentActivity::class.java, FeatureHelper.createModalFragmentActivity(app, WebContentFragment::class.java, args)).setup()
            idle()
        }
        // With an ID, the screen name is the feature's path followed by that ID.
        assertEquals(listOf("/webcontent/100201"), modal(Bundle().apply { putInt(WebContentFragment.EXTRA_ID, 100201) }))
        assertEquals(listOf<String>(), modal(null)) // "NO_ANALYTICS"
        // The onboarding's first step, the privacy consent
        assertEquals(listOf("/onboarding"), views { Robolectric.buildActivity(OnboardingActivity::class.java).setup() })
    }
}
