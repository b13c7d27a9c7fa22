package com.allevan.android.goevent.modules.ordering.provider.square

import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareResponses
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareTransactionResponse
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.SquareHandler
import standin.StandInServer

/**
 * Square's API as the app reaches it under Robolectric: over HTTPS to connect.squareup.com, through the hosts
 * file and trust store of surefire's settings, parsed with Gson into the app's Square model.
 */
@RunWith(RobolectricTestRunner::class)
class SquareStandInTest {

    init {
        StandInServer.start() // before the client reads the trust store the server writes
    }

    private val client = OkHttpClient()

    private fun <T> call(path: String, type: Class<T>, json: String? = null): T {
        val request = Request.Builder().url("https://connect.squareup.com$path")
        json?.let { request.post(it.toRequestBody("application/json".toMediaType())) }
        return client.newCall(request.build()).execute().use { Gson().fromJson(it.body!!.string(), type) }
    }

    private fun charge(location: String) = call("/v2/locations/$location/transactions",
            SquareTransactionResponse.Payload::class.java,
            """{"idempotency_key":"k1","card_nonce":"cnon:ok","amount_money":{"amount":950,"currency":"EUR"}}""")

    @Test
    fun locationsAndEveryPageOfTheCatalog() {
        val locations = call("/v2/locations", SquareResponses.Locations::class.java).locations!!
        assertEquals(listOf("L1" to "ACTIVE", "L2" to "ACTIVE", "L3" to "INACTIVE"), locations.map { it.id to it.status })

        val first = call("/v2/catalog/list?types=ITEM", SquareResponses.Items::class.java)
        val second = call("/v2/catalog/list?types=ITEM&cursor=${first.cursor!!}", SquareResponses.Items::class.java)
        assertNull(second.cursor)
        val items = first.items!! + second.items!!
        assertEquals(listOf("I1", "I2", "I3", "I4", "I5"), items.map { it.id })
        assertEquals(1250, items[1].itemData!!.itemVariation!![1].choiceData!!.money!!.amount)

        val modifiers = call("/v2/catalog/list?types=MODIFIER_LIST", SquareResponses.Modifiers::class.java)
        assertEquals(1..1, modifiers.modifiers!![0].modifierListData!!.selectionRange)
        val images = call("/v2/catalog/list?types=IMAGE", SquareResponses.Images::class.java)
        assertEquals(listOf("IMG1", "IMG2", "IMG3"), images.images!!.map { it.id })
    }

    @Test
    fun theChargeRefusesUnlessTheTestAcceptsIt() {
        val refused = charge("L1")
        assertEquals("PAYMENT_METHOD_ERROR", refused.errors!!.single().category)
        assertNull(refused.transaction)
        assertEquals("NOT_FOUND", charge("L9").errors!!.single().code)

        SquareHandler.setChargeAccepted(true)
        try {
            val paid = charge("L2")
            assertNull(paid.errors)
            assertEquals("L2", paid.transaction!!.location_id)
            val tender = paid.transaction!!.tenders.single().id!!
            val receipt = client.newCall(Request.Builder().url("https://squareup.com/receipt/preview/$tender").build())
                    .execute().use { it.body!!.string() }
            assertTrue(receipt, receipt.contains("Food Court Grill") && receipt.contains("9.50 EUR"))
        } finally {
            SquareHandler.setChargeAccepted(false)
        }
    }
}
