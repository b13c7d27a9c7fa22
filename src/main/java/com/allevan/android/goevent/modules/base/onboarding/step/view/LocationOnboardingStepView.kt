/*
 * Location permission onboarding step. During setup it records whether the location permission was
 * already turned down, and uses that to choose the positive button label. The check reads a stored
 * never-ask-again flag from secure preferences and asks PermissionHelper whether
 * ACCESS_FINE_LOCATION needs more explanation. setUpInitialView must run before
 * getPositiveButtonText, or the label stays the default.
 */
package com.allevan.android.goevent.modules.base.onboarding.step.view

import android.Manifest

import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.goframework.util.PermissionHelper
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.OnboardingStepFragment

class LocationOnboardingStepView(parentFragment: OnboardingStepFragment) : OnboardingStepView(parentFragment) {

    private var textManager: GOTextManager? = GOTextManager.from(parentFragment.context)
    private var permissionHelper: PermissionHelper? = PermissionHelper.with(parentFragment.activity)
    /**
     * Starts as false. It stays false, keeping the first label, if setup never runs or the
     * fragment has no context.
     */
    private var permissionDenied = false

    override fun setUpInitialView() {
        super.setUpInitialView()
        parentFragment.context?.let { context ->
            val sharedPreferences = SecureSharedPreferences("goevent", context)

            // The `== true` treats a null permissionHelper the same as false. Either condition
            // alone is enough to mark the permission as denied.
            permissionDenied = sharedPreferences.getBoolean(GOUtils.getLocationNeverAskAgain(), false)
                    || permissionHelper?.shouldShowMoreExplanations(Manifest.permission.ACCESS_FINE_LOCATION) == true
            sharedPreferences.getBoolean(GOUtils.getLocationNeverAskAgain(), false)
        }
    }

    /**
     * For example, after a stored never-ask-again the label is text 108006. On a first launch with
     * neither condition set it is 108005.
     */
    override fun getPositiveButtonText(): String? = when(permissionDenied) {
        false -> textManager?.getString(108005)
        true -> textManager?.getString(108006)
    }

    override fun getNegativeButtonText(): String? = textManager?.getString(108007)

    override fun getPositiveButtonImage() = "onboarding_location_icon"

    companion object {
        val TAG = LocationOnboardingStepView::class.java.simpleName
    }
}
