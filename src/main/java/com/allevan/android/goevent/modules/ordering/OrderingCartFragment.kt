/*
 * Shows the current order's items as a swipe-to-delete list with subtotal, tax, tip and total
 * labels, lets the user pick one of four configured tip rates, and runs a card payment. The order
 * and its item list come from MainMobileActivity in onCreate, onResume and updateCartIfNeeded, and
 * orderItems is set to the order's own itemsList, so removals here edit the order itself. Checkout
 * appends a tip item to the order and hands the order to ProviderManager. Card-entry results are
 * read in onActivityResult, which either sends the nonce to processPayment or calls
 * removeTipFromOrder. Every total label is written only by updateTotals, from the items and
 * tipPercentage.
 */
package com.allevan.android.goevent.modules.ordering

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.databinding.OrderingCartLayoutBinding
import com.allevan.android.goevent.gcframework.widget.StatefulView
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.widget.recycler.CellDividerItemDecoration
import com.allevan.android.goevent.modules.ordering.adapter.CartItemAdapter
import com.allevan.android.goevent.modules.ordering.helper.RecyclerItemTouchHelper
import com.allevan.android.goevent.modules.ordering.listener.CartItemClickListener
import com.allevan.android.goevent.modules.ordering.model.Money
import com.allevan.android.goevent.modules.ordering.model.Order
import com.allevan.android.goevent.modules.ordering.model.OrderItem
import com.allevan.android.goevent.modules.ordering.model.getTax
import com.allevan.android.goevent.modules.ordering.model.getTip
import com.allevan.android.goevent.modules.ordering.model.sum
import com.allevan.android.goevent.modules.ordering.provider.ProviderManager
import com.allevan.android.goevent.modules.ordering.provider.square.SquareProvider
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareTransactionResponse
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import sqip.Callback
import sqip.CardEntry
import sqip.CardEntryActivityResult

/**
 * Implements the swipe listener so that RecyclerItemTouchHelper can report swiped rows to
 * onSwiped.
 */
