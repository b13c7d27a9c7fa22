/*
 * Facebook onboarding step: replaces the base body with one bulleted row per entry in
 * featureTexts, and supplies button labels but no positive-button image.
 */
package com.allevan.android.goevent.modules.base.onboarding.step.view

import android.text.SpannableString

import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.FacebookOnboardingStepFragment
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.OnboardingStepFragment

class FacebookOnboardingStepView(parentFragment: OnboardingStepFragment) : OnboardingStepView(parentFragment){

    /**
     * Public and mutable. It must be filled before setUpInitialView runs, because the rows are
     * built from its contents at that moment.
     */
    val featureTexts = ArrayList<SpannableString>()

    private var textManager: GOTextManager? = null

    init {
        GOColorManager.from(context)
        textManager = GOTextManager.from(context)
    }

    override fun setUpInitialView() {
        super.setUpInitialView()
        // Clears the body container first, so running setup again rebuilds the rows instead of
        // adding duplicates.
        bodyContainerLayout.removeAllViews()
        featureTexts.filterNotNull().forEach { featureDescription ->
            bodyContainerLayout.addView(createFeatureText(featureDescription, bulletGap, margin))
        }
    }

    override fun getPositiveButtonText() = textManager?.getString(108003)

    override fun getNegativeButtonText(): String? = textManager?.getString(108004)

    /**
     * Returns null for the image, where the location and wristband steps return an icon name.
     */
    override fun getPositiveButtonImage(): String? = null

    companion object {
        val TAG = FacebookOnboardingStepFragment::class.java.simpleName
    }
}
