/*
 * Fills the LiveNation fans step's title and body and names its two buttons from the app's text
 * ids. The base view calls setUpInitialView after the step has bound its content, and hides any
 * button whose text comes back empty.
 */
package com.allevan.android.goevent.modules.base.onboarding

import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.OnboardingStepFragment
import com.allevan.android.goevent.modules.base.onboarding.step.view.OnboardingStepView

/**
 * The LiveNation fans step: asks the user to receive LiveNation's news.
 */
class FansLivenationOnboardingStepView(parentFragment: OnboardingStepFragment) : OnboardingStepView(parentFragment) {

    override fun setUpInitialView() {
        super.setUpInitialView()
        titleTextView.text = GOTextManager.from(context).getString(106941)
        bodyTextView.text = GOTextManager.from(context).getString(106942)
    }

    override fun getPositiveButtonText(): String? = GOTextManager.from(context).getString(108010)

    override fun getNegativeButtonText(): String? = GOTextManager.from(context).getString(108011)
}
