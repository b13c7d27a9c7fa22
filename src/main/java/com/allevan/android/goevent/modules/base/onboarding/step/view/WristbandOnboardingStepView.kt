/*
 * Wristband onboarding step: gives button labels from text keys and a named icon for the positive
 * button. Each label call gets a new GOTextManager from the current context instead of keeping
 * one.
 */
package com.allevan.android.goevent.modules.base.onboarding.step.view

import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.OnboardingStepFragment

class WristbandOnboardingStepView(parentFragment: OnboardingStepFragment) : OnboardingStepView(parentFragment) {

    override fun getPositiveButtonText() = GOTextManager.from(context).getString(108008)

    override fun getNegativeButtonText(): String? = GOTextManager.from(context).getString(108009)

    override fun getPositiveButtonImage() = "onboarding_wristband_icon"

}
