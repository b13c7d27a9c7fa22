/*
 * Exercises MainMobileActivity under Robolectric, one behaviour per test, against StandInServer,
 * which is started for each test instance. Each test builds the activity through start() and then
 * runs the main looper. It reads what the activity saved to the "goevent" secure preferences: the
 * onboarding flag, the basket, the order history and the journey events. Some tests change the
 * content database first, through duringTheFestival or a content update. Others drive screens with
 * key events, clicks and broadcasts. BackKeyScreen is a helper screen whose companion settings
 * decide how it answers the back key, so the back-key test can steer it.
 */
package com.allevan.android.goevent.root.mobile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.BatteryManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.allevan.android.goevent.R
import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.ota.GOUpdateService
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.goframework.web.WebContentFragment
import com.allevan.android.goevent.modules.base.onboarding.OnboardingActivity
import com.allevan.android.goevent.modules.googlemap.deviceFix
import com.allevan.android.goevent.modules.journey.FanJourneyEvent
import com.allevan.android.goevent.modules.ordering.OrderingVendorFragment
import com.allevan.android.goevent.modules.ordering.model.Money
import com.allevan.android.goevent.modules.ordering.model.Order
import com.allevan.android.goevent.modules.ordering.model.OrderItem
import com.allevan.android.goevent.root.GoeventApplication
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.time.Duration
import java.util.Date
import kotlin.concurrent.thread

/** A screen that keeps the back key while told to. */
class BackKeyScreen : GOFragment() {
    /**
     * These fields live in the companion, so the test sets and reads them without holding the
     * fragment instance the activity creates.
     */
    companion object {
        var keeps = true
        var presses = 0
    }

    /**
     * Counts each call. Returning true means the screen handles the key: the test expects the
     * screen to stay while keeps is true, and the previous screen to come back once it is false.
     */
    override fun onBackPressed(): Boolean {
        presses++
        return keeps
    }
}

/**
 * The main activity: its start to the home feature with both drawers and the menu bar, the startup
 * steps and the onboarding, the left menu, the basket and the order history, the back key, the
 * content updates, the low-battery alert and the fan journey.
 */
@RunWith(RobolectricTestRunner::class)
class MainMobileActivityTest {

