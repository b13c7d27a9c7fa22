/*
 * Checks the ordering model's money arithmetic and formatting, the calculator's tax-then-tip
 * breakdown, how order items compare and sum, and the vendors that MockProvider returns. Every
 * amount is built through usd, so the currency is the same everywhere except where a test mixes
 * currencies on purpose. Each test builds its own values and shares nothing with the others,
 * except the default locale that one test sets.
 */
package com.allevan.android.goevent.modules.ordering

import com.allevan.android.goevent.modules.googlemap.GOMarker
import com.allevan.android.goevent.modules.ordering.model.Money
import com.allevan.android.goevent.modules.ordering.model.OrderItem
import com.allevan.android.goevent.modules.ordering.model.Vendor
import com.allevan.android.goevent.modules.ordering.model.sum
import com.allevan.android.goevent.modules.ordering.provider.MockProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class OrderingModelTest {

    /**
     * Amounts are in cents, as the formatting check shows: 1250 prints as $12.50.
     */
    private fun usd(amount: Int) = Money(amount, "USD")

    @Test
    fun finalPriceTaxesTheBaseAndTipsTheTaxedAmount() {
        // Worked numbers: the tax is 10% of 1000, which is 100. The taxed amount is 1100, and the
        // tip is 20% of that, which is 220. The total is 1320, and the base stays at 1000.
        val price = Ordering.Calculator.finalPrice(usd(1000), 0.1f, 0.2f)
        assertEquals(usd(100), price.tax)
        assertEquals(usd(220), price.tip)
        assertEquals(usd(1320), price.total)
        assertEquals(usd(1000), price.base)
    }

    @Test
    fun moneyArithmeticAndFormatting() {
        assertEquals(usd(1750), usd(1250) + usd(500))
        assertEquals(usd(750), usd(1250) - usd(500))
        assertEquals(usd(1350), usd(450) * 3)
        // 999 × 1.5 is 1498.5, and the expected 1499 shows that half a cent rounds up here.
        assertEquals(usd(1499), usd(999) * 1.5f)
        assertEquals(usd(1150), usd(1000).withTip(0.15f))
        // The locale fixes the currency symbol and the decimal separator of priceToString. It
        // changes the JVM-wide default for every later test in the same process.
        Locale.setDefault(Locale.US)
        assertEquals("$12.50", usd(1250).priceToString)
    }

    @Test
    fun moneyOfDifferentCurrenciesDoesNotCombine() {
        // Only a failure is checked, so any exception thrown by the mismatch passes, whatever its
        // type.
        assertTrue(runCatching { usd(100) + Money(100, "EUR") }.isFailure)
        assertTrue(runCatching { usd(100) - Money(100, "EUR") }.isFailure)
    }

    @Test
    fun sumsSkipNothingAndAnEmptySequenceHasNoSum() {
        // An empty sequence has no currency to give a zero, so its sum is null rather than a zero
        // amount.
        assertNull(emptySequence<Money>().sum())
        assertEquals(usd(300), sequenceOf(usd(100), usd(200)).sum())
        val items = sequenceOf(OrderItem("1", "Beer", HashMap(), 2, usd(600)), OrderItem("2", "Fries", HashMap(), 1, usd(400)))
        // Each line's price is quantity times unit price, added up: 2 × 600 + 1 × 400 = 1600.
        assertEquals(usd(1600), Ordering.Calculator.orderItemPrice(items))
        assertEquals(usd(1200), ItemTotalMapper(items.first()))
    }

    @Test
    fun orderItemsAreEqualWhateverTheirQuantityAndPrice() {
        val large = hashMapOf("size" to arrayListOf("large"))
        val item = OrderItem("1", "Beer", large, 1, usd(600))
        // Quantity (1 against 3) and price (600 against 700) differ, but the item still matches.
        // The second check differs only in the option value, and the third only in the id.
        assertTrue(item.isEqual(OrderItem("1", "Beer", hashMapOf("size" to arrayListOf("large")), 3, usd(700))))
        assertFalse(item.isEqual(OrderItem("1", "Beer", hashMapOf("size" to arrayListOf("small")), 1, usd(600))))
        assertFalse(item.isEqual(OrderItem("2", "Beer", large, 1, usd(600))))
    }

    @Test
    fun mockProviderGivesSixActiveVendorsKeyedByTheirIds() {
        var result: HashMap<String, Vendor>? = null
        MockProvider().getVendors { vendors, error ->
            assertNull(error)
            result = vendors
        }
        // The callback must have run before getVendors returns, because result is read right after
        // it. The keys are the ids "0" to "5".
        assertEquals((0..5).map { it.toString() }.toSet(), result!!.keys)
        val vendor = result!!["2"]!!
        assertTrue(vendor.isActive)
        assertEquals("Vendor 2", vendor.title)
        // The map bundle carries a GOMarker.VenueInfos under this key, and its latitude must match
        // the vendor's own.
        val infos = vendor.mapBundle!!.getSerializable("com.allevan.android.goevent.fragment.ARGS_VENUE_INFOS") as GOMarker.VenueInfos
        assertEquals(vendor.latitude, infos.latitude)
        assertNull(result!!["1"]!!.latitude)
    }
}
