package com.allevan.android.goevent.modules.base.onboarding.step.view

import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.OnboardingStepFragment

/**
 * The privacy consent step: its fragment sets the title and shows the policy; one button accepts.
 */
class PrivacyOnboardingStepView(parentFragment: OnboardingStepFragment) : OnboardingStepView(parentFragment) {

    override fun getPositiveButtonText(): String? = GOTextManager.from(context).getString(120101)

    /**
     * No refusal button: a null text leaves this consent step only the accept button, whose text
     * is 120101.
     */
    override fun getNegativeButtonText(): String? = null
}
