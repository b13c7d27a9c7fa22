/*
 * Offers to turn on friends finder sharing as an onboarding step, using its own
 * FacebookSharingOnboardingStepView as the step's layout. Accepting logs a metrics event, stores
 * the sharing flag in the goevent SecureSharedPreferences, starts location monitoring through
 * FriendsFinderManager and advances the parent FriendsFinderOnboardingFragment. Declining advances
 * without storing anything.
 */
package com.allevan.android.goevent.modules.googlemap.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.OnboardingStepFragment
import com.allevan.android.goevent.modules.base.onboarding.step.view.FacebookSharingOnboardingStepView
import com.allevan.android.goevent.modules.googlemap.friends.managers.FriendsFinderManager
import com.allevan.android.goevent.modules.googlemap.friends.views.FriendsFinderOnboardingFragment

class FriendsFinderSharingActivationOnboardingStepFragment : OnboardingStepFragment() {

    protected var mSharingOnBoardingStepView: FacebookSharingOnboardingStepView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class's view is discarded; this step returns the sharing view created next.
        super.onCreateView(inflater, container, savedInstanceState)

        mSharingOnBoardingStepView = FacebookSharingOnboardingStepView(this)

        // Inflation must run before the guideline lookup, which searches the inflated content.
        mSharingOnBoardingStepView?.inflateOnboardingView()

        val guideline = mSharingOnBoardingStepView?.findViewById<Guideline>(R.id.onboarding_guideline)
        val layoutParams = guideline?.layoutParams as ConstraintLayout.LayoutParams
        // Uses the same 10% horizontal guideline position as the Facebook and location steps.
        layoutParams.guidePercent = 0.1f
        layoutParams.orientation = ConstraintLayout.LayoutParams.HORIZONTAL
        guideline.layoutParams = layoutParams
        return mSharingOnBoardingStepView
    }

    override fun onNegativeButtonClicked() {
        // Declining still advances to the next stage rather than closing the onboarding.
        super.onNegativeButtonClicked()
        (parentFragment as FriendsFinderOnboardingFragment).nextStage()
    }

    override fun onPositiveButtonClicked() {
        GOMetricsManager.from(parentFragment?.context).sendEvent("feature_friends_finder", "activate_sharing",
                "onboarding", null)

        // With no parent or context the flag is not stored, but monitoring is still requested and
        // the stage still advances.
        parentFragment?.context?.let {
            SecureSharedPreferences("goevent", it)
                    .edit()
                    .putBoolean(GOUtils.getFriendsFinderSharingActivated(), true)
                    ?.apply()
        }

        // Location monitoring starts once the sharing flag is stored, which it requires, before
        // the stage advances.
        FriendsFinderManager.from(parentFragment?.context).startMonitoringLocationIfNeeded()

        (parentFragment as FriendsFinderOnboardingFragment).nextStage()
    }

    override fun getMetricsViewName(): String {
        return "/friend_finder_facebook_sharing"
    }
}
