package com.allevan.android.goevent.modules.base.adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter of data-bound rows over a list, which a layout's binding replaces through
 * setRecyclerDataset.
 */
abstract class BaseListAdapter<T>(open var list: List<T>?) : RecyclerView.Adapter<BindingViewHolder>()
