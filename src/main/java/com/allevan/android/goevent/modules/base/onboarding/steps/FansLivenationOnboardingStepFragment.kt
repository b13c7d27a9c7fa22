/*
 * Onboarding step fragment that is shown only when Partner.isLne() is false. It builds a
 * FansLivenationOnboardingStepView as its content. Accepting sends a "livenation_fans" analytics
 * user event with accept_push set to "true", then moves on to the next step. Its screen-view
 * metric is named after the class.
 */
package com.allevan.android.goevent.modules.base.onboarding.steps

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.allevan.android.goevent.goframework.manager.GOAnalyticsManager
import com.allevan.android.goevent.goframework.manager.Partner
import com.allevan.android.goevent.goframework.metrics.GOMetrics
import com.allevan.android.goevent.modules.base.onboarding.FansLivenationOnboardingStepView
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.OnboardingStepFragment

class FansLivenationOnboardingStepFragment : OnboardingStepFragment() {

    private var onboardingView: FansLivenationOnboardingStepView? = null

    override fun hasPermission(context: Context) = !Partner.isLne()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base result is not used. This fragment returns its own step view instead.
        super.onCreateView(inflater, container, savedInstanceState)

        onboardingView =  FansLivenationOnboardingStepView(this)
        // The view must be inflated before it is returned, so its layout exists when the fragment
        // attaches it.
        onboardingView?.inflateOnboardingView()
        return onboardingView
    }

    override fun onPositiveButtonClicked() {
        super.onPositiveButtonClicked()
        val bundle = Bundle()
        bundle.putString(
            "accept_push",
            true.toString()
        )

        // The analytics event is skipped when the fragment has no context. proceedToNextStep still
        // runs either way.
        context?.let {
            GOAnalyticsManager.from(it).sendUserEvent(
                "livenation_fans",
                bundle
            )
        }
        proceedToNextStep()
    }

    override fun getViewMetric(): GOMetrics {
        return GOMetrics.Onboarding.screenView(FansLivenationOnboardingStepFragment::class.java.simpleName)
    }
}
