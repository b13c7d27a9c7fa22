/*
 * Runs the ordering screens end to end in a Robolectric activity against the server started in
 * init, whose Square handler can be switched to accept charges. Each test builds the main activity
 * anew through openOrdering. It then moves through the flow by clicking views found by exact text
 * or by id, with the main looper advanced briefly after each click so fragment transactions and
 * posted work run. Screens are located by fragment class down to grandchild fragments. screen and
 * waitFor poll with a ten-second deadline because lists fill only after their loads complete. Card
 * entry is answered with a test nonce and a supplied activity result, and the web payment through
 * its page client's start callback.
 */
package com.allevan.android.goevent.modules.ordering

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.arch.core.internal.SafeIterableMap
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.ordering.provider.ProviderManager
import com.allevan.android.goevent.modules.ordering.provider.square.SquarePaymentWebFragment
import com.allevan.android.goevent.root.GoeventApplication
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sqip.CardEntry
import standin.SquareHandler
import standin.StandInServer
import java.time.Duration

/**
 * The ordering flow from the left menu, against the Square stand-in: landing, vendors, items, basket,
 * cart and tip, card entry, confirmation, history and order detail.
 */
@RunWith(RobolectricTestRunner::class)
class OrderingFlowTest {

    /**
     * The server is running before any test's openOrdering builds the activity, so the first
     * vendor and item loads are answered.
     */
    init {
        StandInServer.start()
    }

    private val app = RuntimeEnvironment.getApplication() as GoeventApplication
    private lateinit var activity: MainMobileActivity

