/*
 * Binds cart items into cells and turns each item's chosen variations into titles by looking them
 * up in the hosting activity's vendor data. For every row it collects the titles of the selected
 * choices, shows the first as the required variation and the rest as a comma-separated list, and
 * also binds the item, the click listener and the current order's vendor.
 */
package com.allevan.android.goevent.modules.ordering.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.allevan.android.goevent.BR
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.modules.base.adapters.BaseListAdapter
import com.allevan.android.goevent.modules.base.adapters.BindingViewHolder
import com.allevan.android.goevent.modules.ordering.listener.CartItemClickListener
import com.allevan.android.goevent.modules.ordering.model.OrderItem
import com.allevan.android.goevent.root.mobile.MainMobileActivity

class CartItemAdapter(
        list: List<OrderItem>? = null,
        private var mCartItemClickListener: CartItemClickListener? = null,
        private var fragment: GOFragment
) : BaseListAdapter<OrderItem>(list) {

    /**
     * Taken from the fragment's activity when a holder is created; while it is null, no choice
     * titles are found and the vendor binds as null.
     */
    private var activity: MainMobileActivity? = null
    override var list: List<OrderItem>? = list

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {

        val selectedExtras = ArrayList<String>()
        val item = list?.getOrNull(position)
        val itemId = item?.vendorItemId
        // Each entry maps a variation key to the selected choice keys; vendor, item, variation and
        // choice are looked up again for every choice, and any lookup that misses adds no title.
        item?.itemVariations?.forEach { entry ->

            entry.value.forEach {

                if (itemId != null) {
                    val vendorItemSelection = activity?.vendorList?.let { list ->
                        list[activity?.currentOrder?.vendorId]?.getVendorItem(itemId)?.variations?.get(entry.key)?.choices
                    }
                    vendorItemSelection?.let { choices ->
                        choices[it]?.title?.let { title -> selectedExtras.add(title) }
                    }
                }
            }
        }

        // Variable ids of the generated data-binding BR class
        holder.binding.setVariable(BR.requiredVariation, firstTitleOrEmpty(selectedExtras))
        // Titles Large, Extra cheese and Bacon show Large as required and "Extra cheese, Bacon" as
        // the list; a single title leaves the list empty, and no titles leave both empty.
        holder.binding.setVariable(BR.variationList, joinExtraTitles(selectedExtras))
        holder.binding.setVariable(BR.cartItemClickListener, mCartItemClickListener)
        holder.binding.setVariable(BR.orderItem, list?.getOrNull(position))
        holder.binding.setVariable(BR.vendor, activity?.vendorList?.let { it[activity?.currentOrder?.vendorId] })
    }

    /**
     * Skips index 0 because that title is already bound as the required variation.
     */
    private fun joinExtraTitles(list: ArrayList<String>): String {
        return if (list.isNotEmpty()) {
             ArrayList<String>().apply {
                 list.forEachIndexed { index, it ->
                     if (index == 0) return@forEachIndexed
                     this.add(it)
                 }
             }.joinToString(separator = ", ")
        } else {
            ""
        }
    }

    private fun firstTitleOrEmpty(list: ArrayList<String>): String {
        return if (list.isNotEmpty()) {
            list[0]
        } else {
            ""
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        val root = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, R.layout.ordering_order_cart_item_cell, parent, false)

        activity = fragment.activity as MainMobileActivity

        return OrderViewHolder(root)
    }

    inner class OrderViewHolder (binding: ViewDataBinding): BindingViewHolder(binding) {

        /**
         * Both layers are found once, when the holder is built.
         */
        var viewBackground: RelativeLayout = binding.root.findViewById(R.id.view_background)
        var viewForeground: RelativeLayout = binding.root.findViewById(R.id.view_foreground)
    }
}
