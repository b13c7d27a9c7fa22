/*
 * Hosts a two-segment screen that switches between a vendor list and an order history in one
 * container, creating each child fragment lazily and keeping it for reuse. Segment titles come
 * from the OrderingFragments enum in declaration order, so a segment's index is also the enum
 * ordinal and the key used by getFragmentInstance. A segment tap or cycleSegment goes through
 * onSelectSegment, which updates currentIndex and asks the switcher base class to present the next
 * fragment, which it takes from computeNextFragment. The menu bar title is rebuilt when the view
 * is created, when the fragment becomes active and on resume.
 */
package com.allevan.android.goevent.modules.ordering

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.gcframework.GOFragmentSwitcher
import com.allevan.android.goevent.gcframework.widget.segmented.GCCompactSegmentedView
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.web.WebContentFragment

class OrderingVendorOrderFragment : GOFragmentSwitcher(), GCCompactSegmentedView.SegmentChangeListener {

    /**
     * Index of the shown segment; because it starts at 0, the first fragment presented is the
     * vendor segment.
     */
    private var currentIndex = 0
    override var layoutIdToReplace: Int = R.id.sub_fragment_switcher
    private var segmentView: GCCompactSegmentedView? = null

    /**
     * Child fragments keyed by segment index, so returning to a segment reuses its existing
     * instance.
     */
    private val fragmentCache = SparseArray<GOFragment>()

    override fun computeNextFragment(): GOFragment? {
        // Creates a fragment only on the first visit to an index and only while a context is
        // available; without a context it returns what is cached, which may be null.
        if (fragmentCache.get(currentIndex) == null && context != null) {
            fragmentCache.put(currentIndex, OrderingFragments.getFragmentInstance(currentIndex, context as Context))
        }

        return fragmentCache.get(currentIndex)
    }

    /**
     * Moves to the next index and wraps to 0 after the last segment.
     */
    fun cycleSegment() {
        var newIndex = 0
        // With two enum values, index 0 moves to 1 and index 1 wraps back to 0.
        if (this.currentIndex != OrderingFragments.values().size - 1) {
            newIndex = this.currentIndex + 1
        }
        onSelectSegment(newIndex)
        // Checks the matching radio button so the control shows the new selection; the index must
        // be one of the buttons set up in onViewCreated.
        segmentView?.radioButtons?.get(newIndex)?.isChecked = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        showMenuBarTitle()
        val rootView = inflate(inflater, R.layout.ordering_vendor_order_view, container)

        segmentView = rootView.findViewById(R.id.segment_view)
        return rootView
    }

    override fun onFragmentActive() {
        super.onFragmentActive()
        showMenuBarTitle()
    }

    override fun onResume() {
        super.onResume()
        showMenuBarTitle()
    }

    override fun onSelectSegment(segmentId: Int) {
        // Ignores a repeat of the current segment, so the same fragment is not presented again.
        if (this.currentIndex != segmentId) {
            this.currentIndex = segmentId
            presentNextFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val segmentedView = this.view?.findViewById<GCCompactSegmentedView>(R.id.segment_view)

        if (segmentedView != null) {
            val titles = ArrayList<String>()

            // Adding titles in enum order keeps each button's position equal to the index that
            // getFragmentInstance maps.
            for (fragment in OrderingFragments.values()) {
                titles.add(GOTextManager.from(context).getString(fragment.titleId))
            }

            segmentedView.setupButtons(titles)
            segmentedView.listener = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showMenuBarTitle() {

        // Does nothing without a menu bar; otherwise each call puts a new TextView in the center.
        menuBar?.let {
            val title = TextView(context)
            title.text = GOTextManager.from(title.context).getString(250025)

            // The single-argument setTextAppearance exists only from API 23, so older versions use
            // the form that takes a context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                title.setTextAppearance(R.style.FontTextReading_Bold)
            } else {
                title.setTextAppearance(title.context, R.style.FontTextReading_Bold)
            }

            title.setTextColor(GOColorManager.from(title.context).getColor("button_text"))
            it.setCenterView(title)
        }
    }

    enum class OrderingFragments(val titleId: Int, private val fragmentClass: Class<out GOFragment>) {
        Vendor(250011, OrderingVendorFragment::class.java),
        Order(250012, OrderingOrderHistoryFragment::class.java);

        companion object {

            /**
             * Maps 0 to the vendor list or a web page, 1 to the order history and any other index
             * to null.
             */
            fun getFragmentInstance(index: Int, context: Context): GOFragment? {

                return when (index) {
                    0 -> {

                        // Ordering kill switch: when its text mentions android, an editorial page replaces the vendor list
                        val menuIdText = GOTextManager.from(context).getString(250065)

                        if (menuIdText.lowercase().contains("android")) {

                            val instance = WebContentFragment()

                            val bundle = Bundle()
                            // The text must parse as an integer, or toInt throws
                            // NumberFormatException.
                            val menuId = GOTextManager.from(context).getString(250068).toInt()
                            bundle.putInt("com.allevan.android.goevent.extra.ID", menuId)

                            instance.arguments = bundle

                            instance
                        } else {
                            Vendor.fragmentClass.newInstance()
                        }

                    }
                    1 -> Order.fragmentClass.newInstance()
                    else -> null
                }
            }
        }
    }
}
