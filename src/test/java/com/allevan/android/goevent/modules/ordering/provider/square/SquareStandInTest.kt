/*
 * Sends Square v2 API calls through OkHttp to StandInServer and parses the JSON replies with Gson
 * into the app's Square model. call sends a GET, or a POST when a JSON body is given, and charge
 * posts one fixed charge to a chosen location. Whether a charge succeeds depends on a flag held by
 * SquareHandler. The test turns that flag on and turns it back off in a finally block, so later
 * tests find it off.
 */
package com.allevan.android.goevent.modules.ordering.provider.square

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
 * file and trust store of surefire's settings, parsed with Gson into the app's Square model (the catalog:
 * SquareTranslatorTest).
 */
@RunWith(RobolectricTestRunner::class)
class SquareStandInTest {

    init {
        StandInServer.start() // before the client reads the trust store the server writes
    }

    /**
     * It is declared after the init block, so it is built only once the server is running;
     * property initializers and init blocks run in declaration order.
     */
    private val client = OkHttpClient()

    /**
     * A null json leaves the request as a GET. use closes the response even if parsing throws, and
     * body!! fails the test when the response has no body.
     */
    private fun <T> call(path: String, type: Class<T>, json: String? = null): T {
        val request = Request.Builder().url("https://connect.squareup.com$path")
        json?.let { request.post(it.toRequestBody("application/json".toMediaType())) }
        return client.newCall(request.build()).execute().use { Gson().fromJson(it.body!!.string(), type) }
    }

    /**
     * 950 is in minor units, which is why the receipt later shows 9.50 EUR. The location in the
     * path is the only part that changes between calls.
     */
    private fun charge(location: String) = call("/v2/locations/$location/transactions",
            SquareTransactionResponse.Payload::class.java,
            """{"idempotency_key":"k1","card_nonce":"cnon:ok","amount_money":{"amount":950,"currency":"EUR"}}""")

    @Test
    fun theChargeRefusesUnlessTheTestAcceptsIt() {
        // While charges are not accepted, a known location gets a payment-method error and no
        // transaction. The unknown L9 is answered with NOT_FOUND.
        val refused = charge("L1")
        assertEquals("PAYMENT_METHOD_ERROR", refused.errors!!.single().category)
        assertNull(refused.transaction)
        assertEquals("NOT_FOUND", charge("L9").errors!!.single().code)

        SquareHandler.setChargeAccepted(true)
        try {
            val paid = charge("L2")
            assertNull(paid.errors)
            assertEquals("L2", paid.transaction!!.location_id)
            // The id of the single tender is what the receipt page is looked up by.
            val tender = paid.transaction!!.tenders.single().id!!
            val receipt = client.newCall(Request.Builder().url("https://squareup.com/receipt/preview/$tender").build())
                    .execute().use { it.body!!.string() }
            // The receipt is passed as the assertion message, so a failure prints the page that
            // was received.
            assertTrue(receipt, receipt.contains("Food Court Grill") && receipt.contains("9.50 EUR"))
        } finally {
            SquareHandler.setChargeAccepted(false)
        }
    }
}
