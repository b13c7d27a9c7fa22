/*
 * Lists vendors, one data-bound cell per vendor. Each row gets its vendor plus the same two
 * listeners, so click handling lives in the listeners rather than in the adapter. The list
 * property reads and writes the private vendors field, and getItemCount sizes the list from it.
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
import com.allevan.android.goevent.modules.ordering.listener.VendorClickListener
import com.allevan.android.goevent.modules.ordering.listener.VendorMapButtonClickListener
import com.allevan.android.goevent.modules.ordering.model.Vendor

/**
 * Both listeners are optional; when null, null is bound and the layout receives no handler.
 */
class VendorAdapter(vendors: List<Vendor>? = null, private val clickListener: VendorClickListener? = null, private val mapButtonClickListener : VendorMapButtonClickListener? = null) :
        BaseListAdapter<Vendor>(vendors) {

    /**
     * Backing store for the list property, replaced only through the list setter.
     */
    private var vendors = vendors

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.ordering_vendor_cell, parent, false)
        return BindingViewHolder(binding)
    }

    /**
     * getOrNull binds a null vendor for a position past the end of the list or when the list is
     * null, instead of throwing.
     */
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // Data binding variable ids
        holder.binding.setVariable(BR.vendor, list?.getOrNull(position))
        // The same listener instances are shared by every row, so they must tell rows apart by the
        // bound vendor they receive.
        holder.binding.setVariable(BR.vendorClickListener, clickListener)
        holder.binding.setVariable(BR.vendorMapButtonClickListener, mapButtonClickListener)
    }

    override var list: List<Vendor>?
        get() = this.vendors
        set(list) {
        this.vendors = list
    }

    /**
     * A null list yields zero rows.
     */
    override fun getItemCount(): Int {
        return this.list?.size ?: 0
    }
}
