package com.allevan.android.goevent.modules.ordering.provider.square

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.util.SingletonHolder
import com.allevan.android.goevent.modules.ordering.model.Order
import com.allevan.android.goevent.modules.ordering.model.Provider
import com.allevan.android.goevent.modules.ordering.model.Vendor
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareMoney
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareResponses
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareTransactionResponse
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import com.google.gson.Gson
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import sqip.CardEntry
import java.io.IOException
import java.util.UUID
import kotlin.concurrent.thread

/**
 * Square as the ordering provider, through its Connect v2 API: the vendors from its locations and
 * catalog, the payment page, the charge of an order and the address of a tender's receipt. Calls run
 * off the main thread; their results come back on it.
 */
class SquareProvider private constructor(val context: Context?) : Provider {

    /**
     * One instance through SingletonHolder.
     */
    companion object : SingletonHolder<SquareProvider, Context>(::SquareProvider) {
        private const val API_URL = "https://connect.squareup.com/v2/"
        private const val RECEIPT_URL = "https://squareup.com/receipt/preview/"
    }

    private val client = OkHttpClient()
    private val gson = Gson()
    private val mainThread = Handler(Looper.getMainLooper())

    private fun <T> get(path: String, cursor: String?, type: Class<T>): T {
        val url = (API_URL + path).toHttpUrl().newBuilder()
        cursor?.let { url.addQueryParameter("cursor", it) }
        return client.newCall(Request.Builder().url(url.build()).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("${response.code} ${response.message}: $path")
            gson.fromJson(response.body!!.string(), type)
        }
    }

    /** Every page of a list, each handed to [page] in turn. */
    private inline fun <reified T> pages(path: String, cursorOf: (T) -> String?, page: (T) -> Unit) {
        var cursor: String? = null
        // The first request has no cursor; the loop ends when a page comes back without one.
        do {
            val response = get(path, cursor, T::class.java)
            page(response)
            cursor = cursorOf(response)
        } while (cursor != null)
    }

    /**
     * The vendors of Square's locations with their catalog items. The translator needs the
     * locations first, then the modifier lists and the images the items refer to.
     */
    override fun getVendors(completion: (vendors: HashMap<String, Vendor>, error: String?) -> Unit) {
        thread {
            val translator = SquareTranslator(context)
            var vendors = HashMap<String, Vendor>()
            val error = try {
                pages<SquareResponses.Locations>("locations", { it.cursor }) {
                    vendors = translator.squareLocationToGCLocation(it)
                }
                pages<SquareResponses.Modifiers>("catalog/list?types=MODIFIER_LIST", { it.cursor }) {
                    translator.squareModifiersToGCVariations(it)
                }
                // Collected from all pages before the items are read, so any item page can find
                // its images.
                val images = HashMap<String, String>()
                pages<SquareResponses.Images>("catalog/list?types=IMAGE", { it.cursor }) {
                    images.putAll(translator.squareImagesToMap(it))
                }
                pages<SquareResponses.Items>("catalog/list?types=ITEM", { it.cursor }) {
                    vendors = translator.squareItemsToGCItems(it, images)
                }
                null
            } catch (e: Exception) {
                // On any failure completion gets an empty map with the message, never some of the
                // vendors.
                vendors = HashMap()
                e.message ?: e.toString()
            }
            // Completion always runs once, on the main thread.
            mainThread.post { completion(vendors, error) }
        }
    }

    /**
     * Asks for the card: through the payment web page, opened over the screen the activity shows
     * (the cart) with the current order, when the content gives that page's address (text 250044);
     * otherwise through Square's card entry, whose result the activity hands to the cart
     * (OrderingCartFragment.onActivityResult).
     */
    fun presentPaymentPage(activity: FragmentActivity?) {
        activity ?: return
        // Empty or whitespace-only text chooses Square's card entry.
        if (GOTextManager.from(activity).getString(250044).isBlank()) {
            CardEntry.startCardEntryActivity(activity)
        } else {
            val args = Bundle()
            // Null when the activity isn't a MainMobileActivity.
            args.putParcelable(SquarePaymentWebFragment.ORDER, (activity as? MainMobileActivity)?.currentOrder)
            // Without a current GOFragment nothing opens.
            val current = activity.supportFragmentManager.findFragmentById(R.id.fragment) as? GOFragment ?: return
            current.startFragment(current, SquarePaymentWebFragment::class.java, args)
        }
    }

    /**
     * Charges the order's total, tip included, to the card of the nonce, at the order's vendor.
     * The payload holds the transaction, or Square's errors (an API error when Square can't be
     * reached). With no order, or nothing in it, nothing is charged.
     */
    fun processFinalOrder(order: Order?, nonce: String, callback: (SquareTransactionResponse.Payload?) -> Unit) {
        // With no order or no total, the callback is never called.
        val total = order?.totalOrderPrice() ?: return
        val body = gson.toJson(mapOf(
                "idempotency_key" to UUID.randomUUID().toString(),
                "card_nonce" to nonce,
                "amount_money" to SquareMoney(total.amount, total.currency.currencyCode)))
        val request = Request.Builder().url("${API_URL}locations/${order.vendorId}/transactions")
                .post(body.toRequestBody("application/json".toMediaType())).build()
        thread {
            val payload = try {
                // A non-2xx body is read too, so Square's errors reach the callback in the
                // payload.
                client.newCall(request).execute().use {
                    gson.fromJson(it.body!!.string(), SquareTransactionResponse.Payload::class.java)
                }
            } catch (e: Exception) {
                // A failure to reach Square or to read its answer gives a single API_ERROR.
                SquareTransactionResponse.Payload(listOf(SquareTransactionResponse.Error(
                        SquareTransactionResponse.ErrorType.API_ERROR.name, null)), null)
            }
            mainThread.post { callback(payload) }
        }
    }

    /**
     * The receipt preview address: tender "abc" gives RECEIPT_URL followed by "abc".
     */
    fun getReceiptUrl(tenderId: String): String = RECEIPT_URL + tenderId
}
