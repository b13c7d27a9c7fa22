/*
 * Lists one vendor's items, one data-bound cell per item. Every row is bound to the same vendor,
 * its own item and one shared click listener. The list property reads and writes the private
 * vendorItems field, and getItemCount sizes the list from it.
 */
package com.allevan.android.goevent.modules.ordering.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.BR
import com.allevan.android.goevent.R
import com.allevan.android.goevent.modules.base.adapters.BaseListAdapter
import com.allevan.android.goevent.modules.base.adapters.BindingViewHolder
import com.allevan.android.goevent.modules.ordering.listener.VendorItemClickListener
import com.allevan.android.goevent.modules.ordering.model.Vendor
import com.allevan.android.goevent.modules.ordering.model.VendorItem

/**
 * The vendor is required and fixed for the adapter's life; swapping vendors means a new adapter,
 * while items can change through list.
 */
class VendorItemAdapter(vendorItems: List<VendorItem>? = null, private val clickListener: VendorItemClickListener? = null, private val vendor: Vendor) :
        BaseListAdapter<VendorItem>(vendorItems) {

    /**
     * Backing store for the list property, replaced only through the list setter.
     */
    private var vendorItems = vendorItems

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.ordering_item_cell, parent, false)
        return BindingViewHolder(binding)
    }

    /**
     * A position past the end or a null list binds a null item via getOrNull rather than throwing;
     * the vendor is still bound.
     */
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // Data binding variable ids
        holder.binding.setVariable(BR.vendor, vendor)
        holder.binding.setVariable(BR.vendorItem, list?.getOrNull(position))
        // Null when no listener was given, leaving the cell without a click handler.
        holder.binding.setVariable(BR.vendorItemClickListener, clickListener)
    }

    override var list: List<VendorItem>?
        get() = this.vendorItems
        set(list) {
        this.vendorItems = list
    }

    /**
     * A null list yields zero rows.
     */
    override fun getItemCount(): Int {
        return this.list?.size ?: 0
    }
}