    /**
     * Advances the looper clock by 10 ms instead of running only what is due now, so messages
     * posted with short delays also run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))

    /**
     * Polls the condition, idling and sleeping 10 ms between checks. Past ten seconds the
     * assertion fails and lists each fragment and its children, class name followed by isVisible,
     * to show where navigation stopped. The last idle lets work set off by the change settle
     * before the caller reads views.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("waiting for $what in ${activity.supportFragmentManager.fragments.map { it.javaClass.simpleName + it.isVisible + it.childFragmentManager.fragments.map { c -> c.javaClass.simpleName + c.isVisible } }}", System.currentTimeMillis() < deadline)
            idle()
            Thread.sleep(10)
        }
        idle()
    }

    /**
     * Depth first, children in index order, exact whole-text match only; returns null when nothing
     * matches.
     */
    private fun findText(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /**
     * Searches the activity's fragments, their children and grandchildren, and keeps the last
     * visible fragment of the type. Deeper levels are never searched, and a hidden fragment never
     * counts.
     */
    private fun <T : Fragment> shown(type: Class<T>): T? = activity.supportFragmentManager.fragments
            .flatMap { listOf(it) + it.childFragmentManager.fragments + it.childFragmentManager.fragments.flatMap { c -> c.childFragmentManager.fragments } }
            .filterIsInstance(type).lastOrNull { it.isVisible }

    /**
     * Waits for a visible fragment of the type, then returns its root view. If none appears within
     * ten seconds, the failure carries waitFor's fragment listing.
     */
    private fun <T : Fragment> screen(type: Class<T>): View {
        waitFor(type.simpleName) { shown(type) != null }
        return shown(type)!!.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    /**
     * The latest dialog is either an AppCompat or a platform AlertDialog. Each exposes getButton,
     * so the dialog is cast to whichever it is before the button is clicked.
     */
    private fun dialogButton(which: Int) = click(when (val dialog = ShadowDialog.getLatestDialog()) {
        is AlertDialog -> dialog.getButton(which)
        else -> (dialog as android.app.AlertDialog).getButton(which)
    })

    /** The content update's end, which rebuilds the screens. */
    private fun contentUpdated() {
        // sendBroadcastSync runs the receivers on this thread before returning, so the rebuild has
        // begun by the time idle runs.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
            Intent("com.allevan.android.goevent.gcframework.action.OTA").putExtra("com.allevan.android.goevent.gcframework.extra.OTA_TYPE", 1))
        idle()
    }

    /** Starts the app and opens the ordering entry of the left menu. */
    private fun openOrdering(landingSeen: Boolean = true) {
        // With landingSeen false nothing is written, so a flag the app stored on an earlier visit
        // still stands; the first test relies on this to see the landing skipped the second time.
        if (landingSeen) {
            app.getSharedPreferences("goevent", 0).edit().putBoolean(GOUtils.getOrderingLandingShown(), true).commit()
        }
        activity = Robolectric.buildActivity(MainMobileActivity::class.java).setup().get()
        idle()
        // The click goes to the label's parent, the menu cell, rather than to the text view
        // itself.
        click(findText(activity.window.decorView, "Commander")!!.parent as View)
    }

    /** The rows' titles of a list once it is filled. */
    private fun RecyclerView.titles(): List<String> {
        // Waits for at least one row, then reads each row's textView through row, which lays the
        // position out first.
        waitFor("rows") { (adapter?.itemCount ?: 0) > 0 }
        return (0 until adapter!!.itemCount).map { row(it).text(R.id.textView) }
    }

    /**
     * RecyclerView binds holders only for laid-out positions. Scrolling and idling first keeps
     * findViewHolderForAdapterPosition from returning null for an off-screen row.
     */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun openVendor(title: String): RecyclerView {
        val vendors = screen(OrderingVendorFragment::class.java).findViewById<RecyclerView>(R.id.vendors_recycler)
        val titles = vendors.titles()
        // Fails with the titles found when the vendor is missing, instead of clicking row -1.
        assertTrue(titles.toString(), title in titles)
        click(vendors.row(titles.indexOf(title)))
        return screen(OrderingVendorItemsFragment::class.java).findViewById(R.id.vendor_items_recycler)
    }

    private fun openItem(items: RecyclerView, title: String): View {
        val titles = items.titles()
        assertTrue(titles.toString(), title in titles)
        click(items.row(titles.indexOf(title)))
        return screen(OrderingItemDetailFragment::class.java)
    }

    /** Two burgers with cheese at the grill, then the cart. */
    private fun cartOfTwoBurgers(): View {
        openOrdering()
        val detail = openItem(openVendor(GRILL), "Burger")
        // Cheese plus one press of the counter's + gives two cheese burgers, which the basket test
        // prices at €20.00.
        click(findText(detail, "Cheese (+€1.00)")!!)
        click(findText(detail.findViewById(R.id.counter), "+")!!)
        click(detail.findViewById(R.id.add_to_order_layout))
        click(screen(OrderingVendorItemsFragment::class.java).findViewById(R.id.view_cart_layout))
        return screen(OrderingCartFragment::class.java)
    }

    /** Checks out; card entry answers with that nonce (null: canceled). */
    private fun checkout(cart: View, nonce: String?) {
        click(cart.findViewById(R.id.checkout_button))
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CardEntry.ACTION_CARD_ENTRY, request.intent.action)
        // The nonce is set only for an accepted entry. A null nonce answers RESULT_CANCELED, and
        // in both cases no data intent is returned.
        nonce?.let { CardEntry.setNextNonceForTest(it) }
        shadowOf(activity).receiveResult(request.intent, if (nonce == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, null)
        idle()
    }

    /** Checks out to the payment web page; its address's amount. */
    private fun checkoutOnThePage(cart: View): String? {
        click(cart.findViewById(R.id.checkout_button))
        val page = screen(SquarePaymentWebFragment::class.java).findViewById<WebView>(R.id.web_view)
        // Returns the amount query parameter of the page's last loaded address, or null when it is
        // absent.
        return Uri.parse(shadowOf(page).lastLoadedUrl).getQueryParameter("amount")
    }

    @Test
    fun theFirstVisitShowsTheLandingAndItsDialogLaterVisitsGoStraightToTheVendors() {
        openOrdering(landingSeen = false)
        click(screen(OrderingLandingFragment::class.java).findViewById(R.id.landing_button_begin))
        // The landing's begin button opens a dialog containing Commander sur place. Accepting it
        // leads to the vendors, grill first and then bar.
        assertNotNull(findText(ShadowDialog.getLatestDialog().window!!.decorView, "Commander sur place"))
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf(GRILL, BAR), screen(OrderingVendorFragment::class.java).findViewById<RecyclerView>(R.id.vendors_recycler).titles())

        // The second start writes no flag, yet the landing is skipped because the first visit
        // stored it.
        openOrdering(landingSeen = false)
        assertNull(shown(OrderingLandingFragment::class.java))
        assertNotNull(screen(OrderingVendorFragment::class.java))
    }

