/*
 * Binds past orders into history cells, each showing a one-line summary of its items, its vendor
 * and a prefixed order number. The vendor comes from the map passed in, keyed by the order's
 * vendor id, and the order-number prefix is localized text that needs the context captured when
 * holders are created.
 */
package com.allevan.android.goevent.modules.ordering.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.allevan.android.goevent.BR
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.base.adapters.BaseListAdapter
import com.allevan.android.goevent.modules.base.adapters.BindingViewHolder
import com.allevan.android.goevent.modules.ordering.listener.OrderHistoryDetailItemClickListener
import com.allevan.android.goevent.modules.ordering.model.Order
import com.allevan.android.goevent.modules.ordering.model.Vendor

class OrderHistoryAdapter (
        list: List<Order>? = null,
        private var orderClickListener: OrderHistoryDetailItemClickListener? = null,
        private val vendorList: HashMap<String, Vendor>? = null
): BaseListAdapter<Order>(list) {

    override var list: List<Order>? = list
    /**
     * Set from the parent in onCreateViewHolder; until then no order number is bound.
     */
    var context: Context? = null

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {

        val itemsList = list?.getOrNull(position)?.itemsList

        var title = ""

        itemsList?.let {
           // Items 2 Coffee and 1 Muffin give "2x Coffee, 1x Muffin " with a trailing space in
           // place of a final comma; an empty or missing list leaves the title empty.
           for(item in it) {
                title += if (itemsList.last() == item) {
                    "${item.quantity}x ${item.title} "
                }
                else {
                    "${item.quantity}x ${item.title}, "
                }
           }
        }

        // Variable ids of the generated data-binding BR class
        holder.binding.setVariable(BR.vendor, vendorList?.let {hashMap ->
            list?.getOrNull(position)?.vendorId?.let {key ->
                hashMap[key]
            }
        })
        holder.binding.setVariable(BR.orderItemList, title)
        holder.binding.setVariable(BR.order, list?.getOrNull(position))
        holder.binding.setVariable(BR.orderClickListener, orderClickListener)

        context?.let {
            // A missing order id leaves only the uppercased prefix followed by a space.
            val orderNumber = list?.getOrNull(position)?.orderId ?: ""
            val prefix = GOTextManager.from(it).getString(250056).uppercase()
            holder.binding.setVariable(BR.orderId, "$prefix $orderNumber")
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        val root = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, R.layout.ordering_order_history_cell, parent, false)

        context = parent.context

        return BindingViewHolder(root)
    }
}
