/*
 * Shows a landing screen whose begin button runs a listener supplied from outside, and puts a
 * bold, themed title into the host menu bar. The listener may be assigned before or after the view
 * exists. The setter binds it at once when the button is present, and onViewCreated binds the
 * stored value once the layout is inflated. The title is rebuilt in onCreateView, onFragmentActive
 * and onResume, each time setting a new center view on the menu bar.
 */
package com.allevan.android.goevent.modules.ordering

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.allevan.android.goevent.R
import com.allevan.android.goevent.databinding.OrderingLandingViewBinding
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import kotlinx.android.synthetic.main.ordering_landing_view.*

class OrderingLandingFragment : GOFragment() {

    var beginClickListener: View.OnClickListener? = null
        set(value) {
            // Before the view is created the button lookup yields null, so only the backing field
            // keeps the value for onViewCreated.
            landing_button_begin?.apply {
                setOnClickListener(value)
            }
            field = value
        }

    override fun getMetricsViewName(): String = "/ordering/welcome_page"

    private fun setupMenuTitle() {
        menuBar?.apply {
            // The title is created with the fragment's context, not the menu bar's
            val titleTextview = TextView(this@OrderingLandingFragment.context)
            titleTextview.text = GOTextManager.from(titleTextview.context)
                .getString(250025)
            // API 23 added the single-argument setTextAppearance; older releases need the
            // deprecated overload that takes a Context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleTextview.setTextAppearance(R.style.FontTextReading_Bold)
            } else {
                @Suppress("DEPRECATION")
                titleTextview.setTextAppearance(titleTextview.context, R.style.FontTextReading_Bold)
            }
            titleTextview.setTextColor(
                GOColorManager.from(titleTextview.context)
                    .getColor("button_text")
            )
            setCenterView(titleTextview)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setupMenuTitle()
        // Inflated with no parent and not attached; the returned root is attached by the
        // framework.
        val binding =
            DataBindingUtil.inflate<OrderingLandingViewBinding>(
                inflater,
                R.layout.ordering_landing_view,
                null,
                false
            )
        return binding.root
    }

    override fun onFragmentActive() {
        super.onFragmentActive()
        setupMenuTitle()
    }

    override fun onResume() {
        super.onResume()
        setupMenuTitle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds a listener assigned before the button existed; a null listener leaves the button
        // as inflated.
        beginClickListener?.let {
            landing_button_begin?.apply {
                setOnClickListener(it)
            }
        }
    }
}
