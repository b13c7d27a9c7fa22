package com.allevan.android.goevent.goframework.util

import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.modules.base.adapters.BaseListAdapter

/**
 * Binding adapter: the bound list becomes the list of the recycler's adapter, which is redrawn.
 * A recycler without a list adapter keeps what it shows.
 */
@Suppress("UNCHECKED_CAST")
fun setRecyclerDataset(recyclerView: RecyclerView, list: List<*>?) {
    // as? gives null for any other adapter, so the binding then returns without changing anything.
    val adapter = recyclerView.adapter as? BaseListAdapter<Any?> ?: return
    // A null list is passed on as null. The whole list is redrawn, without item animations.
    adapter.list = list as List<Any?>?
    adapter.notifyDataSetChanged()
}
