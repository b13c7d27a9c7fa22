/*
 * Binds each order item to a history-detail row. onCreateViewHolder inflates the cell and captures
 * the host activity, and onBindViewHolder later uses that activity to turn each chosen variation
 * id into a title through the order's vendor. The titles are split into a first title and a
 * comma-joined rest, which are bound with the item itself. The list property reads and writes the
 * private orderItems field, and getItemCount follows it, so binding relies on at least one holder
 * having been created first.
 */
package com.allevan.android.goevent.modules.ordering.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.BR
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.modules.base.adapters.BaseListAdapter
import com.allevan.android.goevent.modules.base.adapters.BindingViewHolder
import com.allevan.android.goevent.modules.ordering.OrderingOrderDetailFragment
import com.allevan.android.goevent.modules.ordering.model.OrderItem
import com.allevan.android.goevent.root.mobile.MainMobileActivity

/**
 * Rows show each order item's chosen variation titles, looked up through the activity's vendor
 * of the order shown; the fragment must be attached to a MainMobileActivity.
 */
class OrderHistoryDetailAdapter(orderItems: List<OrderItem>? = null, private val fragment: GOFragment) :
        BaseListAdapter<OrderItem>(orderItems) {

    /**
     * Backing store for the list property; the constructor argument is kept here and replaced
     * through the list setter.
     */
    private var orderItems = orderItems
    private var activity: MainMobileActivity? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.ordering_order_history_detail_item_cell, parent, false)
        // Cast with `as`, so it throws if the fragment is detached (null activity) or hosted by
        // another activity; it is reassigned for every new holder.
        activity = fragment.activity as MainMobileActivity
        return OrderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val result = arrayListOf<String>()
        // When the item or its vendorItemId is null, no titles are collected and both variation
        // strings bind as empty.
        val itemId = list?.getOrNull(position)?.vendorItemId
        // Each entry pairs a variation key with the chosen choice ids for it; titles are appended
        // in iteration order, keys outer and ids inner.
        list?.getOrNull(position)?.itemVariations?.forEach { (key, value) ->
            value.forEach { variationSubviewId ->
                if (itemId != null) {
                    // Looked up again for every chosen id; if the fragment is not an
                    // OrderingOrderDetailFragment, the vendor id is null and any null along this
                    // chain skips the choice.
                    val vendor = activity?.vendorList?.get((fragment as? OrderingOrderDetailFragment)?.order?.vendorId)
                    val item = vendor?.getVendorItem(itemId)
                    val given = item?.variations?.get(key)?.choices?.get(variationSubviewId)?.title
                    // Choices whose title cannot be resolved are dropped silently rather than
                    // shown as blanks.
                    if (given != null) {
                        result.add(given)
                    }
                }
            }
        }

        // Data binding variable ids
        val binding = holder.binding
        // Example: titles ["Large", "Oat milk", "Extra shot"] bind "Large" here and "Oat milk,
        // Extra shot" as variationList.
        binding.setVariable(BR.requiredVariation, getFirstOrEmpty(result))
        binding.setVariable(BR.variationList, joinExceptFirst(result))
        binding.setVariable(BR.orderItem, list?.getOrNull(position))
    }

    override var list: List<OrderItem>?
        get() = this.orderItems
        set(list) {
        this.orderItems = list
    }

    override fun getItemCount(): Int {
        return this.list?.size ?: 0
    }

    /**
     * Drops index 0 and joins the rest with ", "; one title gives "" and an empty list also gives
     * "".
     */
    private fun joinExceptFirst(list: ArrayList<String>): String {
        if (list.isNotEmpty()) {
            return list.filterIndexed { i, _ -> i != 0 }.joinToString(", ")
        }
        return ""
    }

    /**
     * Returns "" for an empty list so the binding never receives null.
     */
    private fun getFirstOrEmpty(list: ArrayList<String>): String {
        if (list.isNotEmpty()) {
            return list[0]
        }
        return ""
    }

    inner class OrderViewHolder(binding: ViewDataBinding) : BindingViewHolder(binding) {
        /**
         * Non-null types, so a cell layout missing either view id makes holder creation throw.
         */
        var viewBackground: RelativeLayout = binding.root.findViewById(R.id.view_background)
        var viewForeground: RelativeLayout = binding.root.findViewById(R.id.view_foreground)
    }
}
