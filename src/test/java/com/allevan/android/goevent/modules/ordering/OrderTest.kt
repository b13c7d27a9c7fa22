/*
 * Checks the ordering model under Robolectric, which supplies the application passed to the tip
 * removal and the date wording.
 */
package com.allevan.android.goevent.modules.ordering

import org.robolectric.RuntimeEnvironment
import com.allevan.android.goevent.modules.ordering.model.Money
import com.allevan.android.goevent.modules.ordering.model.Order
import com.allevan.android.goevent.modules.ordering.model.OrderItem
import com.allevan.android.goevent.root.GoeventApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderTest {

    private val app: GoeventApplication = RuntimeEnvironment.getApplication() as GoeventApplication

    private fun order(vararg items: OrderItem) = Order("L1", arrayListOf(*items), null, System.currentTimeMillis(), transaction = null)

    @Test
    fun orderIdsAreFourCapitals() {
        assertTrue(Order.generateOrderId().matches(Regex("[A-Z]{4}")))
    }

    @Test
    fun totalsCountQuantitiesAndTheTipUntilItIsRemoved() {
        // Worked totals: 2 × 600 plus 1 × 120 gives 3 items and 1320; removing the tip drops the
        // Pourboire item with its empty id, leaving 1200.
        val order = order(OrderItem("1", "Bière", HashMap(), 2, Money(600, "EUR")),
            OrderItem("", "Pourboire", HashMap(), 1, Money(120, "EUR")))
        assertEquals(3, order.totalOrderItemsQuantity())
        assertEquals(Money(1320, "EUR"), order.totalOrderPrice())
        order.removeTipFromOrder(app)
        assertEquals(Money(1200, "EUR"), order.totalOrderPrice())
        // An order with no items has a null total rather than a zero amount.
        assertNull(order().totalOrderPrice())
    }

    @Test
    fun datesOlderThanADayReadAsYesterdayOrDaysAgo() {
        val now = System.currentTimeMillis()
        // 30 hours back reads Hier. Three days and one second back reads Il y a 3 jours, the extra
        // second putting the age strictly past three days.
        assertEquals("Hier", Order("L1", ArrayList(), null, now - 30 * 3_600_000L, transaction = null).getDateAsString(app))
        assertEquals("Il y a 3 jours", Order("L1", ArrayList(), null, now - 3 * 86_400_000L - 1000, transaction = null).getDateAsString(app))
    }
}
