/*
 * Shows a footer bar with the cart's item count and total price below a swappable content area,
 * hiding the bar while the current order has no items. The current order comes from the host
 * MainMobileActivity captured in onCreate. The footer is refreshed when the view is created and
 * again whenever the current-basket key changes in the "goevent" preferences. This fragment
 * listens for those changes from onCreateView until onDestroy. Tapping the bar calls
 * onViewCartClick, which subclasses can override.
 */
package com.allevan.android.goevent.modules.ordering

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.allevan.android.goevent.R
import com.allevan.android.goevent.databinding.OrderingOrderFooterLayoutBinding
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.root.mobile.MainMobileActivity

abstract class OrderingFooterOrderFragment : GOFragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    protected var mActivity: MainMobileActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host activity is not a MainMobileActivity, so this fragment must
        // only be hosted there; all order data in the footer is read through mActivity.
        mActivity = activity as MainMobileActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //DataBinding generated class
        val binding = DataBindingUtil.inflate<OrderingOrderFooterLayoutBinding>(
            inflater,
            R.layout.ordering_order_footer_layout,
            null,
            false
        )
        // The listener stays registered from view creation until onDestroy, so change callbacks
        // can arrive while no view exists; the null-safe view lookups in
        // displayCheckoutButtonIfNeeded make such calls do nothing.
        context?.getSharedPreferences(
            "goevent",
            Context.MODE_PRIVATE
        )
            ?.registerOnSharedPreferenceChangeListener(this)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.getSharedPreferences(
            "goevent",
            Context.MODE_PRIVATE
        )
            ?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ConstraintLayout>(R.id.view_cart_layout)?.setOnClickListener {
            onViewCartClick()
        }
        requireView().findViewById<AppCompatTextView>(R.id.view_cart_textview)
            ?.text = GOTextManager.from(context).getString(250038)

        displayCheckoutButtonIfNeeded()
    }

    /**
     * Clears the container first so it holds exactly the given view; does nothing when the
     * fragment has no view or the layout lacks the container.
     */
    fun replaceContent(contentView: View) {
        view?.findViewById<FrameLayout>(R.id.ordering_fragment_container)?.apply {
            removeAllViews()
            addView(contentView)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only a change to the key returned by GOUtils.getOrderingCurrentBasket() refreshes the
        // footer; other keys in the same preferences file are ignored.
        if (key != null && key == GOUtils.getOrderingCurrentBasket()) {
            displayCheckoutButtonIfNeeded()
        }
    }

    /**
     * Default navigation opens the cart screen; subclasses may override to react differently.
     */
    open fun onViewCartClick() {
        startFragment(this, OrderingCartFragment::class.java)
    }

    fun displayCheckoutButtonIfNeeded() {
        view?.findViewById<ConstraintLayout>(R.id.view_cart_layout)
            ?.apply {
                // A null order or an empty items list hides the whole bar with GONE, so it takes
                // no layout space, while the quantity and price texts below are still written.
                val currentOrder = mActivity?.getCurrentOrder()
                // Display checkoutButton
                visibility = if (currentOrder?.itemsList
                        ?.isNotEmpty() == true
                ) View.VISIBLE else View.GONE
            }
        mActivity?.getCurrentOrder()
            ?.totalOrderItemsQuantity()
            .let {
                view?.findViewById<AppCompatTextView>(R.id.item_quantity_textview)
                    ?.text = it.toString()
            }
        mActivity?.getCurrentOrder()
            ?.totalOrderPrice()
            .let {
                view?.findViewById<AppCompatTextView>(R.id.cart_price_textview)
                    ?.text = it?.priceToString
            }

    }
}
