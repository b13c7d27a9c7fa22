/*
 * Shows one vendor item with its variation choices, a quantity counter and a live price, and
 * either adds it to the activity's current order or edits an existing order line. onCreate picks
 * the mode: vendor and item come from the arguments for a new line, or are looked up from the
 * activity's current order when an order item is passed in. onCreateView builds one variation cell
 * per variation. Changes to the cells or the counter feed updatePrice, which keeps totalPrice (the
 * unit price) that addToOrder and updateOrder copy into the order. The menu bar is reapplied on
 * view creation, resume and activation.
 */
package com.allevan.android.goevent.modules.ordering

import android.app.AlertDialog
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.allevan.android.goevent.R
import com.allevan.android.goevent.databinding.OrderingItemDetailViewBinding
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.ordering.model.Money
import com.allevan.android.goevent.modules.ordering.model.OrderItem
import com.allevan.android.goevent.modules.ordering.model.Vendor
import com.allevan.android.goevent.modules.ordering.model.VendorItem
import com.allevan.android.goevent.modules.ordering.view.CounterView
import com.allevan.android.goevent.modules.ordering.view.ItemVariationCell
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import java.util.HashMap
import java.util.Locale

class OrderingItemDetailFragment : GOFragment() {
    private var vendor: Vendor? = null
    private var vendorItem: VendorItem? = null
    private var orderItem: OrderItem? = null

    private var counter: CounterView? = null
    private var priceText: TextView? = null

    private var basePrice: Money? = null
    private var totalPrice: Money? = null

    /**
     * The host activity; it owns the current order, the vendor list and the order mutations that
     * this fragment calls.
     */
    private var activity: MainMobileActivity? = null

    /**
     * True only when an order item was passed in; it switches the view to edit mode with a trash
     * button, an update action and restored selections.
     */
    private var isEditing = false
    /**
     * One cell per vendor item variation, in the order they were added to the layout; all price
     * and selection logic reads the checked choices from here.
     */
    private val variationCells = ArrayList<ItemVariationCell>()

    /**
     * Builds the selections map from variation id to checked choice ids; a variation with nothing
     * checked maps to an empty list. Nothing happens if the item id, title, quantity or unit price
     * is missing.
     */
    private fun addToOrder() {
        val selections = HashMap<String, ArrayList<String>>()
        for (cell in variationCells) {
            val selectedChoices = ArrayList<String>()
            for (choice in cell.checkedSequence) {
                choice.choice?.id?.let {
                    selectedChoices.add(it)
                }
            }
            selections[cell.variation.id] = selectedChoices
        }

        val vendorItemId = vendorItem?.id
        val vendorItemName = vendorItem?.title
        val quantity = counter?.currentCount
        val price = totalPrice

        if (vendorItemId != null && vendorItemName != null && quantity != null && price != null) {
            val item = OrderItem(
                vendorItemId = vendorItemId,
                title = vendorItemName,
                itemVariations = selections,
                quantity = quantity,
                price = price
            )
            // With no current order, or one from the same vendor, the item is added at once and
            // the screen pops.
            activity?.apply {
                currentOrder?.apply {
                    // The current order belongs to another vendor: ask before adding
                    if (vendorId != vendor?.id) {
                        val textManager = GOTextManager.from(context)
                        val alert = AlertDialog.Builder(getActivity())
                        alert.setTitle(textManager.getString(250021))
                        alert.setMessage(textManager.getString(250022))

                        alert.setPositiveButton(textManager.getString(250023)) { _, _ ->
                            activity?.addToOrder(vendor?.id, item)
                            activity?.onBackPressed()
                        }
                        alert.setNegativeButton(textManager.getString(250024)) { dialog, _ ->
                            dialog.dismiss()
                        }

                        alert.create().show()
                        // apply is inline, so this return leaves addToOrder and skips the direct
                        // add below; the add then happens only if the dialog is confirmed.
                        return
                    }
                }
                activity?.addToOrder(vendor?.id, item)
                activity?.onBackPressed()
            }

        }
    }

