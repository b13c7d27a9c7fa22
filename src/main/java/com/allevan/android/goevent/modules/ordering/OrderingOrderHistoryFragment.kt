/*
 * Shows the user's saved order history, which onCreate reads as JSON from shared preferences and
 * parses with Gson into a list of Order. onCreateView then inflates one of two layouts: an
 * empty-state view when nothing was saved, or a list layout. In the list layout, the newest order
 * gets its own summary card while its status is ACTIVE, and the remaining orders go to a
 * RecyclerView through OrderHistoryAdapter. Taps on the card or on list items open
 * OrderingOrderDetailFragment through startFragment. The menu bar title is set on view creation,
 * on activation and on resume.
 */
package com.allevan.android.goevent.modules.ordering

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.allevan.android.goevent.R
import com.allevan.android.goevent.databinding.OrderingOrderHistoryLayoutBinding
import com.allevan.android.goevent.databinding.OrderingOrderViewBinding
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.ordering.adapter.OrderHistoryAdapter
import com.allevan.android.goevent.modules.ordering.listener.OrderHistoryDetailItemClickListener
import com.allevan.android.goevent.modules.ordering.model.Order
import com.allevan.android.goevent.root.mobile.MainMobileActivity

public class OrderingOrderHistoryFragment : GOFragment() {

    /**
     * The host activity, whose vendorList turns an order's vendorId into a vendor title for the
     * card and the adapter.
     */
    private var activity: MainMobileActivity? = null

    /**
     * Puts a new bold TextView into the menu bar's centre slot each time it runs. Does nothing
     * when getMenuBar() returns null.
     */
    private fun configureTitle(){
        getMenuBar()?.let { menuBar ->
            val titleTextView = TextView(context)
            titleTextView.text = GOTextManager.from(titleTextView.context).getString(250025)
            // The setTextAppearance(int) overload exists only from API 23. Older devices need the
            // overload that takes a Context.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                titleTextView.setTextAppearance(R.style.FontTextReading_Bold)
            } else {
                titleTextView.setTextAppearance(titleTextView.context, R.style.FontTextReading_Bold)
            }
            titleTextView.setTextColor(GOColorManager.from(titleTextView.context).getColor("button_text"))
            menuBar.centerView = titleTextView
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast assumes the host is a MainMobileActivity, so any other host fails here.
        activity = this.getActivity() as MainMobileActivity
        val type = object : TypeToken<ArrayList<Order>>() {}.type
        val gson = Gson()

        // When the context or the saved entry is missing, json is null and Gson returns null. That
        // leaves orders null, which leads to the empty-state view.
        val json = context?.getSharedPreferences("goevent", Context.MODE_PRIVATE)?.getString(GOUtils.getOrderingHistory(), null)
        orders = gson.fromJson(json, type)
    }

    /**
     * Set only in onCreate and never changed afterwards. onCreateView copies it before removing
     * anything.
     */
    private var orders: ArrayList<Order>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val goColorManager = GOColorManager.from(context)
        configureTitle()


        // A missing list and an empty list both show the same empty-state layout, with its image
        // tinted in the "text_hint" colour.
        if(orders==null || orders!!.isEmpty()) {
            val binding: OrderingOrderViewBinding = DataBindingUtil.inflate(inflater, R.layout.ordering_order_view, container, false)
            binding.run {
                emptyOrderImageview.setColorFilter(goColorManager.getColor("text_hint"), PorterDuff.Mode.MULTIPLY)
            }
            return binding.root
        }else {
            val binding: OrderingOrderHistoryLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.ordering_order_history_layout, container, false)
            // Each view works on a copy of the list that onCreate parsed, so the active order taken
            // out below is there again when the view is made anew.
            val orders = ArrayList(orders!!)

            var activeOrder : Order ?= null

            // Sorting runs in place on the view's copy. A single order needs no sorting.
            if (orders.size > 1){
                orders.sortByDescending { it.dateCreated }
            }

