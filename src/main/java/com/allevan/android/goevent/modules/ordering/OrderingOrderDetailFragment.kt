/*
 * Shows the details of one past order: its line items in a list, the vendor's name with a map
 * button, a receipt section and a price summary, plus an order title in the menu bar. The order
 * arrives as a Parcelable in the fragment arguments during onCreate, and onCreateView builds
 * everything from it. Without an order, the vendor name shows its fallback text, the item list
 * stays empty and the summary is skipped. orderItems is the one list handed to the data binding
 * and used for the price calculation, so the rows shown and the totals come from the same items.
 */
package com.allevan.android.goevent.modules.ordering

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.databinding.OrderingOrderDetailLayoutBinding
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.widget.recycler.CellDividerItemDecoration
import com.allevan.android.goevent.modules.ordering.adapter.OrderHistoryDetailAdapter
import com.allevan.android.goevent.modules.ordering.listener.ReceiptClickListener
import com.allevan.android.goevent.modules.ordering.listener.VendorMapButtonClickListener
import com.allevan.android.goevent.modules.ordering.model.Order
import com.allevan.android.goevent.modules.ordering.model.OrderItem
import com.allevan.android.goevent.root.mobile.MainMobileActivity

class OrderingOrderDetailFragment : GOFragment() {

    /**
     * Null when the arguments carry no order under the bundle key.
     */
    internal var order: Order? = null
    private var mainActivity: MainMobileActivity? = null
    private var adapter: OrderHistoryDetailAdapter? = null
    private var binding: OrderingOrderDetailLayoutBinding? = null

    private var orderItems: MutableList<OrderItem> = mutableListOf()

    override fun getMetricsViewName(): String = "/ordering/order_details"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept to reach the activity's vendor list when the view is built.
        mainActivity = activity as MainMobileActivity
        arguments?.let {
            if (it.containsKey("ORDER_BUNDLE_KEY")) {
                order = it.getParcelable("ORDER_BUNDLE_KEY")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.ordering_order_detail_layout,
            container,
            false
        )
        // The adapter is created with each view, so a rebuilt view never reuses an adapter bound
        // to an older RecyclerView.
        adapter = OrderHistoryDetailAdapter(fragment = this)
        binding?.cartRecycler?.apply {
            adapter = this@OrderingOrderDetailFragment.adapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(false)
            addItemDecoration(CellDividerItemDecoration(context))
        }

        // Looked up once per view. When no vendor matches, the title uses a localized fallback and
        // the map button does nothing.
        val vendor = mainActivity?.vendorList?.get(order?.vendorId)
        // The list is filled anew, so a second onCreateView on the same instance shows each item once.
        order?.let { orderItems.clear(); orderItems.addAll(it.itemsList) }
        binding?.orderItemsList = orderItems
        binding?.apply {
            vendorTitleTextview?.text = vendor?.title ?: GOTextManager.from(context).getString(250063)
            receipt?.receiptOrder = order
            receipt?.receiptButtonClickListener = ReceiptClickListener(this@OrderingOrderDetailFragment)
            seeOnMapButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The map listener gets the clicked view's context and a fixed event name for
                    // this screen.
                    vendor?.let { vendorMapButtonClickListener.onClick(view.context, it, "order_detail_locate_click") }
                }
            })
        }

        updatePriceSummary()
        setupMenuBar()
        return binding?.root
    }

    @SuppressLint("SetTextI18n", "NewApi")
    private fun setupMenuBar() {
        // INVISIBLE hides the right button but keeps its space in the bar, unlike GONE.
        menuBar?.mRightButton?.visibility = View.INVISIBLE
        menuBar?.apply {
            // The title is created with the fragment's context, not the menu bar's
            val titleTextView = TextView(this@OrderingOrderDetailFragment.context)
            // Without an order the title stays empty. Otherwise the label and the id are joined by
            // a space, so an orderId of 1042 gives the label followed by " 1042".
            order?.let {
                titleTextView.text = GOTextManager.from(titleTextView.context)
                    .getString(250041) + " " + it.orderId
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleTextView.setTextAppearance(R.style.FontTextReading_Bold)
            } else {
                @Suppress("DEPRECATION")
                titleTextView.setTextAppearance(titleTextView.context, R.style.FontTextReading_Bold)
            }
            titleTextView.setTextColor(
                GOColorManager.from(titleTextView.context)
                    .getColor("button_text")
            )
            setCenterView(titleTextView)
        }
    }

    /**
     * Opens the map screen as an activity with the supplied intent, not as a fragment;
     * fragmentClass is not used.
     */
    private val vendorMapButtonClickListener = object : VendorMapButtonClickListener() {
        override fun startFragment(fragmentClass: Class<out GOFragment>, args: Intent?) {
            startActivity(args)
        }
    }

    private fun updatePriceSummary() {
        // Without an order there is nothing to price, and the summary views keep their inflated
        // values.
        if (order == null) return

        val priceWithoutTax = Ordering.Calculator.orderItemPrice(orderItems.asSequence())
        // The tax rate is passed as 0.0f, and the tip comes from the order's stored percentage.
        // The non-null assertion holds because of the check above.
        val agreedPriceDetail = Ordering.Calculator.finalPrice(priceWithoutTax, 0.0f, order!!.tipPercentage)
        binding?.subtotalAmountTextview?.text = agreedPriceDetail.base.priceToString
        // The tax label and amount are shown only for a nonzero tax amount and are removed from
        // the layout otherwise.
        if (agreedPriceDetail.tax.amount != 0) {
            binding?.taxAmountTextview?.visibility = View.VISIBLE
            binding?.taxTextview?.visibility = View.VISIBLE
            binding?.taxAmountTextview?.text = agreedPriceDetail.tax.priceToString
        } else {
            binding?.taxAmountTextview?.visibility = View.GONE
            binding?.taxTextview?.visibility = View.GONE
        }
        binding?.tipTotalAmountTextview?.text = agreedPriceDetail.tip.priceToString
        binding?.cartTotalAmountTextview?.text = agreedPriceDetail.total.priceToString
    }

    override fun onFragmentActive() {
        super.onFragmentActive()
        // The title is set again each time the fragment becomes active, as well as on resume and
        // in onCreateView.
        setupMenuBar()
    }

    override fun onResume() {
        super.onResume()
        setupMenuBar()
    }
}