    private fun restoreSelections(variations: HashMap<String, ArrayList<String>>) {
        variationCells.forEach { cell ->
            val selections = variations[cell.variation.id] ?: listOf()
            cell.setSelected(selections)
        }
    }

    /**
     * Changes the existing order item in place rather than creating a new one, then asks the
     * activity to refresh the order.
     */
    private fun updateOrder() {
        val selections = HashMap<String, ArrayList<String>>()
        // The metrics event is sent before the null checks, so it is recorded even if the update
        // is skipped.
        GOMetricsManager.from(context).sendEvent(
            "ordering_update",
            "update_order_click",
            orderItem?.vendorItemId,
            null
        )

        for (cell in variationCells) {
            val selectedChoices = ArrayList<String>()
            for (choice in cell.checkedSequence) {
                choice.choice?.let { selectedChoices.add(it.id) }
            }
            selections[cell.variation.id] = selectedChoices
        }

        val vendorItemId = vendorItem?.id
        val vendorItemName = vendorItem?.title
        val quantity = counter?.currentCount
        val price = totalPrice

        // The item id and title are only checked here, not written, since the edited line keeps
        // its own item reference.
        if (vendorItemId != null && vendorItemName != null && quantity != null && price != null) {
            orderItem?.apply {
                this.quantity = quantity
                this.price = price
                itemVariations = selections
            }
            activity?.updateCurrentOrder()
            activity?.onBackPressed()
        }
    }

    private fun calculateExtrasPrice(): Money? {
        val choices = variationCells.asSequence().map { cell ->
            cell.checkedSequence.mapNotNull { choice -> choice.choice }
        }.flatten()
        // No priced choice checked (none, or only a baseline one): no extras to sum.
        return if (choices.none { it.price != null }) null else Ordering.Calculator.choicesPrice(choices)
    }

    /**
     * Label is "vendorId/vendorItemId". For a new item orderItem is null, and String.format prints
     * a null argument as "null", e.g. "v1/null".
     */
    private fun sendCloseEvent() {
        val metricsManager = GOMetricsManager.from(context)
        val label = String.format("%s/%s", vendor?.id, orderItem?.vendorItemId)
        metricsManager.sendEvent(
            "ordering",
            "item_detail_close_click",
            label,
            null
        )
    }

    override fun getMetricsViewName(): String {
        return String.format(Locale.US, "/ordering/edit_item_detail")
    }

    /**
     * totalPrice keeps the unit price (base plus extras), while the text shows unit times
     * quantity. Example: base 5.00, extras 1.50, count 2 gives totalPrice 6.50 and displays 13.00.
     * While basePrice is still null nothing changes.
     */
    private fun updatePrice() {
        val quantity = counter?.currentCount
        var price = basePrice
        if (quantity != null && price != null) {
            val extras = calculateExtrasPrice()
            if (extras != null) {
                price += extras
            }
            totalPrice = price
            price *= quantity
            priceText?.text = price.priceToString
        }
    }

