package com.allevan.android.goevent.modules.ordering.provider.square

import android.content.Context
import com.allevan.android.goevent.gcframework.sqlite.GCCursor
import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils
import com.allevan.android.goevent.goframework.manager.GOImageManager
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.modules.ordering.model.Choice
import com.allevan.android.goevent.modules.ordering.model.ItemVariation
import com.allevan.android.goevent.modules.ordering.model.Money
import com.allevan.android.goevent.modules.ordering.model.Vendor
import com.allevan.android.goevent.modules.ordering.model.VendorItem
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareItem
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareModifierChoice
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareMoney
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareResponses
import java.util.Locale

/**
 * This class translates the Square responses into their equivalent in the Go generic Order API
 */
class SquareTranslator constructor(val context: Context?) {

    private val variations = HashMap<String, ItemVariation>()

    private val vendors = HashMap<String, Vendor>()

    // Cheapest choice of each modifier list, keyed by choice id
    private val modifierChoices = HashMap<String, SquareModifierChoice>()

    // Sum of the cheapest choices of the mandatory modifiers of the last translated item
    private var modifierTotal: Int = 0

    /**
     * Builds the item's enabled modifier variations, plus a single variation holding the item's
     * own choices priced relative to the cheapest one.
     */
    private fun getItemVariations(item: SquareItem):
            HashMap<String, ItemVariation> {
        val variations = HashMap<String, ItemVariation>()
        // Reset per item, so the total only covers the modifiers of the item being translated.
        modifierTotal = 0

        item.itemData?.itemModifiers?.forEach { modifier ->
            val id = modifier.id
            val enabled = modifier.enabled
            if (id == null || enabled != true) return@forEach

            val variation = this.variations[id]?.copy() ?: return@forEach

            variation.apply {
                rangePick = when {
                    // A negative start or a non-positive end means no usable range, so any count
                    // from none up to every choice is allowed.
                    modifier.range.start < 0 || modifier.range.last <= 0 -> 0..choices.size
                    else -> modifier.range
                }
            }

            // Only modifiers with a minimum pick above zero are mandatory. Only each list's
            // cheapest choice is in modifierChoices, so the cheapest choice is what gets counted;
            // the item's price leaves it out, as the detail ticks that choice and adds its price.
            if (variation.rangePick.first > 0) {
                variation.choices.values.forEach { choice ->
                    val modifierChoice = modifierChoices[choice.id]
                    if (modifierChoice != null) {
                        modifierTotal += modifierChoice.choiceData?.money?.amount ?: 0
                    }
                }
            }

            variations[id] = variation

        }

        val variation = item.itemData?.itemVariation
        if (variation == null || variation.size < 1) return variations

        // One "-variation" is appended per choice, so an item with 3 choices gets the id
        // "-1-variation-variation-variation".
        var generatedId = "-1"
        val choices = LinkedHashMap<String, Choice>()
        // Sorting ascending puts the cheapest choice first; choices with no amount sort before any
        // priced one.
        val sorted = variation.sortedBy { it.choiceData?.money?.amount }
        // The cheapest choice is the baseline the other choices are priced against.
        val free = sorted[0]

        sorted.forEach { choice ->
            val choiceId = choice.id
            val name = choice.choiceData?.name
            if (choiceId == null
                    || name == null) {
                generatedId += "-variation"
                return@forEach
            }
            if (free == choice) {
                choices[choiceId] = Choice(choiceId, "0", name,
                        choice.choiceData?.money.toMoney())
                generatedId += "-variation"
                return@forEach
            }
            // The price is relative to the cheapest choice: with choices at 300 and 500, the
            // second one costs 200 extra.
            val price = (choice.choiceData?.money?.amount ?: 0) - (free.choiceData?.money?.amount
                    ?: 0)
            val money = SquareMoney(price, choice.choiceData?.money?.currency)
            choices[choiceId] = Choice(choiceId, "0", name,
                    money.toMoney())
            generatedId += "-variation"
        }

        // The baseline choice ends up with no price, so it adds nothing on top of the item price.
        free.id?.let { choices[it] }?.apply { this.price = null }

        // The item's own choices are a single pick: exactly one must be chosen.
        variations[generatedId] =
                ItemVariation(generatedId, null, "", choices, 1, 1)

        return variations
    }

    /**
     * Transforms the images from the Square API to a common hashmap.
     *
     * @param squareImages the square response
     * @return a hash map with ids mapped to uri's
     */
    fun squareImagesToMap(squareImages: SquareResponses.Images): HashMap<String, String> {
        val images = HashMap<String, String>()

        squareImages.images?.forEach { image ->
            val uri = image.imageData?.url
            val id = image.id

            if (uri != null && id != null) {
                images[id] = uri
            }
        }

        return images
    }

    /**
     * Transforms the items from the Square API the Go common one
     *
     * @param squareItems the square response
     * @return a hash map with ids mapped to the venues data (templates and it's items)
     */
    fun squareItemsToGCItems(squareItems: SquareResponses.Items, images: HashMap<String,
            String>): HashMap<String, Vendor> {
        squareItems.items?.forEach { item ->

            val id = item.id
            val data = item.itemData
            val name = data?.name

            // Items without an id, data or name are skipped entirely.
            if (id == null || data == null || name == null) return@forEach

            // The image is left null when the item has no image id or the id is not in the map.
            val img = item.imageID?.let { images[it] }
            val variations = getItemVariations(item)
            // The cheapest variation's price alone: a mandatory modifier's choice adds its own
            // price on the item's detail, where one is always ticked, as Square prices it.
            val price = data.defaultPrice?.amount ?: 0
            val description = data.description

            addItemToVendors(item.presentAtAllLocation, item.presentAtLocations,
                    VendorItem(id, null, name, description, img, null,
                            Money(price, data.defaultPrice?.currency ?: ""), variations))
        }
        return vendors
    }

