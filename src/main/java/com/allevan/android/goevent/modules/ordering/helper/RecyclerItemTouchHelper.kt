/*
 * Passes each swipe to the listener with the row's adapter position, and refuses every move even
 * when drag directions are given. onChildDraw and clearView apply the default translation to the
 * view_foreground child only. view_background stays in place and shows underneath as the
 * foreground slides.
 */
package com.allevan.android.goevent.modules.ordering.helper

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.R

/**
 * Swipe to delete a row (the cart's items): only the row's foreground (view_foreground) slides,
 * over its background (view_background, which says delete); the listener hears the swiped row.
 */
class RecyclerItemTouchHelper(dragDirs: Int, swipeDirs: Int, private val listener: RecyclerItemTouchHelperListener) :
        ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    interface RecyclerItemTouchHelperListener {
        fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int)
    }

    /**
     * Returning false refuses every drop target, so rows are never reordered.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The position is read when the swipe ends; RecyclerView gives NO_POSITION if the row is
        // no longer in the adapter.
        listener.onSwiped(viewHolder, direction, viewHolder.adapterPosition)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float,
                             actionState: Int, isCurrentlyActive: Boolean) {
        getDefaultUIUtil().onDraw(c, recyclerView, foreground(viewHolder), dX, dY, actionState, isCurrentlyActive)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Resets the foreground's translation when the row is released.
        getDefaultUIUtil().clearView(foreground(viewHolder))
    }

    /**
     * Every row layout must hold a view_foreground. If it is missing, the lookup gives null and
     * the non-null View return type throws here.
     */
    private fun foreground(viewHolder: RecyclerView.ViewHolder): View = viewHolder.itemView.findViewById(R.id.view_foreground)
}
