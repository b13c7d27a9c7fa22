/*
 * Shows the outcome of placing an order. If the arguments carry an order, it attaches any Square
 * transaction, removes the tip, adds the order to the activity's history and inflates the success
 * layout. Otherwise it inflates the failure layout, tinted by the error type parsed from the
 * arguments. onCreate must run before onCreateView, because it sets the flag and order that
 * onCreateView reads. While active, the fragment puts its own title and an order-history button on
 * the menu bar and clears them when it becomes inactive. Both exits open the vendor order screen
 * and empty the back stack.
 */
package com.allevan.android.goevent.modules.ordering

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager

import com.allevan.android.goevent.R
import com.allevan.android.goevent.databinding.OrderingConfirmationFailureViewBinding
import com.allevan.android.goevent.databinding.OrderingConfirmationSuccessViewBinding
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.ordering.listener.ReceiptClickListener
import com.allevan.android.goevent.modules.ordering.listener.VendorMapButtonClickListener
import com.allevan.android.goevent.modules.ordering.model.Order
import com.allevan.android.goevent.modules.ordering.provider.ProviderManager
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareTransactionResponse
import com.allevan.android.goevent.root.mobile.MainMobileActivity

class OrderingConfirmationFragment : GOFragment() {
    companion object {
        /**
         * An ORDER_KEY entry selects the success view; without it, ERROR_KEY may hold the name of
         * an ErrorViewType.
         */
        const val ORDER_KEY = "ORDER_KEY"
        const val ERROR_KEY = "ERROR_KEY"
        const val TRANSACTION_PAYLOAD_KEY = "TRANSACTION_PAYLOAD_KEY"
    }

    /**
     * The constant names must match the ERROR_KEY string exactly, because onCreate parses it with
     * valueOf, which throws on any other value.
     */
    enum class ErrorViewType {
        Payment,
        Order
    }

    private var mActivity: MainMobileActivity? = null
    /**
     * Set to true only in onCreate when the arguments contain ORDER_KEY; false selects the failure
     * layout.
     */
    private var showSuccess: Boolean = false
    private var mOrder: Order? = null
    /**
     * Stays null when neither key is present, so the failure view then uses the non-Order tint.
     */
    private var errorViewType: ErrorViewType? = null
    /**
     * Built once in onCreate and reused every time the left menu button is overridden.
     */
    private var orderHistoryButton: TextView? = null

    /**
     * Ignores the fragment class and launches the supplied intent with startActivity instead.
     */
    private val vendorMapButtonClickListener = object: VendorMapButtonClickListener() {
        override fun startFragment(fragmentClass: Class<out GOFragment>, args: Intent?) {
            startActivity(args)
        }
    }

    override fun getMetricsViewName(): String = "/ordering/confirmation"