    @Test
    fun aVendorListsItsItemsByTitleAndTheBasketCountsWhatIsAddedAskingBeforeAnotherVendorReplacesIt() {
        openOrdering()
        // The bar's items come back in title order.
        assertEquals(listOf("Beer", "Coffee", "Water"), openVendor(BAR).titles())
        activity.onBackPressed()
        idle()
        val detail = openItem(openVendor(GRILL), "Burger")
        click(findText(detail, "Cheese (+€1.00)")!!)
        click(findText(detail.findViewById(R.id.counter), "+")!!)
        // One cheese burger at quantity 2 shows €20.00, so €10.00 each.
        assertEquals("€20.00", detail.text(R.id.current_price_text))
        click(detail.findViewById(R.id.add_to_order_layout))
        var footer = screen(OrderingVendorItemsFragment::class.java)
        assertEquals("2", footer.text(R.id.item_quantity_textview))
        assertEquals("€20.00", footer.text(R.id.cart_price_textview))

        activity.onBackPressed()
        idle()
        // A bar item added while the basket holds grill items asks Nouveau panier ?. Accepting
        // replaces the basket with one beer at €3.50, and the order's vendorId becomes L1.
        click(findText(openItem(openVendor(BAR), "Beer"), "Ajouter au panier")!!.parent as View)
        assertNotNull(findText(ShadowDialog.getLatestDialog().window!!.decorView, "Nouveau panier ?"))
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        footer = screen(OrderingVendorItemsFragment::class.java)
        assertEquals("1", footer.text(R.id.item_quantity_textview))
        assertEquals("€3.50", footer.text(R.id.cart_price_textview))
        assertEquals("L1", activity.currentOrder!!.vendorId)
    }

    @Test
    fun aRequiredChoiceIsPricedOnceAsSquarePricesIt() {
        openOrdering()
        val detail = openItem(openVendor(GRILL), "Fries")
        // Fries start at €3.30, and choosing Samurai (+€0.50) shows €3.50 rather than 3.30 + 0.50
        // = €3.80. The cart footer carries the same €3.50.
        assertEquals("€3.30", detail.text(R.id.current_price_text))
        click(findText(detail, "Samurai (+€0.50)")!!)
        assertEquals("€3.50", detail.text(R.id.current_price_text))
        click(detail.findViewById(R.id.add_to_order_layout))
        assertEquals("€3.50", screen(OrderingVendorItemsFragment::class.java).text(R.id.cart_price_textview))
    }

    @Test
    fun theTipChangesTheTotalAndACanceledCardEntryStaysInTheCartWithoutTheTip() {
        val cart = cartOfTwoBurgers()
        assertEquals("€20.00", cart.text(R.id.cart_total_amount_textview))
        click(cart.findViewById(R.id.radio_button_2))
        // radio_button_2 works out to 10%: €2.00 on €20.00 for a €22.00 total here, and €1.10 on
        // €11.00 in the web payment test.
        assertEquals("€2.00", cart.text(R.id.tip_total_amount_textview))
        assertEquals("€22.00", cart.text(R.id.cart_total_amount_textview))

        // A canceled card entry stays on the cart, and the order holds only the burger, the tip
        // item gone.
        checkout(cart, null)
        assertNotNull(shown(OrderingCartFragment::class.java))
        assertEquals(listOf("Burger"), activity.currentOrder!!.itemsList.map { it.title })
    }

