/*
 * Checks the generated bindings of two ordering layouts. The item detail view shows a VendorItem's
 * title and formatted price. The confirmation failure view switches its heading, description and
 * retry texts on the isOrderError flag. Each layout is inflated without a parent, and the binding
 * is built from that root and flushed with executePendingBindings before its views are read.
 */
package com.allevan.android.goevent.databinding

import android.view.LayoutInflater
import android.view.View
import com.allevan.android.goevent.R
import com.allevan.android.goevent.modules.ordering.model.Money
import com.allevan.android.goevent.modules.ordering.model.VendorItem
import com.allevan.android.goevent.root.GoeventApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OrderingBindingsTest {

    private val app: GoeventApplication = RuntimeEnvironment.getApplication() as GoeventApplication

    // As DataBinderMapperImpl makes a layout's binding from its inflated root
    private fun inflate(layoutId: Int): View = LayoutInflater.from(app).inflate(layoutId, null, false)

    @Test
    fun theItemDetailShowsTheItemsTitleAndFormattedPrice() {
        val binding = OrderingItemDetailViewBindingImpl(null, inflate(R.layout.ordering_item_detail_view))
        // The expected price text is taken from Money.priceToString itself, so the test checks
        // that the binding uses that formatting without fixing the formatted string here.
        binding.vendorItem = VendorItem("I1", null, "Bière", price = Money(650, "EUR"))
        binding.executePendingBindings()
        assertEquals("Bière", binding.itemDetailTitle.text.toString())
        assertEquals(Money(650, "EUR").priceToString, binding.price.text.toString())
    }

    @Test
    fun theFailureViewShowsTheOrderOrThePaymentErrorTexts() {
        val binding = OrderingConfirmationFailureViewBindingImpl(null, inflate(R.layout.ordering_confirmation_failure_view))
        // true selects the order-failure wording; false, set below, selects the payment-failure
        // wording.
        binding.isOrderError = true
        binding.executePendingBindings()
        assertEquals("Votre commande n’a pas abouti", binding.failureActionConfirmationTextview.text.toString())
        assertEquals("Le stand n’a pas pu recevoir votre commande.", binding.problemDescriptionTextview.text.toString())
        assertEquals("Réessayer", binding.tryAgainTextview.text.toString())
        assertEquals("commandes@example.com", binding.emailTextview.text.toString())

        // The same binding is rebound with the flag cleared, so each checked text has to switch
        // rather than keep the first bind's value; the contact text is not checked on this pass.
        binding.isOrderError = false
        binding.executePendingBindings()
        assertEquals("Le paiement a échoué", binding.failureActionConfirmationTextview.text.toString())
        assertEquals("Votre carte n’a pas été acceptée.", binding.problemDescriptionTextview.text.toString())
        assertEquals("Payer autrement", binding.tryAgainTextview.text.toString())
    }
}