    /**
     * Clears the menu bar override, then replaces the content with the vendor order screen.
     * Popping inclusively from entry 0 removes every back stack entry, so Back cannot return here.
     * cycleSegment is called on the new fragment only after the pop.
     */
    private fun navigateToOrderHistory() {
        getMenuBar()?.clearOverride()

        val transaction = fragmentManager?.beginTransaction()
        val fragment = OrderingVendorOrderFragment::class.java.newInstance()
        transaction?.run {
            replace(R.id.fragment, fragment, OrderingVendorFragment::class.java.name)
            commit()
        }
        // Pop the back stack down to and including its first entry
        fragmentManager?.getBackStackEntryAt(0)?.let {
            fragmentManager?.popBackStackImmediate(it.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        fragment.cycleSegment()
    }

    /**
     * Runs the same replace-and-pop sequence as navigateToOrderHistory but does not call
     * cycleSegment on the new fragment.
     */
    private fun returnToVendorOrder() {
        getMenuBar()?.clearOverride()

        val transaction = fragmentManager?.beginTransaction()
        val fragment = OrderingVendorOrderFragment::class.java.newInstance()
        transaction?.run {
            replace(R.id.fragment, fragment, OrderingVendorFragment::class.java.name)
            commit()
        }
        fragmentManager?.getBackStackEntryAt(0)?.let {
            fragmentManager?.popBackStackImmediate(it.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }


    /**
     * Hides the right button and installs a centered title. It is called from onCreateView,
     * onFragmentActive and onResume, so the title comes back whenever the fragment is shown again.
     */
    private fun setupCenterTitle() {
        getMenuBar()?.apply {
            mRightButton?.visibility = View.INVISIBLE
        }

        getMenuBar()?.apply {
            setCenterView(TextView(this@OrderingConfirmationFragment.context).apply {
                this.text = GOTextManager.from(context).getString(250056)

                // setTextAppearance(int) exists only from API 23 (M); older devices use the
                // deprecated overload that takes a context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) setTextAppearance(R.style.FontTextReading_Bold)
                else @Suppress("DEPRECATION") setTextAppearance(context, R.style.FontTextReading_Bold)

                this.setTextColor(GOColorManager.from(context).getColor("button_text"))
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast is unconditional, so this fragment must be hosted by MainMobileActivity.
        mActivity = getActivity() as MainMobileActivity

        orderHistoryButton = TextView(context).apply {
            text = GOTextManager.from(context).getString(250040)
            contentDescription = GOTextManager.from(context).getString(100101)
            setTextColor(GOColorManager.from(context).getColor("button_text"))
            gravity = Gravity.CENTER
            setPadding(16,16,16,16)
        }

        arguments?.also {
            if (it.containsKey(ORDER_KEY)) {
                mOrder = it.getParcelable(ORDER_KEY)
                val transactionPayload: SquareTransactionResponse.Payload? = it.getParcelable(TRANSACTION_PAYLOAD_KEY)
                mOrder?.apply {
                    // Copies the Square payment's transaction onto the order; with no payload, the
                    // transaction is set to null.
                    transaction = transactionPayload?.transaction
                }
                context?.also {
                    mOrder?.run {
                        // Tip removal needs a context, so it is skipped when context is null.
                        removeTipFromOrder(it)
                    }

                }
                mActivity?.apply {
                    // History is updated here, when the fragment is created, not when the success
                    // view is drawn.
                    addToOrderHistory(mOrder)
                }
                showSuccess = true
            } else {
                // Read only when no order is present; a missing ERROR_KEY leaves errorViewType
                // null.
                it.takeIf { it.containsKey(ERROR_KEY) }?.getString(ERROR_KEY)?.also {
                    errorViewType = ErrorViewType.valueOf(it)
                }
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        setupCenterTitle()
        // Left-button clicks open the order history screen.
        orderHistoryButton?.apply {
            getMenuBar()?.overrideLeftButtonForClick(this) { navigateToOrderHistory() }
        }

        if (showSuccess) {
            val binding = DataBindingUtil.inflate<OrderingConfirmationSuccessViewBinding>(
                inflater,
                R.layout.ordering_confirmation_success_view,
                null,
                false
            )
                .apply {
                    successIcon.setColorFilter(GOColorManager.from(context).getColor("ordering_order_placed"))
                    // Looks up the vendor title in the provider's cached vendor map by the order's
                    // vendorId. The text is empty if the cache or the vendor is missing.
                    vendorTitleTextview.text =
                        ProviderManager.from(context).vendorsResult.value?.first?.get(mOrder?.vendorId)?.title
                    orderIdNumber.text = mOrder?.orderId
                    // receipt is nullable; when present, it gets the order and a click listener
                    // bound to this fragment.
                    receipt?.apply {
                        receiptOrder = mOrder
                    }
                    receipt?.apply { receiptButtonClickListener = ReceiptClickListener(this@OrderingConfirmationFragment)}
                    seeOnMapButton.setOnClickListener{
                        // The vendor comes from the activity's vendor list, not the provider cache
                        // used for the title; if it is missing, the click does nothing.
                        val vendor =  mActivity?.vendorList?.get(mOrder?.vendorId)
                        context?.also {
                            vendor?.also { vendor ->
                                vendorMapButtonClickListener.onClick(it, vendor, "confirmation_locate_click")
                            }
                        }
                    }
                    viewOrderTextview.setOnClickListener {
                        // The order is handed to the detail screen under this literal key.
                        val args = bundleOf(
                            "ORDER_BUNDLE_KEY" to mOrder
                        )
                        startFragment(OrderingOrderDetailFragment::class.java, args)
                    }
                }

            return binding.root
        } else {
            val binding = DataBindingUtil.inflate<OrderingConfirmationFailureViewBinding>(
                inflater,
                R.layout.ordering_confirmation_failure_view,
                null,
                false
            )
                .apply {
                    // isOrderError is a nullable binding variable, hence the empty null branch.
                    // Order errors get one tint, and Payment or absent error types get the other.
                    isOrderError = errorViewType == ErrorViewType.Order
                    when (isOrderError) {
                        true -> failureIcon.setColorFilter(GOColorManager.from(context).getColor("ordering_order_error"))
                        false -> failureIcon.setColorFilter(GOColorManager.from(context).getColor("ordering_order_failed"))
                        null -> {}
                    }

                    // Try again returns to the vendor order screen with the back stack emptied.
                    tryAgainTextview.setOnClickListener {
                        returnToVendorOrder()
                    }
                    supportLayout?.setOnClickListener {
                        // ACTION_SENDTO with a mailto URI restricts the chooser to apps that
                        // handle email; the address comes from the text manager.
                        val intent = Intent(Intent.ACTION_SENDTO).apply {
                            data = Uri.parse("mailto:${GOTextManager.from(context).getString(250054)}")
                        }
                        startActivity(Intent.createChooser(intent, GOTextManager.from(context).getString(250064)))
                    }
                }

            return binding.root
        }

    }

    override fun onFragmentActive() {
        super.onFragmentActive()
        setupCenterTitle()
        orderHistoryButton?.apply {
            getMenuBar()?.overrideLeftButtonForClick(this) { navigateToOrderHistory() }
        }
    }

    /**
     * Removes the title and left-button override so the next screen gets the default menu bar.
     */
    override fun onFragmentInactive() {
        super.onFragmentInactive()
        getMenuBar()?.clearOverride()
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the title on every resume, separately from onFragmentActive.
        setupCenterTitle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