    /**
     * Transforms a location from the Square API the Go common one
     *
     * @param squareLocations the square response
     * @return a hash map with ids mapped to the venues data (templates and it's items)
     */
    fun squareLocationToGCLocation(squareLocations: SquareResponses.Locations):
            HashMap<String, Vendor> {
        squareLocations.locations?.apply {
            val db = GOSQLiteProvider.getInstance(context).database
            val venues = String.format(
                    Locale.US,
                    "SELECT Venues._id                 AS Id, Venues.title             AS Title, Venues.subtitle         AS Subtitle, Venues.photo_suffix AS PhotoSuffix, Venues.gps_latitude     AS Latitude, Venues.gps_longitude    AS Longitude, Venues.ordering_location_id AS OrderingLocationId FROM Venues"
            )

            val venueCursor = GCSQLiteUtils.rawQuery(db, venues)
            // Locations with a blank name or id are dropped before matching against venues.
            val iterator = this.filter {
                !(it.name.isNullOrBlank() || it.id.isNullOrBlank())
            }.iterator()

            while (iterator.hasNext()) {
                val location = iterator.next()
                val id = location.id ?: continue

                // These stay null when no venue matches, and localId then becomes the string
                // "null" in the vendor.
                var localId: Int? = null
                var photoSuffix: String? = null
                var photoURI: String? = null
                var subtitle: String? = null
                var latitude: Double? = null
                var longitude: Double? = null

                // Every venue row is scanned; if several rows share the ordering location id, the
                // last one wins.
                while (venueCursor.moveToNext()) {
                    val locationId = GCCursor.getString(venueCursor, "OrderingLocationId") ?: continue
                    if (locationId != location.id) continue
                    latitude = GCCursor.getDouble(venueCursor, "Latitude")
                    longitude = GCCursor.getDouble(venueCursor, "Longitude")
                    photoSuffix = GCCursor.getString(venueCursor, "PhotoSuffix")
                    subtitle = GCCursor.getString(venueCursor, "Subtitle")
                    localId = GCCursor.getInt(venueCursor, "Id")

                    photoURI = photoSuffix?.let {
                        GOImageManager
                                .from(context)
                                .getGomanagerPhotoName(
                                        GOImageManager.PhotoType.DETAIL_VIEW,
                                        4,
                                        localId!!,
                                        GOImageManager.PhotoNumber.PHOTO_1,
                                        it
                                )
                    }
                }

                // Entries are keyed by the Square location id, which addItemToVendors later uses
                // to find the vendor.
                vendors[id] = Vendor(
                        location.id,
                        localId.toString(),
                        location.name ?: throw NullPointerException(),
                        subtitle,
                        photoURI,
                        photoSuffix,
                        latitude,
                        longitude,
                        LinkedHashMap(),
                        location.status == "ACTIVE")

                // Rewind before the first row so the next location scans every venue
                venueCursor.moveToPosition(-1)
            }

            // The cursor is shared by every location, so it is closed only after all of them are
            // done.
            venueCursor.close()
        }
        return vendors
    }

    fun squareModifiersToGCVariations(squareModifiers: SquareResponses.Modifiers):
            HashMap<String, ItemVariation> {
        squareModifiers.modifiers?.forEach { modifier ->
            val choices = LinkedHashMap<String, Choice>()
            val modifierLists = modifier.modifierListData
            modifierLists?.choices?.run {
                this.sortedBy { it.choiceData?.money?.amount }.apply {
                    // The cheapest choice of each list is recorded for the mandatory-modifier
                    // total. An empty choices list records none.
                    this.firstOrNull()?.id?.let { modifierChoices[it] = this[0] }
                }
            }?.forEach { choice ->
                val name = choice.choiceData?.name
                val id = choice.id
                if (name != null && id != null) {
                    // Choices without a name or id are left out.
                    choices[id] = Choice(id, null, name, choice.choiceData?.money?.toMoney())
                }
            }
            val modifierName = modifierLists?.name

            val id = modifier.id

            // The choices are still built and the cheapest one is still recorded before an unnamed
            // modifier is skipped here.
            if (modifierName == null || id == null || modifierLists == null) return@forEach
            val range = modifierLists.selectionRange
            // The selection range is kept as the minimum and maximum number of choices that can be
            // picked.
            variations[id] = ItemVariation(id, null, modifierName, choices, range.first,
                    range.last)
        }

        return variations
    }

    /**
     * Adds the item to the vendor based on the available locations
     *
     * @param prensentAtAll whether or not is present at all locations
     * @param locations the locations array
     * @param item the item itself
     */
    private fun addItemToVendors(prensentAtAll: Boolean?,
                                 locations: List<String>?,
                                 item: VendorItem) {
        // Items only reach vendors that already exist, so locations must be translated before
        // items.
        if (prensentAtAll == true) {
            // The values are copied into a list before items are added to each vendor.
            vendors.values.toList().forEach { venue ->
                venue.items?.put(item.id, item)
            }
        } else {
            locations?.forEach { location ->
                vendors[location]?.items?.put(item.id, item)
            }
        }
    }

    private fun SquareMoney?.toMoney() : Money? {
        val amount = this?.amount
        val currency = this?.currency

        // Both an amount and a currency are needed; otherwise there is no money value.
        if (amount == null || currency == null) {
            return null
        }

        return Money(amount, currency)
    }

}