            // The newest order is shown apart from the list while it is still active
            if (orders.isEmpty() || orders[0].status == null || orders[0].status != Order.OrderStatus.ACTIVE.value){
                binding.activeOrderLayout.visibility = View.GONE
                binding.orderCategoryActiveTextview.visibility = View.GONE
                binding.orderPastCategoryTextview.visibility = View.GONE
            }else{
                activeOrder = orders[0]
                // Removing the order keeps it from appearing both on the card and in the list.
                orders.removeAt(0)

                val itemsText = activeOrder?.let {
                    // Produces text such as "2x Soup, 1x Bread ", with a comma after every item
                    // except the last one. An order without an items list gives an empty string.
                    var itemsText = ""
                    it.itemsList?.let { itemsList ->
                        for (item in itemsList) {
                            itemsText += if (itemsList.last() == item) {
                                "${item.quantity}x ${item.title} "
                            } else {
                                "${item.quantity}x ${item.title}, "
                            }
                        }
                    }
                    return@let itemsText
                }

                val timeText = activeOrder?.getDateAsString(binding.root.context)

                val totalPriceText = activeOrder?.totalOrderPrice()?.priceToString

                binding.orderActiveSmallDescription.text = itemsText
                binding.orderActiveTime.text = timeText
                binding.orderActiveStatus.text = activeOrder?.status
                binding.orderActiveTotalPrice.text = totalPriceText
                // The vendor title stays null when the activity, the vendor list or the matching
                // entry is missing.
                binding.orderActiveVendorTitleTextview.text = activity?.vendorList?.get(activeOrder?.vendorId)?.title

                binding.activeOrderLayout.setOnClickListener {
                    val bundle = Bundle()
                    // The detail fragment receives the active order as a Parcelable under
                    // ORDER_BUNDLE_KEY.
                    bundle.putParcelable(ORDER_BUNDLE_KEY, activeOrder)
                    startFragment(this, OrderingOrderDetailFragment::class.java, bundle)
                }
            }

            binding.supportLayout.setOnClickListener {
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    // The mail address comes from text id 250054. The chooser title comes from
                    // text id 250064.
                    data = Uri.parse("mailto:${GOTextManager.from(context).getString(250054)}")
                }
                startActivity(Intent.createChooser(intent, GOTextManager.from(context).getString(250064)))
            }

            // The layout binding gets the same list the adapter gets, which excludes the active
            // order.
            binding.recyclerOrderList = orders

            binding.orderHistoryRecycler.adapter = OrderHistoryAdapter(orders, orderHistoryDetailItemClickListener,
                    activity?.vendorList)

            binding.orderHistoryRecycler.layoutManager = LinearLayoutManager(binding.orderHistoryRecycler.context, LinearLayoutManager.VERTICAL, false)
            binding.orderHistoryRecycler.setHasFixedSize(false)

            return binding.root
        }
    }

    /**
     * This is a property initialiser, so it already exists when onCreateView hands it to the
     * adapter. It starts each requested fragment from this fragment.
     */
    private val orderHistoryDetailItemClickListener = object : OrderHistoryDetailItemClickListener() {
        override fun startFragment(fragmentClass: Class<out GOFragment>, args: Bundle) {
            startFragment(this@OrderingOrderHistoryFragment, fragmentClass, args)
        }

    }

    /**
     * Sets the title again whenever the fragment becomes active, replacing whatever centre view
     * the menu bar had.
     */
    override fun onFragmentActive() {
        super.onFragmentActive()
        configureTitle()
    }

    override fun onResume() {
        super.onResume()
        configureTitle()
    }

    override fun getMetricsViewName(): String {
        return "/ordering/my_orders"
    }

    public override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object{
        /**
         * The Bundle key under which an Order is passed to OrderingOrderDetailFragment.
         */
        const val ORDER_BUNDLE_KEY = "ORDER_BUNDLE_KEY"
    }
}
