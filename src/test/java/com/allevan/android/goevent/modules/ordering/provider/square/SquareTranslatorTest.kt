/*
 * Fetches Square locations, modifier lists, images and items from StandInServer one cursor page at
 * a time. It feeds them to one SquareTranslator in the order the class comment names. The
 * translator keeps what it learns between calls, since only the items step returns vendors. That
 * is why locations and modifiers go first and the image map is complete before any items page. The
 * tests then check the vendors built this way: whether they are active, their venue details, their
 * item sets, their variation prices and the ranges of their modifier lists.
 */
package com.allevan.android.goevent.modules.ordering.provider.square

import com.allevan.android.goevent.modules.ordering.model.Money
import com.allevan.android.goevent.modules.ordering.model.Vendor
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareResponses
import com.google.gson.Gson
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

/**
 * Square's locations and catalog, fetched from the stand-in page by page and translated in the order
 * SquareProvider.getVendors follows, matched to the bundled content's Venues.
 */
@RunWith(RobolectricTestRunner::class)
class SquareTranslatorTest {

    init {
        StandInServer.start() // before the client reads the trust store the server writes
    }

    /**
     * It is declared after init, so it is built once the server is running.
     */
    private val client = OkHttpClient()

    /**
     * do-while makes the first request without a cursor. Paging stops only when cursorOf returns
     * null for a page, and the pages are returned in the order they were fetched.
     */
    private fun <T> pages(path: String, type: Class<T>, cursorOf: (T) -> String?): List<T> {
        val pages = ArrayList<T>()
        var cursor: String? = null
        do {
            // The path may already carry a query such as types=MODIFIER_LIST; toHttpUrl keeps it,
            // and the cursor is appended next to it.
            val url = "https://connect.squareup.com/v2/$path".toHttpUrl().newBuilder()
            cursor?.let { url.addQueryParameter("cursor", it) }
            val page = client.newCall(Request.Builder().url(url.build()).build()).execute()
                    .use { Gson().fromJson(it.body!!.string(), type) }
            pages += page
            cursor = cursorOf(page)
        } while (cursor != null)
        return pages
    }

    private fun vendors(): HashMap<String, Vendor> {
        val translator = SquareTranslator(RuntimeEnvironment.getApplication())
        // Only the translator's side effects are used here, so the return values of the location
        // and modifier steps are dropped.
        pages("locations", SquareResponses.Locations::class.java) { it.cursor }
                .forEach { translator.squareLocationToGCLocation(it) }
        pages("catalog/list?types=MODIFIER_LIST", SquareResponses.Modifiers::class.java) { it.cursor }
                .forEach { translator.squareModifiersToGCVariations(it) }
        // Image ids from every page are merged into one map before any item is translated, so an
        // item can use an image listed on a later page.
        val images = HashMap<String, String>()
        pages("catalog/list?types=IMAGE", SquareResponses.Images::class.java) { it.cursor }
                .forEach { images.putAll(translator.squareImagesToMap(it)) }
        val items = pages("catalog/list?types=ITEM", SquareResponses.Items::class.java) { it.cursor }
        // The two item pages ensure that the translation is exercised across pages and not on a
        // single reply.
        assertEquals(2, items.size)
        // Each call returns the vendor map so far, and only the last one is kept. It must already
        // hold the items of both pages, as the item sets checked below show.
        return items.map { translator.squareItemsToGCItems(it, images) }.last()
    }

    @Test
    fun theCatalogGivesTheActiveLocationsVendorsAtTheirVenuesWithTheItemsOfEveryPage() {
        val vendors = vendors()
        // L3 is inactive but still appears, so inactive locations are kept and flagged, not
        // dropped.
        assertEquals(mapOf("L1" to true, "L2" to true, "L3" to false), vendors.mapValues { it.value.isActive })
        val bar = vendors.getValue("L1")
        assertEquals(listOf("Main Stage Bar", "1", "À gauche de la grande scène", "detail_view_4_1_1_v1"),
                listOf(bar.title, bar.internalId, bar.subtitle, bar.image))
        assertEquals(48.1069 to -1.6790, bar.latitude to bar.longitude)
        // A location with no image of its own gets the placeholder's drawable name.
        assertEquals("ordering_vendor_placeholder", vendors.getValue("L3").image)
        // I4 (everywhere) and I5 (L1 and L3) come from the catalog's second page
        assertEquals(mapOf("L1" to setOf("I1", "I4", "I5"), "L2" to setOf("I2", "I3", "I4"), "L3" to setOf("I4", "I5")),
                vendors.mapValues { it.value.items!!.keys })
        val beer = bar.getVendorItem("I1")!!
        assertEquals(listOf("Beer", "Local blond ale on tap.", "https://connect.squareup.com/images/beer.png"),
                listOf(beer.title, beer.subtitle, beer.image))
    }

    @Test
    fun variationsArePricedFromTheCheapestAndModifierListsKeepTheirRanges() {
        val vendors = vendors()
        val beer = vendors.getValue("L1").getVendorItem("I1")!!
        // The item shows 350, and its variation V1 carries no price of its own while V2 carries
        // 250.
        assertEquals(Money(350, "EUR"), beer.price)
        // The item's own variations sit under this fixed key, next to the ids of its modifier
        // lists, such as ML2.
        val sizes = beer.variations!!.getValue("-1-variation-variation")
        // 1..1 means exactly one variation must be picked.
        assertEquals(1..1, sizes.rangePick)
        assertEquals(mapOf("V1" to null, "V2" to Money(250, "EUR")), sizes.choices.mapValues { it.value.price })

        // the burger's extras are optional (range unset: none to all), its disabled sauces are left out
        val burger = vendors.getValue("L2").getVendorItem("I2")!!
        assertEquals(setOf("ML2", "-1-variation-variation"), burger.variations!!.keys)
        val extras = burger.variations!!.getValue("ML2")
        // With no range set, the three extras give 0..3, from none of them up to all of them.
        assertEquals("Extras" to 0..3, extras.title to extras.rangePick)
        assertEquals(listOf(50, 100, 150), extras.choices.values.map { it.price!!.amount })
        assertEquals(Money(900, "EUR"), burger.price)

        // the fries' sauce is mandatory: its choice adds its price on the detail, not in the item's
        val fries = vendors.getValue("L2").getVendorItem("I3")!!
        assertEquals(1..1, fries.variations!!.getValue("ML1").rangePick)
        assertEquals(Money(300, "EUR"), fries.price)
        // An item that is not sold at a location is not found there, so the lookup returns null.
        assertNull(vendors.getValue("L2").getVendorItem("I1"))
    }

    @Test
    fun aModifierListWithoutChoicesDoesNotStopTheOthers() {
        // ML8 has an empty modifier array, and ML9 has one modifier.
        val modifiers = Gson().fromJson("""{"objects": [{"id": "ML8", "modifier_list_data": {"name": "Sauces", "modifiers": []}},
            {"id": "ML9", "modifier_list_data": {"name": "Extras", "modifiers": [{"id": "M9", "modifier_data": {"name": "Onions"}}]}}]}""",
            SquareResponses.Modifiers::class.java)
        // Both ids come back, so the empty list neither stops the translation nor drops ML9.
        assertEquals(setOf("ML8", "ML9"), SquareTranslator(RuntimeEnvironment.getApplication()).squareModifiersToGCVariations(modifiers).keys)
    }
}