    /**
     * Runs in the constructor, before the fields below are initialised, once for each test
     * instance JUnit creates.
     */
    init {
        StandInServer.start()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same named store the activity writes to; the tests read its saved values through this
     * object.
     */
    private val prefs = SecureSharedPreferences("goevent", app)

    /**
     * Milliseconds here, unlike the seconds used by the first-start test's helper.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * setup() runs create, start, postCreate, resume and visible. The extra idle then runs
     * whatever the activity posted while starting.
     */
    private fun start(): MainMobileActivity = Robolectric.buildActivity(MainMobileActivity::class.java).setup().get().also { idle() }

    /**
     * Depth-first and in child order, so the list follows the layout's order from top to bottom.
     */
    private fun textViews(root: View): List<TextView> = when (root) {
        is TextView -> listOf(root)
        is ViewGroup -> (0 until root.childCount).flatMap { textViews(root.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Empty texts are dropped, so the list begins with the menu's labels.
     */
    private fun MainMobileActivity.leftMenuTexts() = textViews(leftMenu().requireView()).map { it.text.toString() }.filter { it.isNotEmpty() }

    private fun MainMobileActivity.leftMenu() = supportFragmentManager.findFragmentById(R.id.left_drawer) as LeftMenuFragment
    private fun MainMobileActivity.shown() = supportFragmentManager.findFragmentById(R.id.fragment)
    private fun MainMobileActivity.drawers() = findViewById<DrawerLayout>(R.id.drawer_layout)

    /**
     * Every item is priced at Money(600, "EUR"). Two items built with the same id are what
     * addToOrder merges in the basket test.
     */
    private fun item(id: String, quantity: Int) = OrderItem(id, "Bière $id", HashMap(), quantity, Money(600, "EUR"))

    @Test
    fun theFirstStartShowsTheSplashTheInterstitialThenTheOnboardingAndTheNextStartNone() {
        val activity = start()
        // A non-null parent means the splash view is attached to the window's view tree.
        assertNotNull("the splash screen first", activity.splashscreenView?.parent)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        // Running the clock through the splash's full duration must detach the splash and attach
        // the interstitial, with still no activity started.
        idle(State.SPLASHSCREEN_DURATION)
        assertNull(activity.splashscreenView?.parent)
        assertNotNull("then the interstitial", activity.interstitialAdView?.parent)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        idle(State.INTERSTITIAL_DURATION)
        assertNull(activity.interstitialAdView?.parent)
        val onboarding = shadowOf(activity).nextStartedActivityForResult
        assertEquals(OnboardingActivity::class.java.name, onboarding.intent.component!!.className)
        assertEquals(8002, onboarding.requestCode)
        // The onboarding is answered with RESULT_CANCELED and no data, yet it must be saved as
        // finished. This means even a cancelled onboarding counts as done.
        activity.onActivityResult(8002, Activity.RESULT_CANCELED, null)
        assertTrue(prefs.getBoolean(GOUtils.getOnboardingIsFinishedKey(), false))

        // This start reads the flag that the first start saved.
        val next = shadowOf(start())
        idle(State.SPLASHSCREEN_DURATION)
        // Collects every activity started for a result. The list is put in the failure message, so
        // an unexpected 8002 shows what else was started.
        val started = generateSequence { next.nextStartedActivityForResult }.map { it.requestCode }.toList()
        assertFalse(started.toString(), started.contains(8002))
    }

    @Test
    fun theAppStartsToItsHomeFeatureWithBothDrawersAndTheMenuBar() {
        val activity = start()
        val home = activity.shown() as WebContentFragment
        // The home fragment's arguments carry its feature ID under this extra key.
        assertEquals(100200, home.requireArguments().getInt("com.allevan.android.goevent.extra.ID"))
        assertNotNull(activity.leftMenu())
        assertNotNull(activity.supportFragmentManager.findFragmentById(R.id.right_drawer) as RightMenuFragment)
        // At the root screen, the bar's left button is described as "Menu".
        assertEquals("Menu", activity.menuBar.mLeftButton.contentDescription)

        // Only the key-up event is sent.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU))
        // The drawer slides in as the window draws.
        val decor = activity.window.decorView
        // A bitmap the size of the decor view gives draw() a target, and each draw advances the
        // drawer's slide.
        val canvas = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
        // Twenty rounds of 50 ms give the slide one second of clock, with a frame drawn in each
        // round.
        repeat(20) { idle(50); decor.draw(canvas) }
        assertTrue("the menu key opens the left menu", activity.drawers().isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun theLeftMenuListsTheContentsFeaturesAndOpensOne() {
        val activity = start()
        // Only the first five labels are compared, so rows further down are not checked.
        assertEquals(listOf("Accueil", "Commander", "Infos pratiques", "Découvrir", "Les lieux"), activity.leftMenuTexts().take(5))

        (textViews(activity.leftMenu().requireView()).first { it.text.toString() == "Infos pratiques" }.parent as View).performClick()
        // The click goes to the label's parent row, and its effect is posted, so the looper must
        // run before the check.
        idle()
        assertEquals(100201, (activity.shown() as WebContentFragment).requireArguments().getInt("com.allevan.android.goevent.extra.ID"))
    }

    @Test
    fun theBasketMergesEqualItemsStartsAnewForAnotherVendorAndDropsTheOrderWithItsLastItem() {
        val activity = start()
        activity.addToOrder("V1", item("1", 1))
        activity.addToOrder("V1", item("1", 2))
        activity.addToOrder("V1", item("2", 1))
        // Item "1" added with quantities 1 and 2 merges into one line of quantity 3, and item "2"
        // stays a separate line, which gives [3, 1].
        assertEquals(listOf(3, 1), activity.currentOrder.itemsList.map { it.quantity })
        // The basket is saved as Gson JSON under the basket key, so the stored copy must carry the
        // same orderId.
        val stored = Gson().fromJson(prefs.getString(GOUtils.getOrderingCurrentBasket(), null), Order::class.java)
        assertEquals(activity.currentOrder.orderId, stored.orderId)

        // An item from another vendor replaces the basket rather than adding to it, so only that
        // one item remains.
        activity.addToOrder("V2", item("1", 1))
        assertEquals("V2", activity.currentOrder.vendorId)
        assertEquals(1, activity.currentOrder.itemsList.size)

        activity.deleteOrderItem(activity.currentOrder.itemsList[0])
        assertNull(activity.currentOrder)
        // Deleting the last item clears the order. Gson writes a null order as the text "null",
        // which is what the key then holds.
        assertEquals("null", prefs.getString(GOUtils.getOrderingCurrentBasket(), null))
    }

    @Test
    fun theOrderHistoryKeepsEachFinishedOrderAndClearsTheBasket() {
        val activity = start()
        activity.setCurrentVendorFragment(OrderingVendorFragment())
        activity.addToOrder("V1", item("1", 1))
        val first = activity.currentOrder
        // Finishing an order clears currentOrder, so the next addToOrder starts a new order.
        activity.addToOrderHistory(first)
        assertNull(activity.currentOrder)
        activity.addToOrder("V1", item("2", 1))
        activity.addToOrderHistory(activity.currentOrder)
        // The TypeToken supplies the List<Order> element type that Gson needs, because the list's
        // class alone does not carry it.
        val history: List<Order> = Gson().fromJson(prefs.getString(GOUtils.getOrderingHistory(), null), object : TypeToken<List<Order>>() {}.type)
        // The history keeps insertion order: entry 0 is the first order, and entry 1's first item
        // is item "2".
        assertEquals(listOf(first.orderId, "2"), listOf(history[0].orderId, history[1].itemsList[0].vendorItemId))
    }

    @Test
    fun theBackKeyGoesToTheCurrentScreenFirst() {
        val activity = start()
        val home = activity.shown() as GOFragment
        // Puts BackKeyScreen on top of the home fragment, which becomes the screen to go back to.
        activity.pushFragment(home, BackKeyScreen::class.java, null)
        idle()
        BackKeyScreen.keeps = true
        // While keeps is true, the press reaches the screen (presses becomes 1) and the screen
        // stays.
        activity.onBackPressed()
        idle()
        assertEquals(1, BackKeyScreen.presses)
        assertTrue(activity.shown() is BackKeyScreen)

        BackKeyScreen.keeps = false
        activity.onBackPressed()
        idle()
        assertEquals(2, BackKeyScreen.presses)
        // assertSame requires the very same home instance, not a rebuilt one, and the activity
        // must not finish.
        assertSame(home, activity.shown())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun contentUpdatesRebuildTheMenusWithTheNewContent() {
        val activity = start()
        val before = activity.leftMenu()
        // sendBroadcastSync calls the matching registered receivers on this thread before it
        // returns.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
            Intent("com.allevan.android.goevent.gcframework.action.OTA").putExtra("com.allevan.android.goevent.gcframework.extra.OTA_TYPE", 1))
        idle()
        // A new left menu fragment instance shows that the menus were rebuilt.
        assertNotSame(before, activity.leftMenu())

        // On the service's worker thread, as IntentService runs it, while the screens rebuild on the main thread.
        val service = Robolectric.buildService(GOUpdateService::class.java).create().get()
        // onHandleIntent is protected, so reflection makes it callable here.
        val onHandleIntent = GOUpdateService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }
        var failure: Throwable? = null
        // An exception thrown on the worker thread would not fail the test by itself, so it is
        // kept and asserted on the main thread.
        val worker = thread { try { onHandleIntent.invoke(service, Intent()) } catch (e: Throwable) { failure = e } }
        // The main looper is drained while the worker runs, so rebuilds posted to the main thread
        // run alongside the update. The idle after the loop runs anything posted last.
        while (worker.isAlive) idle()
        idle()
        assertNull(failure)
        assertTrue(activity.leftMenuTexts().contains("Infos et accès"))
        // The updated content renames the menu entry, so the old label must be gone as well.
        assertFalse(activity.leftMenuTexts().contains("Infos pratiques"))
        val home = (activity.shown() as WebContentFragment).requireView().findViewById<WebView>(R.id.web_view)
        // lastLoadDataWithBaseURL holds the HTML the web view was last given.
        assertTrue("the home screen rebuilt with its new text", shadowOf(home).lastLoadDataWithBaseURL.data.contains("Le programme complet est en ligne."))
    }

    /** The festival's dates in the content, from yesterday to tomorrow. */
    private fun duringTheFestival() {
        // 86,400,000 ms is one day, written as a Long so the product is computed as a Long. For
        // example, -1 gives this time yesterday.
        fun daysFromNow(days: Int) = GCSQLiteUtils.sqliteDateString(Date(System.currentTimeMillis() + days * 86_400_000L))
        // CASE gives festival_date_start the first argument (yesterday) and festival_date_end the
        // second (tomorrow). The WHERE clause limits the update to those two rows.
        GOSQLiteProvider.getInstance(app).database.execSQL("UPDATE AppConfiguration SET value = CASE config_key " +
            "WHEN 'festival_date_start' THEN ? ELSE ? END WHERE config_key IN ('festival_date_start', 'festival_date_end')", arrayOf(daysFromNow(-1), daysFromNow(1)))
        (app as GoeventApplication).flushManagers()
    }

    @Test
    fun theLowBatteryAlertShowsDuringTheFestivalAtEightPercentDischargingAndNotWhenCharging() {
        duringTheFestival()
        // The onboarding is marked finished beforehand, as it would be after a first start.
        prefs.edit().putBoolean(GOUtils.getOnboardingIsFinishedKey(), true).apply()
        // A sticky broadcast stays with the system, so a receiver registered later gets the last
        // value sent. That is how the starting activity reads level 8 out of 100.
        fun battery(status: Int) = app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_LEVEL, 8).putExtra(BatteryManager.EXTRA_SCALE, 100))

        battery(BatteryManager.BATTERY_STATUS_CHARGING)
        start()
        // While charging, no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog())

        battery(BatteryManager.BATTERY_STATUS_DISCHARGING)
        start()
        // The alert's texts are collected from the most recent dialog's window.
        val alert = textViews(ShadowDialog.getLatestDialog().window!!.decorView).map { it.text.toString() }
        assertTrue(alert.toString(), alert.containsAll(listOf("Batterie faible", "Plus tard", "Où recharger")))
    }

    @Test
    fun duringTheFestivalTheDevicesFixesAtAVenueAreTheFanJourneysSteps() {
        duringTheFestival()
        // Fine location is granted before the start, so the journey can be running once the
        // activity is up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        start()
        assertTrue(prefs.getBoolean(GOUtils.getJourneyIsRunningKey(), false))
        deviceFix(LatLng(48.1106, -1.6796)) // in the 50 m around venue 1 (20-cluster.sql)
        // Five minutes pass inside the area before the next fix, so a dwell is recorded between
        // the enter and the exit.
        idle(5 * 60_000)
        // This fix is about 0.0044° of latitude (roughly 490 m) north of the first one, well
        // outside the 50 m area, so it produces the exit.
        deviceFix(LatLng(48.1150, -1.6795))
        idle()
        val steps: List<FanJourneyEvent> = Gson().fromJson(prefs.getString(GOUtils.getJourneyEventsKey(), null), object : TypeToken<List<FanJourneyEvent>>() {}.type)
        assertEquals(listOf("1" to 1, "1" to 4, "1" to 2), steps.map { it.venueId to it.transitionType }) // enter, dwell, exit
    }
}
