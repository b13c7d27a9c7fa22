/*
 * Supplies the shared behaviour of onboarding steps, which can sit inside the onboarding screen or
 * be shown as a dialog. onAttach takes the hosting activity as the OnboardingListener, and
 * proceedToNextStep notifies it, dismissing the step when isDialog is set. Each of the three show
 * overrides sets isDialog before showing, so a step added any other way keeps isDialog false.
 * onStart sizes the dialog window and then calls the onFragmentStart hook, which subclasses use to
 * react each time the step starts.
 */
package com.allevan.android.goevent.modules.base.onboarding.step.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.modules.base.onboarding.OnboardingListener

abstract class OnboardingStepFragment : GOFragment() {

    open var onboardingListener: OnboardingListener? = null
    var mContainer: ViewGroup? = null
    private var fastBackgroundDrawing: Boolean = false
    /**
     * Controls whether proceedToNextStep and the subclasses call dismiss.
     */
    var isDialog: Boolean = false


    override fun isFastBackgroundDrawingRequested(): Boolean {
        return fastBackgroundDrawing
    }

    /**
     * Subclasses return whether their step is already satisfied; this base always reports false.
     */
    open fun hasPermission(context: Context): Boolean? {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the activity is not null and not an OnboardingListener, the current listener value is
        // left unchanged.
        if (activity == null || activity is OnboardingListener) {
            onboardingListener = activity as OnboardingListener?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.mContainer = container
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getMetricsViewName(): String {
        return "/onboarding"
    }

    override fun onStart() {
        super.onStart()
        // As a dialog, the step fills the window: its layout, all constraints, gives it no width of its own.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        onFragmentStart()
    }

    open fun bindFragmentContent() {

    }

    open fun onFragmentStart() {

    }

    open fun onPositiveButtonClicked() {

    }

    /**
     * Declining does not end onboarding; it moves on to the next step.
     */
    open fun onNegativeButtonClicked() {
        proceedToNextStep()
    }

    protected fun proceedToNextStep() {
        onboardingListener?.proceedToNextStep()
        if (isDialog) dismiss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // The flag is set before super.show so it is already true when the dialog's lifecycle
        // starts.
        isDialog = true
        super.show(manager, tag)
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        isDialog = true
        super.showNow(manager, tag)
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        isDialog = true
        return super.show(transaction, tag)
    }

    companion object {

        val TAG = OnboardingStepFragment::class.java.simpleName
    }

}