    @Test
    fun anAcceptedPaymentConfirmsTheOrderWhichLandsInTheHistoryWithItsItemsAndTotals() {
        val cart = cartOfTwoBurgers()
        click(cart.findViewById(R.id.radio_button_2))
        val orderId = activity.currentOrder!!.orderId
        // Charges are accepted only inside try and reset in finally, so a failing assertion cannot
        // leave the handler accepting for later tests.
        SquareHandler.setChargeAccepted(true)
        try {
            checkout(cart, "cnon:ok")
            val confirmation = screen(OrderingConfirmationFragment::class.java)
            assertEquals(orderId, confirmation.text(R.id.order_id_number))
        } finally {
            SquareHandler.setChargeAccepted(false)
        }
        // A confirmed order is cleared from the activity.
        assertNull(activity.currentOrder)

        activity.onBackPressed()
        idle()
        // the cart returned to is active again, with the menu bar's own back button
        assertEquals("Retour", activity.menuBar.mLeftButton.contentDescription)
        openOrdering()
        // the paid basket stays paid after a restart
        assertNull(activity.currentOrder)
        // After a restart there is no current order, so the vendors screen hides its
        // view_cart_layout footer.
        assertEquals(View.GONE, screen(OrderingVendorFragment::class.java).findViewById<View>(R.id.view_cart_layout).visibility)
        click(findText(activity.window.decorView, "Mes commandes")!!)
        val history = screen(OrderingOrderHistoryFragment::class.java).findViewById<RecyclerView>(R.id.order_history_recycler)
        waitFor("history") { (history.adapter?.itemCount ?: 0) > 0 }
        click(history.row(0))
        val detail = screen(OrderingOrderDetailFragment::class.java)
        val items = detail.findViewById<RecyclerView>(R.id.cart_recycler)
        assertEquals("Burger", items.row(0).text(R.id.item_title))
        assertTrue(listOf(R.id.item_description, R.id.item_variation_description).any { items.row(0).text(it).contains("Cheese") })
        assertEquals("€20.00", detail.text(R.id.subtotal_amount_textview))
        assertEquals("€2.00", detail.text(R.id.tip_total_amount_textview))
        assertEquals("€22.00", detail.text(R.id.cart_total_amount_textview))

        // the receipt opens Square's page of the payment's tender
        val detailScreen = shown(OrderingOrderDetailFragment::class.java)!!
        val paid = detailScreen.order!!
        // Drains the activities already started, so the next read is the receipt's intent alone.
        while (shadowOf(activity).nextStartedActivity != null) { /* the ones before */ }
        click(detail.findViewById(R.id.receipt))
        // The receipt's intent URI holds the id of the transaction's only tender; single fails if
        // there is none or more than one.
        assertTrue(shadowOf(activity).nextStartedActivity.toUri(0).contains(paid.transaction!!.tenders.single().id!!))
        // rebuilt after a content update, the detail lists its items once; without a tender the receipt opens nothing
        detailScreen.order = paid.copy(transaction = paid.transaction!!.copy(tenders = emptyList()))
        contentUpdated()
        val again = screen(OrderingOrderDetailFragment::class.java)
        assertEquals(items.adapter!!.itemCount, again.findViewById<RecyclerView>(R.id.cart_recycler).adapter!!.itemCount)
        assertEquals("€20.00", again.text(R.id.subtotal_amount_textview))
        click(again.findViewById(R.id.receipt))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theVendorsLoadedAfterAFailedLoadShowAndTheirScreenRebuiltListensOnce() {
        // The value cached before the screen opens; comparing by identity below counts only a new
        // result object as the screen's own load.
        val cached = ProviderManager.from(app).vendorsResult.value
        openOrdering()
        screen(OrderingVendorFragment::class.java).findViewById<RecyclerView>(R.id.vendors_recycler).titles()
        val results = ProviderManager.from(app).vendorsResult
        waitFor("the screen's load") { results.value !== cached }
        // mObservers is LiveData's private observer map. Equal sizes before and after the rebuild
        // show that the rebuilt screen registers no additional observer.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
        val listening = (observers.get(results) as SafeIterableMap<*, *>).size()
        val loaded = results.value
        contentUpdated()
        waitFor("the rebuilt screen's load") { results.value !== loaded }
        assertEquals(listening, (observers.get(results) as SafeIterableMap<*, *>).size())

        // A result with null vendors and a message hides the list, and loadVendors then fills it
        // and shows it again.
        results.postValue(Pair(null, "Square unreachable"))
        idle()
        val list = screen(OrderingVendorFragment::class.java).findViewById<RecyclerView>(R.id.vendors_recycler)
        assertEquals(View.GONE, list.visibility)
        ProviderManager.from(app).loadVendors()
        waitFor("the vendors again") { list.visibility == View.VISIBLE }
    }

    @Test
    fun theWebPaymentPageChargesOneTipAndConfirmsTheOrderIntoTheHistory() {
        // Texts row 250044 is given the payment page address, and flushManagers reloads the
        // managers, so this test's checkout opens SquarePaymentWebFragment.
        GOSQLiteProvider.getInstance(app).database.execSQL("INSERT OR REPLACE INTO Texts (text_id, value) VALUES (250044, ?)", arrayOf(PAYMENT_PAGE))
        app.flushManagers()
        openOrdering()
        val items = openVendor(GRILL)
        click(openItem(items, "Burger").findViewById(R.id.add_to_order_layout))
        click(openItem(items, "Water").findViewById(R.id.add_to_order_layout))
        click(screen(OrderingVendorItemsFragment::class.java).findViewById(R.id.view_cart_layout))
        val cart = screen(OrderingCartFragment::class.java)
        click(cart.findViewById(R.id.radio_button_2))
        // 1210 is the €12.10 total: €11.00 of burger and water plus the €1.10 tip.
        assertEquals("1210", checkoutOnThePage(cart))
        activity.onBackPressed()
        idle()
        // Leaving and checking out again asks the same 1210, so the tip is counted once and not
        // added a second time.
        assertEquals("1210", checkoutOnThePage(screen(OrderingCartFragment::class.java)))

        val page = screen(SquarePaymentWebFragment::class.java).findViewById<WebView>(R.id.web_view)
        SquareHandler.setChargeAccepted(true)
        try {
            // Calls the page client's start callback with the done address carrying a card nonce
            // and a buyer email, as the page would on finishing.
            shadowOf(page).webViewClient.onPageStarted(page, "$PAYMENT_PAGE/done?card_nonce=cnon:ok&buyer_email_address=fan@example.com", null)
            screen(OrderingConfirmationFragment::class.java)
        } finally {
            SquareHandler.setChargeAccepted(false)
        }
        click(activity.menuBar.mLeftButton)
        val history = screen(OrderingOrderHistoryFragment::class.java).findViewById<RecyclerView>(R.id.order_history_recycler)
        waitFor("history") { (history.adapter?.itemCount ?: 0) > 0 }
        click(history.row(0))
        val detail = screen(OrderingOrderDetailFragment::class.java)
        val rows = detail.findViewById<RecyclerView>(R.id.cart_recycler)
        assertEquals(listOf("Burger", "Water"), (0 until rows.adapter!!.itemCount).map { rows.row(it).text(R.id.item_title) })
        assertEquals("€1.10", detail.text(R.id.tip_total_amount_textview))
        assertEquals("€12.10", detail.text(R.id.cart_total_amount_textview))
    }

    @Test
    fun aRefusedPaymentShowsThePaymentErrorAndSwipingTheLastRowLeavesTheCart() {
        checkout(cartOfTwoBurgers(), "cnon:refused")
        val failure = screen(OrderingConfirmationFragment::class.java)
        // A refused nonce still leads to the confirmation screen, now showing the card-refused
        // message.
        assertEquals("Votre carte n’a pas été acceptée.", failure.text(R.id.problem_description_textview))

        activity.onBackPressed()
        idle()
        val cartFragment = shown(OrderingCartFragment::class.java)!!
        val rows = cartFragment.requireView().findViewById<RecyclerView>(R.id.cart_recycler)
        // Lays out row 0 so its holder exists for onSwiped. Swiping away the only row empties the
        // cart, which closes the cart screen and clears the current order.
        rows.row(0)
        cartFragment.onSwiped(rows.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT, 0)
        idle()
        assertNull(shown(OrderingCartFragment::class.java))
        assertNull(activity.currentOrder)
    }

    private companion object {
        /**
         * Vendor titles that the server's data returns, and the page address that the web payment
         * test writes into Texts and then completes against.
         */
        const val BAR = "Main Stage Bar"
        const val GRILL = "Food Court Grill"
        const val PAYMENT_PAGE = "https://connect.squareup.com/payment-form"
    }
}
