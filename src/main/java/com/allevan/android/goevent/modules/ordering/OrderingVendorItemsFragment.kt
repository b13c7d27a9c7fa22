/*
 * Shows one vendor's items sorted by title, with the vendor taken from the fragment arguments
 * under VENDOR_BUNDLE_KEY. onCreate reads the vendor and registers the fragment with the activity.
 * onCreateView then builds the adapter for that vendor and binds the sorted items, and
 * onViewCreated places the layout through replaceContent. The menu bar shows the vendor's title
 * and is refreshed when the view is created, on resume and when the fragment becomes active.
 */
package com.allevan.android.goevent.modules.ordering

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.allevan.android.goevent.R
import com.allevan.android.goevent.databinding.OrderingVendorItemsViewBinding
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.modules.ordering.adapter.VendorItemAdapter
import com.allevan.android.goevent.modules.ordering.listener.VendorItemClickListener
import com.allevan.android.goevent.modules.ordering.model.Vendor
import java.util.Locale

class OrderingVendorItemsFragment : OrderingFooterOrderFragment() {

    //------------------------------------------------------------------------------------
    //region Members

    private var vendorItemAdapter: VendorItemAdapter? = null
    private var binding: OrderingVendorItemsViewBinding? = null
    private var vendor: Vendor? = null

    // endregion

    //------------------------------------------------------------------------------------
    //region Listeners

    private val vendorItemClickListener = object : VendorItemClickListener() {
        override fun startFragment(fragmentClass: Class<out GOFragment>, args: Bundle) {
            this@OrderingVendorItemsFragment.startFragment(this@OrderingVendorItemsFragment, fragmentClass, args)
        }
    }

    // endregion

    //------------------------------------------------------------------------------------
    //region Overrides GOFragment methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mActivity?.setCurrentVendorItemFragment(this)

        // We check if the vendor object is null or not
        // If it is the case, we fill it through the bundle
        if(vendor == null) {
            // A missing argument leaves vendor null. In that case no adapter is built, the item
            // list is null, the title is empty and the metrics name ends in a bare slash.
            vendor = arguments?.getParcelable(VENDOR_BUNDLE_KEY)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val returnedView = super.onCreateView(inflater, container, savedInstanceState)

        // Inflated against the container for layout parameters but not attached. The root is added
        // later by replaceContent.
        binding = DataBindingUtil.inflate(inflater, R.layout.ordering_vendor_items_view , container, false)
        vendor?.let {
            // The adapter is bound to this one vendor. Without a vendor, the recycler below is
            // given a null adapter.
            vendorItemAdapter = VendorItemAdapter(clickListener = vendorItemClickListener, vendor = it)
        }
        binding?.vendorItemsRecycler?.let{
            it.adapter = vendorItemAdapter
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.setHasFixedSize(false)
            it.isNestedScrollingEnabled = false
        }

        // Display sorted vendor item list
        binding?.vendorItemsList = vendor?.items?.values?.toList()?.sortedWith(compareBy{ it.title })
        updateMenuBar()
        return returnedView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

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
        // The vendor id is appended to the path, so a vendor with id 42 gives
        // "/ordering/vendor_detail/42". Locale.US keeps the formatting the same whatever the
        // device language.
        return String.format(Locale.US, "/ordering/vendor_detail/%s", vendor?.id ?: "")
    }
    // endregion

    //------------------------------------------------------------------------------------
    //region Private methods

    private fun updateMenuBar() {
        val activity = activity ?: return

        // INVISIBLE keeps the button's space in the bar, unlike GONE, so the centred title does
        // not shift.
        menuBar?.mRightButton?.visibility = View.INVISIBLE
        // Uses the activity rather than the context, and returns early when the fragment is
        // detached.
        menuBar?.setCenterTextView(activity, vendor?.title ?: "")
    }

    // endregion

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //------------------------------------------------------------------------------------
    //region Companion Object

    companion object {

        /**
         * The caller must put the Parcelable Vendor under this key in the fragment arguments
         * before onCreate runs.
         */
        const val VENDOR_BUNDLE_KEY = "com.allevan.android.goevent.modules.ordering.OrderingVendorItemsFragment.VENDOR"
    }

    // endregion
}
