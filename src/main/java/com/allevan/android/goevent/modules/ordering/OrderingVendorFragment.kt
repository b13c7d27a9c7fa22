/*
 * Shows the active vendors sorted by title and refreshes the list whenever the ProviderManager's
 * vendorsResult value changes. onCreateView inflates the binding, starts the shimmer loader and
 * gives the adapter its two click listeners. onViewCreated then calls bindVendors, which shows any
 * result the provider already holds, asks it to load, and observes later results. Each result is a
 * pair: a map of vendors and an error message. A non-empty message swaps the loader and list for
 * the stateful error view. The hosting activity gets this fragment in onCreate and the vendor map
 * with each successful result.
 */
package com.allevan.android.goevent.modules.ordering

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.allevan.android.goevent.R
import com.allevan.android.goevent.databinding.OrderingVendorViewBinding
import com.allevan.android.goevent.gcframework.widget.StatefulView
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.ordering.adapter.VendorAdapter
import com.allevan.android.goevent.modules.ordering.listener.VendorClickListener
import com.allevan.android.goevent.modules.ordering.listener.VendorMapButtonClickListener
import com.allevan.android.goevent.modules.ordering.model.Vendor
import com.allevan.android.goevent.modules.ordering.provider.ProviderManager

class OrderingVendorFragment : OrderingFooterOrderFragment() {

    //------------------------------------------------------------------------------------
    //region Members

    private var vendorAdapter: VendorAdapter? = null
    /**
     * Inflated without a parent; its root only appears on screen once onViewCreated hands it to
     * replaceContent.
     */
    private var binding: OrderingVendorViewBinding? = null
    private var shimmerContainer: ShimmerFrameLayout? = null
    private var statefulView: StatefulView? = null
    private var recyclerView: RecyclerView? = null

    // endregion

    //------------------------------------------------------------------------------------
    //region Callbacks

    private fun bindVendors() {
        // The cached value is read before loadVendors so a result the provider already holds shows
        // at once. It is null before any load, and then showVendors leaves the shimmer running.
        val vendorList = ProviderManager.from(context).vendorsResult.value
        mActivity?.setVendorList(vendorList?.first)

        // Ask the provider to load the vendors
        ProviderManager.from(context).loadVendors()

        showVendors(vendorList?.first?.values?.toList())

        // The observer is tied to this view's lifecycle, so it is removed once the view is
        // destroyed; the second value of the pair carries the error message.
        ProviderManager.from(context).vendorsResult.observe(
            viewLifecycleOwner,
            Observer {
                // Error message handling
                if (!it?.second.isNullOrEmpty()) {
                    // On error, the loader and list are hidden and the error state is shown. The
                    // vendor map held by the activity is left as it was, since setVendorList is
                    // not called on this path.
                    shimmerContainer?.stopShimmer()
                    shimmerContainer?.visibility = View.GONE
                    // Error state of the stateful view
                    statefulView?.setState(StatefulView.STATE_ERROR)
                    statefulView?.visibility = View.VISIBLE
                    recyclerView?.visibility = View.GONE
                    displayCheckoutButtonIfNeeded()
                    return@Observer
                }

                // On success the list is redrawn and the activity's vendor map replaced, and the
                // error view is hidden again in case an earlier result failed.
                showVendors(it?.first?.values?.toList())
                mActivity?.setVendorList(it?.first)
                statefulView?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
            }
        )

    }

    // endregion

    //------------------------------------------------------------------------------------
    //region Listeners

    private val vendorClickListener = object : VendorClickListener() {
        override fun startFragment(fragmentClass: Class<out GOFragment>, args: Bundle) {
            // Opens the chosen vendor's screen through the fragment-level startFragment, with this
            // fragment as the origin.
            this@OrderingVendorFragment.startFragment(this@OrderingVendorFragment, fragmentClass, args)
        }
    }

    private val vendorMapButtonClickListener = object : VendorMapButtonClickListener() {
        override fun startFragment(fragmentClass: Class<out GOFragment>, args: Intent?) {
            // Only the Intent is used here. It is launched with startActivity, so the
            // fragmentClass argument plays no part.
            startActivity(args)
        }

    }

    // endregion

    //------------------------------------------------------------------------------------
    //region Overrides GOFragment methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registers this fragment with the hosting activity as its current vendor fragment.
        mActivity?.setCurrentVendorFragment(this)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val returnedView = super.onCreateView(inflater, container, savedInstanceState)
        // The view returned to the system is the base class's view from the line above. This
        // binding's root is placed inside it later by replaceContent.
        binding = DataBindingUtil.inflate(inflater, R.layout.ordering_vendor_view , null, false)

        // Prepare shimmer loader
        shimmerContainer = binding?.shimmerViewContainer
        statefulView = binding?.statefulView
        // The error texts are set once here, and the stateful view stays hidden until an error
        // result arrives.
        statefulView?.setErrorSubtitle("check your internet connection")
        statefulView?.setErrorTitle("Oups !")
        statefulView?.visibility = View.GONE
        shimmerContainer?.startShimmer()

        // Vendor list recycler view
        vendorAdapter = VendorAdapter(
            clickListener = vendorClickListener,
            mapButtonClickListener = vendorMapButtonClickListener
        )
        recyclerView = binding?.vendorsRecycler
        recyclerView?.adapter = vendorAdapter
        recyclerView?.layoutManager = LinearLayoutManager(recyclerView?.context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.setHasFixedSize(false)
        recyclerView?.isNestedScrollingEnabled = false

        updateMenuBar()
        return returnedView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listen to the data
        bindVendors()

        // The inflated layout goes into the base view only when the binding was created, after
        // bindVendors has wired the data.
        binding?.let { replaceContent(binding!!.root) }
    }

    override fun onResume() {
        super.onResume()
        updateMenuBar()
    }

    override fun onFragmentActive() {
        super.onFragmentActive()
        updateMenuBar()
    }

    override fun onViewCartClick() {
        super.onViewCartClick()
    }

    // endregion

    //------------------------------------------------------------------------------------
    //region Overrides GOMetricFragment methods

    override fun getMetricsViewName(): String {
        // Fixed name under which this screen is reported to the metrics base class.
        return "/ordering/vendor_list"
    }

    // endregion

    //------------------------------------------------------------------------------------
    //region Private methods

    /*
        This method keeps the active vendors and sorts them by title.
        Refresh the view with it
     */

    private fun showVendors(vendors: List<Vendor>?) {
        // A null list means no data yet, so the loader keeps running. An empty list still stops it
        // and shows no rows. For example, active vendors "B" and "A" plus an inactive "C" give the
        // list A, B.
        val activeVendors = vendors?.filter { it.isActive }

        if (activeVendors != null) {
            shimmerContainer?.stopShimmer()
            shimmerContainer?.visibility = View.GONE

            val sortedVendorArray = activeVendors.sortedWith(compareBy{ it.title })

            // The sorted list reaches the layout through the binding's vendorList variable. The
            // adapter is then told to redraw every row, and the checkout button is checked again.
            binding?.vendorList = sortedVendorArray
            vendorAdapter?.notifyDataSetChanged()
            displayCheckoutButtonIfNeeded()
        }
    }


    private fun updateMenuBar() {
        // Does nothing while the fragment has no context, for example before it is attached.
        val context = context ?: return

        // The right menu button is shown on this screen; the vendor items screen sets it
        // invisible.
        menuBar?.mRightButton?.visibility = View.VISIBLE
        // Text id of the menu bar title
        val title = GOTextManager.from(context).getString(250025)
        menuBar?.setCenterTextView(context, title)
    }

    // endregion

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
