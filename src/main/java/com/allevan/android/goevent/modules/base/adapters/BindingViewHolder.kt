package com.allevan.android.goevent.modules.base.adapters

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row held by its layout's data binding; the adapter binds the row through its variables.
 */
open class BindingViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
