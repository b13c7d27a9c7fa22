/*
 * Runs the privacy-consent step of onboarding: it embeds a PrivacyWebFragment and keeps the accept
 * button disabled until the user scrolls to the end or five seconds pass. bindFragmentContent sets
 * the title and dims the button. onCreateView adds the web fragment as a child, registers a scroll
 * listener and posts the delayed enable, and both of those paths call enablePositiveButton.
 * Accepting stores the consent through PrivacyHelper and advances onboarding.
 */
package com.allevan.android.goevent.modules.base.onboarding.step.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ScrollView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.metrics.GOMetrics
import com.allevan.android.goevent.modules.base.onboarding.privacy.PrivacyHelper
import com.allevan.android.goevent.modules.base.onboarding.privacy.PrivacyWebFragment
import com.allevan.android.goevent.modules.base.onboarding.step.view.PrivacyOnboardingStepView

class PrivacyOnboardingStepFragment : OnboardingStepFragment() {

    protected var mPrivacyOnboardingStepView: PrivacyOnboardingStepView? = null
    private var textManager: GOTextManager? = null

    private var onboardingContext: Context? = null

    private var privacyWebFragment: PrivacyWebFragment? = null

    /**
     * Called from both the scroll listener and the timer; calling it again only sets the same
     * values.
     */
    private fun enablePositiveButton() {
        mPrivacyOnboardingStepView?.getPositiveButton()?.isEnabled = true
        mPrivacyOnboardingStepView?.getPositiveButton()?.alpha = 1f
    }

    override fun bindFragmentContent() {
        super.bindFragmentContent()

        mPrivacyOnboardingStepView?.getTitleTextView()?.text = textManager?.getString(120100)
        // The button starts disabled at half opacity, and enablePositiveButton restores it to 1.
        mPrivacyOnboardingStepView?.getPositiveButton()?.isEnabled = false
        mPrivacyOnboardingStepView?.getPositiveButton()?.alpha = .5f
    }

    override fun getViewMetric(): GOMetrics {
        return GOMetrics.Onboarding.screenView(PrivacyOnboardingStepFragment::class.java.simpleName)
    }

    override fun hasPermission(context: Context): Boolean? {
        // When PrivacyHelper is not activated, the step counts as already satisfied.
        return if (PrivacyHelper.isActivated()) {
            PrivacyHelper.hasAccepted(context)
        } else {
            true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        onboardingContext = onboardingListener?.onboardingContext
        textManager = GOTextManager.from(onboardingContext)
        privacyWebFragment = PrivacyWebFragment.newInstance()

        mPrivacyOnboardingStepView = PrivacyOnboardingStepView(this)
        mPrivacyOnboardingStepView?.inflateOnboardingView()

        // The container is made visible before the web fragment is added into it.
        val layout = mPrivacyOnboardingStepView?.findViewById(R.id.onboarding_privacy) as LinearLayout?
        layout?.visibility = View.VISIBLE

        layout?.let {
            // The child fragment manager finds the container in this step's own view, embedded or
            // shown as a dialog.
            childFragmentManager.beginTransaction().let {
                privacyWebFragment?.let { webFragment ->
                    it.add(layout.id, webFragment)?.commit()
                }
            }
        }

        mPrivacyOnboardingStepView?.findViewById<ScrollView>(R.id.onboarding_scrollview)?.let { scrollView ->
            val viewTreeObserver = scrollView.viewTreeObserver
            viewTreeObserver?.addOnScrollChangedListener(object:  ViewTreeObserver.OnScrollChangedListener {
                override fun onScrollChanged() {
                    val view = scrollView.getChildAt(0)

                    // The button is enabled when the content's bottom edge is in view. For
                    // example, a child bottom of 2000 with a height of 800 and scrollY of 1200
                    // gives 2000 <= 2000, so the button is enabled.
                    if (view.bottom <= scrollView.height + scrollView.scrollY) enablePositiveButton()
                }
            })
        }


        // A Handler with no arguments posts to the current thread's looper. After 5000 ms it
        // enables the button whether or not the user has scrolled.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                enablePositiveButton()
            }
        }, 5000)


        return mPrivacyOnboardingStepView
    }

    override fun onPositiveButtonClicked() {
        super.onPositiveButtonClicked()
        // Acceptance is stored before proceedToNextStep, which may dismiss the dialog.
        PrivacyHelper.accept(onboardingContext)
        proceedToNextStep()

        // The reference to the web fragment is dropped once the step has advanced.
        privacyWebFragment = null
    }

}
