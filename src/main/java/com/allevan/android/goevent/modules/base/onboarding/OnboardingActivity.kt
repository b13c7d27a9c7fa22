/*
 * Walks the step names from OnboardingConfig with stepIndex as cursor: proceedToNextStep, called
 * at first creation and by each step when done, skips unknown names and satisfied steps, shows the
 * next step in onboarding_container, and finishes the activity once the list is used up.
 * Permission and Facebook login answers arriving at the activity are forwarded to their helpers.
 */
package com.allevan.android.goevent.modules.base.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.facebook.GOFacebook
import com.allevan.android.goevent.goframework.util.PermissionHelper
import com.allevan.android.goevent.modules.base.onboarding.config.OnboardingConfig
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.FacebookOnboardingStepFragment
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.LocationOnboardingStepFragment
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.OnboardingStepFragment
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.PrivacyOnboardingStepFragment
import com.allevan.android.goevent.modules.base.onboarding.steps.FansLivenationOnboardingStepFragment

/**
 * Shows the onboarding steps the content lists (OnboardingConfig), one after another, leaving out
 * those already satisfied (hasPermission), and finishes with RESULT_FINISHED after the last one.
 */
class OnboardingActivity : AppCompatActivity(), OnboardingListener {

    /**
     * -1 means no step shown yet; the pre-increment makes the first call look at index 0.
     */
    private var stepIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onboarding_activity)
        // A re-created activity gets its step back from the fragment manager.
        if (savedInstanceState == null) {
            proceedToNextStep()
        } else {
            // The restored index makes the next proceedToNextStep continue after the step already
            // on screen.
            stepIndex = savedInstanceState.getInt(STATE_STEP_INDEX)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_STEP_INDEX, stepIndex)
    }

    override fun getOnboardingContext(): Context = this

    override fun proceedToNextStep() {
        val steps = OnboardingConfig.getSteps()
        // Example: steps privacy, foo, location with privacy satisfied: index 0 is skipped, foo
        // has no step and is skipped, location at 2 is shown; the next call reaches 3, the size,
        // and finishes.
        while (++stepIndex < steps.size) {
            val step = newStep(steps[stepIndex]) ?: continue
            // A null answer counts as not satisfied, so the step is shown.
            if (step.hasPermission(this) != true) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.onboarding_container, step, OnboardingStepFragment.TAG)
                    .commit()
                step.onFragmentActive()
                return
            }
        }
        // Also reached at once when no step is listed or every step is already satisfied.
        setResult(RESULT_FINISHED)
        finish()
    }

    private fun newStep(name: String): OnboardingStepFragment? = when (name) {
        "privacy" -> PrivacyOnboardingStepFragment()
        "facebook" -> FacebookOnboardingStepFragment()
        "location" -> LocationOnboardingStepFragment()
        "livenation" -> FansLivenationOnboardingStepFragment()
        else -> null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the answer to PermissionHelper, through which a step's permission request is
        // answered.
        PermissionHelper.with(this).onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The Facebook step's login answers here.
        GOFacebook.from(this).onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * MainMobileActivity counts any result but RESULT_OK as the onboarding finished.
         */
        const val RESULT_FINISHED = Activity.RESULT_FIRST_USER

        /**
         * Bundle key of stepIndex across re-creation.
         */
        private const val STATE_STEP_INDEX = "onboarding_step_index"
    }
}
