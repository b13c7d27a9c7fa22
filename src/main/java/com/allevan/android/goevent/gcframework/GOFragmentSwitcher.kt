package com.allevan.android.goevent.gcframework

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.GOFragment

/**
 * A screen that shows one of several child screens in its container (layoutIdToReplace), the one
 * computeNextFragment picks, once its view is made and whenever presentNextFragment is called.
 * Its default view is just that container.
 */
abstract class GOFragmentSwitcher : GOFragment() {

    /**
     * The default view takes this as its id; a subclass with its own view must hold a container of
     * this id.
     */
    open var layoutIdToReplace: Int = R.id.fragment_switcher

    abstract fun computeNextFragment(): GOFragment?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FrameLayout(inflater.context).apply { id = layoutIdToReplace }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After super, so the container exists when the first child is placed.
        presentNextFragment()
    }

    fun presentNextFragment() {
        // Null keeps the child already shown.
        val next = computeNextFragment() ?: return
        // Replace removes the previous child; allowing state loss lets this run after the state is
        // saved, at the price of the change being lost on restore.
        childFragmentManager.beginTransaction().replace(layoutIdToReplace, next).commitAllowingStateLoss()
    }
}
