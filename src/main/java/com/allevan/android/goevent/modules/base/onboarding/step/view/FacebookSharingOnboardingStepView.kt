/*
 * Fills the friends finder sharing step's title and body and names its two buttons from the app's
 * text ids. Runs after the step has bound its content; a button whose text comes back empty is
 * hidden by the base view.
 */
package com.allevan.android.goevent.modules.base.onboarding.step.view

import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.OnboardingStepFragment

/**
 * The friends finder's step that turns on the sharing of the user's position.
 */
class FacebookSharingOnboardingStepView(parentFragment: OnboardingStepFragment) : OnboardingStepView(parentFragment) {

    override fun setUpInitialView() {
        super.setUpInitialView()
        titleTextView.text = GOTextManager.from(context).getString(106911)
        bodyTextView.text = GOTextManager.from(context).getString(106912)
    }

    override fun getPositiveButtonText(): String? = GOTextManager.from(context).getString(108012)

    override fun getNegativeButtonText(): String? = GOTextManager.from(context).getString(108013)
}
