package com.allevan.android.goevent.goframework.widget.recycler

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The line drawn under each cell of a vertical list, in the theme's list divider.
 */
class CellDividerItemDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
