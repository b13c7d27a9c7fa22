/*
 * Each test inflates one data-binding layout without a parent, sets its variables, forces
 * executePendingBindings and checks the views against the values. The tests share a plain Activity
 * and its LayoutInflater. The last test also reads a show from the app's database through
 * GOSQLiteProvider and checks the intent its click starts through Robolectric's shadow.
 */
package com.allevan.android.goevent.databinding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.allevan.android.goevent.R
import com.allevan.android.goevent.derivation.FeatureHelper
import com.allevan.android.goevent.goframework.model.Show
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.modules.base.schedule.listener.VenueClickListener
import com.allevan.android.goevent.modules.googlemap.GOMarker
import com.allevan.android.goevent.modules.googlemap.GoogleMapFragment
import com.allevan.android.goevent.modules.ordering.model.Money
import com.allevan.android.goevent.modules.ordering.model.Order
import com.allevan.android.goevent.modules.ordering.model.VendorItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Layouts inflated through DataBindingUtil, which the app's DataBinderMapperImpl turns into their bindings.
@RunWith(RobolectricTestRunner::class)
class DataBinderMapperTest {

    /**
     * A bare Activity rather than one of the app's; JUnit makes a new test object for each method,
     * so each test gets its own.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val inflater = LayoutInflater.from(activity)

    @Test
    fun aVendorItemsCellShowsItsTitleAndFormattedPriceAndNoPriceWhenItHasNone() {
        val binding = DataBindingUtil.inflate<OrderingItemCellBinding>(inflater, R.layout.ordering_item_cell, null, false)
        // The expected price text comes from Money.priceToString itself, so this checks that the
        // binding shows it, not how 650 EUR is formatted.
        binding.vendorItem = VendorItem("I1", null, "Bière", price = Money(650, "EUR"))
        binding.executePendingBindings()
        assertEquals("Bière", binding.textView.text.toString())
        assertEquals(Money(650, "EUR").priceToString, binding.textViewPrice.text.toString())

        // With the price left at its default, the same binding must hide the price view, not keep
        // the price of the previous item.
        binding.vendorItem = VendorItem("I2", null, "Eau")
        binding.executePendingBindings()
        assertEquals("Eau", binding.textView.text.toString())
        assertEquals(View.GONE, binding.textViewPrice.visibility)
    }

    @Test
    fun theReceiptIncludedInTheConfirmationBindsItsOrder() {
        val binding = DataBindingUtil.inflate<OrderingConfirmationSuccessViewBinding>(inflater,
                R.layout.ordering_confirmation_success_view, null, false)
        // The included receipt layout gets its own binding, whose root is the view with id receipt
        // in the outer layout.
        assertSame(binding.root.findViewById<View>(R.id.receipt), binding.receipt.root)
        val order = Order("V1", arrayListOf(), null, 0L, transaction = null)
        binding.receipt.receiptOrder = order
        // Setting a variable on the included binding marks the outer binding as pending, and
        // executing the outer one also runs the included binding's updates.
        assertTrue(binding.hasPendingBindings())
        binding.executePendingBindings()
        assertFalse(binding.receipt.hasPendingBindings())
        assertSame(order, binding.receipt.receiptOrder)
    }

    @Test
    fun theLocateButtonOfAShowRowOpensTheMapOnTheShowsVenue() {
        // The show with _id 120 from the app's database; the venue id 1 and title asserted below
        // come from that row.
        val show = GOSQLiteProvider.getInstance(activity).database
                .rawQuery(Show.SELECT + " WHERE _id = ?", arrayOf("120")).use { it.moveToFirst(); Show(it, activity) }
        val binding = DataBindingUtil.inflate<DetailsShowItemBinding>(inflater, R.layout.details_show_item, null, false)
        binding.show = show
        binding.venueListener = VenueClickListener()
        binding.executePendingBindings()
        (binding.tickets.parent as ViewGroup).getChildAt(0).performClick()

        // nextStartedActivity takes the intent the click started; the map fragment's class name
        // and the venue travel in it as extras.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(GoogleMapFragment::class.java.name, intent.getStringExtra(FeatureHelper.EXTRA_FRAGMENT_CLASS))
        val venue = intent.getSerializableExtra(GoogleMapFragment.ARGS_VENUE_INFOS) as GOMarker.VenueInfos
        assertEquals(1, venue.venueId)
        assertEquals("Bar de la grande scène", venue.title)
    }
}