    /**
     * The menu bar is shared, so the title and hidden right button are set again each time this
     * screen is shown.
     */
    private fun updateMenuBar() {
        val menuBar = menuBar
        menuBar?.apply {
            mRightButton?.visibility = View.INVISIBLE
        }

        menuBar?.apply {
            setCenterView(
                TextView(context).apply {
                    text = vendor?.title
                    // The setTextAppearance(int) overload exists only from API 23; older versions
                    // need the Context form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        setTextAppearance(R.style.FontTextReading_Bold)
                    } else {
                        setTextAppearance(context, R.style.FontTextReading_Bold)
                    }
                    setTextColor(GOColorManager.from(context).getColor("button_text"))
                }
            )
        }
    }

    /**
     * Routes back through the left menu button so it is handled the same way as a tap on it;
     * returning true marks the event as consumed.
     */
    override fun onBackPressed(): Boolean {
        menuBar?.mLeftButton?.callOnClick()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity = getActivity() as MainMobileActivity

        // vendor is still null on first creation, so the vendor and item are read from the
        // arguments here.
        if (vendor == null) {
            vendor = arguments?.getParcelable("com.allevan.android.goevent.modules.ordering.OrderingVendorItemsFragment.VENDOR")
            vendorItem = arguments?.getParcelable("com.allevan.android.goevent.modules.ordering.OrderingVendorItemsFragment.VENDOR_ITEM")
        }

        orderItem = arguments?.getParcelable("com.allevan.android.goevent.modules.ordering.OrderingCartFragment.ORDER_ITEM")
        // Edit mode: the vendor comes from the activity's current order instead, and the item is
        // looked up by the order item's id.
        orderItem?.let {
            vendor = activity?.vendorList?.get(activity?.currentOrder?.vendorId)
            vendorItem = findVendorItem(it)
            isEditing = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: OrderingItemDetailViewBinding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.ordering_item_detail_view,
                null,
                false
            )

        val context = context

        binding.vendorItem = vendorItem
        val variations = vendorItem?.variations?.values
        // Cell and counter listeners can fire while selections and counts are restored below.
        // basePrice is not set until later, so those calls leave the price untouched until the
        // explicit updatePrice at the end.
        if (!variations.isNullOrEmpty() && context != null) {
            val parent = binding.requiredVariationLinearLayout
            for (variation in variations.toList()) {
                val cell = ItemVariationCell(variation, context)
                variationCells.add(cell)
                cell.setOnChange {
                    updatePrice()
                }
                parent.addView(cell)
            }
        }

        counter = binding.counter
        // The counter is reset first, so edit mode's setCount below starts from a known state.
        counter?.reset()
        counter?.setOnChange {
            updatePrice()
        }

        binding.addToOrder.apply {
            text = GOTextManager.from(context).getString(250015)
        }
        binding.itemDetailDescription.text = vendorItem?.subtitle
        binding.addToOrderLayout.setOnClickListener {
            addToOrder()
        }

        if (isEditing) {
            binding.trashButton.visibility = View.VISIBLE
            binding.trashButton.setColorFilter(GOColorManager.from(context).getColor("application_general_background"), PorterDuff.Mode.SRC_ATOP)
            binding.trashButton.setOnClickListener {
                GOMetricsManager.from(context).sendEvent(
                    "ordering_update",
                    "remove_click",
                    orderItem?.vendorItemId,
                    null
                )
                activity?.deleteOrderItem(orderItem)
                activity?.onBackPressed()
            }

            orderItem?.quantity?.let {quantity ->
                counter?.setCount(quantity)
            }
            orderItem?.itemVariations?.let { variations ->
                restoreSelections(variations)
            }

            // A view holds a single click listener, so this replaces the addToOrder listener set
            // above.
            binding.addToOrderLayout.setOnClickListener {
                updateOrder()
            }

            binding.addToOrder.apply {
                text = GOTextManager.from(context).getString(250033)
            }

            menuBar?.apply {
                // In edit mode the left button shows the same text id as the dialog's negative
                // button, and onBackPressed triggers it too.
                overrideLeftButtonForClick(TextView(context).apply {
                    text = GOTextManager.from(context).getString(250024)
                    setTextColor(GOColorManager.from(context).getColor("button_text"))
                    gravity =  Gravity.CENTER
                    setPadding(16,16,16,16)
                })
            }
        }

        priceText = binding.currentPriceText

        // Must be set before updatePrice, or the price text would stay empty.
        basePrice = vendorItem?.price
        updatePrice()
        updateMenuBar()

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        sendCloseEvent()
    }

    override fun onFragmentActive() {
        super.onFragmentActive()
        updateMenuBar()
    }

    override fun onResume() {
        super.onResume()
        updateMenuBar()
    }

    /**
     * Returns null if there is no current order, its vendor is not in the vendor list, or that
     * vendor has no item with the order item's id.
     */
    private fun findVendorItem(orderItem: OrderItem?): VendorItem? {
        val vendor = activity?.vendorList?.get(activity?.currentOrder?.vendorId)
        return orderItem?.vendorItemId?.let {
            vendor?.getVendorItem(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
