/*
 * Drives the metrics manager against the Google Analytics instance and reads back the hits it
 * dispatched. The tests cover events and screen views, the opt-out switch and its persistence
 * across a restart, the session start flag, and the hits sent for clicked URLs. Before each test
 * the manager's static instance is reset. Each check goes through hitsOf, which dispatches once
 * before and once after the action, so only the action's own hits are compared.
 */
package com.allevan.android.goevent.goframework.manager

import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.util.GOUtils
import com.google.android.gms.analytics.GoogleAnalytics
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GOMetricsManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var metrics: GOMetricsManager
    /**
     * The tests read dispatched hits from this instance's list.
     */
    private val analytics = GoogleAnalytics.getInstance(app)

    /** The manager keeps the first context it is given: each test's application gets its own. */
    @Before
    fun newManager() {
        // Nulling the private static field by reflection makes the next from() construct a new
        // manager.
        GOMetricsManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        metrics = GOMetricsManager.from(app)
    }

    /** The hits sent from here on, once dispatched. */
    private fun hitsOf(action: () -> Unit): List<Map<String, String>> {
        // Flushes hits queued by setup or earlier work, so the baseline count includes them.
        metrics.dispatchMetrics()
        val before = analytics.dispatchedHits.size
        action()
        metrics.dispatchMetrics()
        // drop(before) keeps only the hits added during the action.
        return analytics.dispatchedHits.drop(before)
    }

    @After
    fun reactivate() {
        // The off flag is persisted, so a test that switches metrics off would otherwise leave
        // them off for the next tests.
        metrics.setActive(true)
    }

    @Test
    fun eventsAndViewsReachTheTracker() {
        val hits = hitsOf {
            metrics.sendEvent("feature_ad", "clic", "https://ad.example", 3L)
            metrics.sendView("/schedule/discover")
        }
        assertEquals(2, hits.size)
        // The tracker id is sent under &tid.
        assertEquals("UA-XXXXXXXX-X", hits[0]["&tid"])
        // Measurement Protocol keys for type, category, action, label and value; the Long 3
        // arrives as the string "3".
        assertEquals(listOf("event", "feature_ad", "clic", "https://ad.example", "3"),
                listOf("&t", "&ec", "&ea", "&el", "&ev").map { hits[0][it] })
        assertEquals("screenview", hits[1]["&t"])
        // A screen view carries its screen name under &cd.
        assertEquals("/schedule/discover", hits[1]["&cd"])
    }

    @Test
    fun turningMetricsOffStoresTheFlagAndOptsOut() {
        val hits = hitsOf {
            metrics.setActive(false)
            metrics.sendEvent("feature_ad", "clic", null, null)
        }
        // Only the "off" event goes out: it is dispatched before the opt-out.
        assertEquals(listOf("user_settings_metrics", "change", "off"), listOf("&ec", "&ea", "&el").map { hits.single()[it] })
        assertTrue(analytics.appOptOut)
        assertFalse(metrics.isMetricsEnabled)
        val prefs = SecureSharedPreferences("goevent", app)
        // The defaults are the opposite of the expected values, which proves both keys were
        // written.
        assertFalse(prefs.getBoolean(GOUtils.getMetricsKey(), true))
        assertTrue(prefs.getBoolean(GOUtils.getNewBasicMetrics(), false))

        // Turning metrics back on clears the opt-out and sends a single event labelled "on".
        val on = hitsOf { metrics.setActive(true) }
        assertFalse(analytics.appOptOut)
        assertEquals("on", on.single()["&el"])
    }

    @Test
    fun metricsTurnedOffStayOffAfterARestart() {
        metrics.setActive(false)
        // The next launch: analytics and the manager are made anew.
        GoogleAnalytics::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Also rebuilds the manager, so the new one starts from the stored off flag.
        newManager()
        metrics.sendEvent("feature_ad", "clic", null, null)
        metrics.dispatchMetrics()
        // Nothing is dispatched, because the rebuilt manager honours the stored flag.
        assertTrue(GoogleAnalytics.getInstance(app).dispatchedHits.isEmpty())
    }

    @Test
    fun aSessionLastsWhileHitsComeLessThanFourMinutesApart() {
        val last = GOMetricsManager::class.java.getDeclaredField("lastSessionTime").apply { isAccessible = true }
        // Moves the private last hit time back by the given minutes, so the next hit looks that
        // much later without waiting; 3 minutes subtracts 180000 ms.
        fun minutesPass(minutes: Int) = last.setLong(metrics, last.getLong(metrics) - minutes * 60_000L)
        val hits = hitsOf {
            metrics.sendView("/one")
            minutesPass(3)
            metrics.sendEvent("feature_ad", "clic", null, null)
            minutesPass(3)
            metrics.sendView("/two")
            minutesPass(5)
            metrics.sendView("/three")
        }
        // The first hit starts a session. The gaps of 3 and 3 minutes keep it going, so those hits
        // carry no &sc. The 5-minute gap exceeds four minutes, so the last view starts a new
        // session.
        assertEquals(listOf("start", null, null, "start"), hits.map { it["&sc"] })
    }

    @Test
    fun clickedUrlsAreSentByScheme() {
        // tel, sms and mailto URLs each become an "open" event whose category names the channel.
        for ((url, category) in listOf("tel:0102030405" to "external_phone", "sms:0607080910" to "external_sms",
                "mailto:info@festival.example" to "external_email")) {
            val hit = hitsOf { GOMetricsManager.sendMetricsForUrlClicked(app, url) }.single()
            assertEquals(listOf("event", category, "open", url), listOf("&t", "&ec", "&ea", "&el").map { hit[it] })
        }
        val view = hitsOf { GOMetricsManager.sendMetricsForUrlClicked(app, "https://festival.example/a b") }.single()
        assertEquals("screenview", view["&t"])
        // Other URLs become a screen view under /external/ with the whole URL percent-encoded: ':'
        // becomes %3A, '/' becomes %2F and the space becomes %20.
        assertEquals("/external/https%3A%2F%2Ffestival.example%2Fa%20b", view["&cd"])
        // A geo URL matches none of the handled cases, so no hit is sent.
        assertTrue(hitsOf { GOMetricsManager.sendMetricsForUrlClicked(app, "geo:0,0") }.isEmpty())
    }
}