class OrderingCartFragment : GOFragment(), RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    override fun getMetricsViewName() = "/ordering/my_cart"

    private var cartAdapter: CartItemAdapter? = null
    /**
     * After each bind this is the same list object as order.itemsList, so edits here change the
     * order; it stays null until onCreateView runs.
     */
    private var orderItems: MutableList<OrderItem>? = null
    private var mainActivity: MainMobileActivity? = null
    private var order: Order? = null
    private var binding: OrderingCartLayoutBinding? = null
    /**
     * Tip rate as a fraction of the taxed subtotal, for example 0.15 for 15%, parsed from the
     * chosen radio button's entry and copied into order.tipPercentage.
     */
    private var tipPercentage = 0f
    /**
     * Last tip item that the checkout button appended to the order.
     */
    private var tipItem: OrderItem? = null

    /**
     * Routes item-click navigation from the adapter to this fragment's startFragment.
     */
    private val cartItemClickListener = object : CartItemClickListener() {
        override fun startFragment(fragmentClass: Class<out GOFragment>, args: Bundle) {
            startFragment(this@OrderingCartFragment, fragmentClass, args)
        }
    }

    /**
     * Adds up ItemTotalMapper's price-times-quantity for each item; the result is null only when
     * orderItems is null, so callers skip their work before the list is bound.
     */
    private fun calculateSubtotal(): Money? = orderItems
            ?.asSequence()
            ?.map(ItemTotalMapper)
            ?.filterNotNull()
            ?.sum()

    /**
     * Throws NumberFormatException if the entry is not a number; it keeps the field and the
     * order's copy in step, so later tip amounts use the same rate.
     */
    private fun updateTipPercentage(tipString: String) {
        tipPercentage = tipString.toFloat()
        order?.tipPercentage = tipPercentage
    }

    /**
     * Leaves the labels untouched when there is no item list. Tax and tip come from the same
     * subtotal, and the tip is taken on the taxed amount: with tipPercentage 0.15, the tip label
     * shows getTip(0.15) of subtotal.withTax().
     */
    private fun updateTotals() {
        val subtotal = calculateSubtotal() ?: return
        binding?.subtotalAmountTextview?.text = subtotal.priceToString

        val tax = subtotal.getTax()
        binding?.apply {
            // A zero tax hides both the tax label and its amount instead of showing zero.
            if (tax.amount == 0) {
                taxAmountTextview.visibility = View.GONE
                taxTextview.visibility = View.GONE
            } else {
                taxAmountTextview.visibility = View.VISIBLE
                taxTextview.visibility = View.VISIBLE
                taxAmountTextview.text = tax.priceToString
            }

            tipTotalAmountTextview.text = subtotal.withTax().getTip(tipPercentage).priceToString
            // The cart total comes from Ordering.Calculator, called with 0f as its second argument
            // and the same tip rate, not from adding up the labels above.
            cartTotalAmountTextview.text = Ordering.Calculator.finalPrice(subtotal, 0f, tipPercentage).total.priceToString
        }
    }

    /**
     * Every result is handed to Square's CardEntry, which calls back with a success, a cancel or
     * some other outcome.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        CardEntry.handleActivityResult(data, object : Callback<CardEntryActivityResult> {
            override fun onResult(result: CardEntryActivityResult) {
                // Success swaps the cart views for the loading state and passes the card nonce on
                // to processPayment; nothing here shows the cart views again.
                if (result.isSuccess) {
                    binding?.stateView?.let {
                        // Show the loading state while the payment is processed
                        it.state = StatefulView.STATE_LOADING
                        it.loadingText = GOTextManager.from(context).getString(250069)
                        it.visibility = View.VISIBLE
                        binding?.cartRecycler?.visibility = View.GONE
                        binding?.totalSummaryLayout?.visibility = View.GONE
                        binding?.checkoutButton?.visibility = View.GONE
                    }
                    val nonce = result.successValue.nonce
                    processPayment(nonce)
                } else if (result.isCanceled) {
                    context?.let {
                        order?.removeTipFromOrder(it)
                    }
                } else {
                    val bundle = Bundle()
                    context?.let { context ->
                        order?.removeTipFromOrder(context)
                    }
                    bundle.putString("ERROR_KEY", OrderingConfirmationFragment.ErrorViewType.Payment.toString())
                    startFragment(this@OrderingCartFragment, OrderingConfirmationFragment::class.java, bundle)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if any other activity hosts this fragment; it registers itself
        // with the activity as the current cart.
        mainActivity = activity as MainMobileActivity
        mainActivity?.setCurrentCartFragment(this)
        order = mainActivity?.currentOrder
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate<OrderingCartLayoutBinding>(inflater, R.layout.ordering_cart_layout, container, false)
        // The adapter is created without data; the items are handed over by setting
        // binding.orderItemsList below.
        cartAdapter = CartItemAdapter(null, cartItemClickListener, this)
        binding?.cartRecycler?.apply {
            setAdapter(cartAdapter)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(false)
            addItemDecoration(CellDividerItemDecoration(context))
        }

        val textManager = GOTextManager.from(context)

        orderItems = order?.itemsList
        binding?.orderItemsList = orderItems

        // Passes ItemTouchHelper.LEFT as the swipe direction and this fragment as the listener,
        // whose onSwiped removes the row.
        val itemTouchHelper = ItemTouchHelper(RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this))
        itemTouchHelper.attachToRecyclerView(binding?.cartRecycler)

        // The text entry must list at least four comma-separated numbers or subList throws. Only
        // the first four are used, one per radio button, and their order matters because the index
        // ties each entry to a button.
        val tipPercentages = textManager.getString(250060).split(",").subList(0, 4)


        binding?.apply {
            subtotalTextview.text = textManager.getString(250026)
            taxTextview.text = textManager.getString(250027)
            tipTextview.text = textManager.getString(250061)
            tipTotalTextview.text = textManager.getString(250061)
            cartTotalTextview.text = textManager.getString(250037)
            checkoutButton.text = textManager.getString(250020)
            // Each tap appends a new tip item with quantity 1, priced at the current rate on the
            // taxed subtotal, and then hands the order to the payment provider; nothing happens
            // when the order or the item list is missing.
            checkoutButton.setOnClickListener {
                val order = order ?: return@setOnClickListener
                val subtotal = calculateSubtotal() ?: return@setOnClickListener
                // The tip is added to the order as an extra item before checkout
                val menuId = ""
                val checkoutDescription = textManager.getString(250061)
                val customizationsMap = HashMap<String, ArrayList<String>>()
                val tipAmount = subtotal.withTax().getTip(tipPercentage)
                tipItem = OrderItem(menuId, checkoutDescription, customizationsMap, 1, tipAmount)
                tipItem?.let { order.itemsList.add(it) }
                ProviderManager.from(context).processOrder(order, activity)
            }
        }

        // Shows and labels the first four radio group children in entry order. An entry of 0 shows
        // a text string instead of a percentage, and 0.15 becomes 15%; toInt drops any fraction,
        // so 0.175 reads 17%.
        tipPercentages.forEachIndexed { index, tip ->
            val percentage = tip.toFloat()

            binding?.tipRadioGroup?.getChildAt(index)?.let {
                it.visibility = View.VISIBLE
                val percentText = if (percentage == 0f) {
                    textManager.getString(250062)
                } else {
                    val formatted = (percentage * 100).toInt().toString()
                    "$formatted%"
                }
                (it as RadioButton).text = percentText
            }
        }

        // Must list the buttons in the same order as the group's children, so that an index picks
        // the matching tip entry.
        val tipButtons = listOf(
                binding?.radioButton1,
                binding?.radioButton2,
                binding?.radioButton3,
                binding?.radioButton4
        )

        // Recolours every button on each change, so the checked one turns white on the selected
        // segment's colour and the rest return to the text colour on no background.
        binding?.tipRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            tipButtons.forEachIndexed { index, button ->

                when (button?.isChecked) {
                    true -> button.setTextColor(GOColorManager.from(context).getColor("white"))
                    false -> button.setTextColor(GOColorManager.from(context).getColor("text"))
                    null -> {}
                }
                button?.setBackgroundColor(if (button.isChecked) GOColorManager.from(context).getColor("segmented_selected_background") else Color.TRANSPARENT)

                // Only the newly checked button updates the rate and the totals, using the entry
                // at its own index.
                if (button?.id == checkedId) {
                    updateTipPercentage(tipPercentages[index])
                    updateTotals()
                }
            }
        }

        // Sets the rate before the first totals, so the initial tip uses the first entry even if
        // no change event fires.
        updateTipPercentage(tipPercentages.first())

        tipButtons.first()?.let {
            // Checking the first button after the listener is attached makes the listener colour
            // it as selected.
            binding?.tipRadioGroup?.check(it.id)
        }

        updateTotals()
        updateMenuBar()

        // Success state, hidden until a payment is being processed
        binding?.stateView?.state = StatefulView.STATE_CONTENT
        binding?.stateView?.visibility = View.GONE

        return binding?.root
    }

    override fun onFragmentActive() {
        super.onFragmentActive()
        updateMenuBar()
    }

    override fun onResume() {
        super.onResume()
        // Picks up the activity's current order on every resume; orderItems is not read again
        // here.
        order = mainActivity?.currentOrder
        updateMenuBar()
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int) {
        if (viewHolder is CartItemAdapter.OrderViewHolder) {
            // Reading, removing and notifying all use adapterPosition before the adapter learns of
            // the removal, so all three refer to the same row.
            val item = orderItems?.get(viewHolder.adapterPosition)
            orderItems?.removeAt(viewHolder.adapterPosition)
            mainActivity?.deleteOrderItem(item)
            cartAdapter?.notifyItemRemoved(viewHolder.adapterPosition)
            updateTotals()
            // Logs vendorId/vendorItemId as the label; a missing value is written as null inside
            // the string.
            GOMetricsManager.from(context).sendEvent("ordering", "checkout_item_remove_swipe", "${order?.vendorId}/${item?.vendorItemId}", null)

            // Leaves the screen once the last item is removed.
            if (orderItems != null && orderItems?.isEmpty() == true) {
                mainActivity?.onBackPressed()
            }
        }
    }

    /**
     * Rebuilds the adapter and binds it to the activity's current order. It backs out when there
     * is no order, and updateTotals then returns early because orderItems is null.
     */
    fun updateCartIfNeeded() {
        cartAdapter = CartItemAdapter(null, cartItemClickListener, this)
        binding?.cartRecycler?.apply {
            setAdapter(cartAdapter)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(false)
            // The divider decoration is added once to the RecyclerView.
            if (itemDecorationCount == 0) addItemDecoration(CellDividerItemDecoration(context))
        }
        order = mainActivity?.currentOrder
        orderItems = order?.itemsList
        if (order == null) {
            mainActivity?.onBackPressed()
        }
        binding?.orderItemsList = orderItems
        cartAdapter?.notifyDataSetChanged()

        updateTotals()
    }

    /**
     * Sends the order and the card nonce to SquareProvider; the callback builds the confirmation
     * arguments and always ends on OrderingConfirmationFragment.
     */
    private fun processPayment(nonce: String) {
        SquareProvider.from(context).processFinalOrder(order, nonce, { paymentResponse ->
            val bundle = Bundle()

            // No response or an empty error list goes to the success path; any errors choose
            // Payment when one is a payment method error, otherwise Order.
            val error = when {
                paymentResponse == null -> null
                paymentResponse.errors?.isNotEmpty() == true -> OrderingConfirmationFragment.ErrorViewType.Payment.takeIf {
                    paymentResponse.errors!!.any {
                        it.category == SquareTransactionResponse.ErrorType.PAYMENT_METHOD_ERROR.toString()
                    }
                } ?: OrderingConfirmationFragment.ErrorViewType.Order
                else -> null
            }

            // Errors carry only ERROR_KEY. Success carries the order under ORDER_KEY and the
            // response under TRANSACTION_PAYLOAD_KEY, which is null when no response came back.
            if (error != null) {
                bundle.putString("ERROR_KEY", error.toString())
            } else {
                bundle.putParcelable("ORDER_KEY", order)
                bundle.putParcelable("TRANSACTION_PAYLOAD_KEY", paymentResponse)
            }

            // removeTipFromOrder runs in every outcome, after the bundle has been filled.
            context?.let { context ->
                order?.removeTipFromOrder(context)
            }

            startFragment(this@OrderingCartFragment, OrderingConfirmationFragment::class.java, bundle)
        })
    }

    /**
     * Hides the right button and puts a bold title TextView in the centre of the menu bar.
     */
    private fun updateMenuBar() {
        menuBar?.mRightButton?.visibility = View.INVISIBLE
        menuBar?.setCenterView(
                TextView(context).apply {
                    text = GOTextManager.from(context).getString(250039)
                    // setTextAppearance(int) exists from API 23; older versions need the
                    // deprecated form that takes a context.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        setTextAppearance(R.style.FontTextReading_Bold)
                    } else {
                        @Suppress("DEPRECATION")
                        setTextAppearance(context, R.style.FontTextReading_Bold)
                    }
                    setTextColor(GOColorManager.from(context).getColor("button_text"))
                }
        )
    }

}
