/*
 * Runs the location-permission step of onboarding: it asks for fine location, picks first-time or
 * explanation wording, and moves onboarding on once the user answers. onCreateView reads a stored
 * never-ask-again flag and the permission helper's explanation check, then builds the view.
 * onPositiveButtonClicked either passes the request to an injected listener, or runs its own
 * listener. That listener proceeds on a grant, stores the flag on a refusal that shows no
 * explanation, or, if the flag was already set, opens the app's system settings page.
 * settingsWasOpened carries that last case to onFragmentStart, which proceeds when the step starts
 * again.
 */
package com.allevan.android.goevent.modules.base.onboarding.step.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.goframework.util.PermissionHelper
import com.allevan.android.goevent.modules.base.onboarding.step.view.LocationOnboardingStepView

/**
 * When mPermissionListener is given, it receives the permission result instead of the built-in
 * flow, and this step does not advance onboarding itself.
 */
open class LocationOnboardingStepFragment(protected val mPermissionListener: PermissionHelper.RequestPermissionListener? = null) : OnboardingStepFragment() {

    private var onboardingContext: Context? = null

    protected var textMngr: GOTextManager? = null
    protected var permissionHelper: PermissionHelper? = null
    /**
     * Set in onCreateView and read by bindFragmentContent to choose which title and body strings
     * are shown.
     */
    protected var displayExplanationsWording: Boolean = false
    /**
     * Read only in onCreateView, so a flag stored by a refusal during this view's life takes
     * effect only when the view is created again.
     */
    private var hasCheckNeverAskForLocationAgain: Boolean = false
    /**
     * Set only after the settings screen is launched, and cleared once onFragmentStart has
     * advanced the step.
     */
    protected var settingsWasOpened: Boolean = false

    protected var mLocationOnboardingStepView: LocationOnboardingStepView? = null

    override fun bindFragmentContent() {
        // The default wording is used only when neither the stored flag nor the helper's
        // explanation check is true.
        if (!displayExplanationsWording) {
            mLocationOnboardingStepView?.titleTextView?.text = textMngr?.getString(106931)
            mLocationOnboardingStepView?.bodyTextView?.text = textMngr?.getString(106934)
        } else {
            mLocationOnboardingStepView?.titleTextView?.text = textMngr?.getString(106932)
            mLocationOnboardingStepView?.bodyTextView?.text = textMngr?.getString(106935)
        }
    }

    override fun hasPermission(context: Context): Boolean? {
        // The context is cast to FragmentActivity, so any other kind of context makes the cast
        // throw.
        return PermissionHelper.with(context as FragmentActivity).isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        permissionHelper = PermissionHelper.with(activity)

        onboardingContext = onboardingListener?.onboardingContext
        textMngr = GOTextManager.from(onboardingContext)

        val sharedPreferences = onboardingContext?.let { SecureSharedPreferences("goevent",
            it) }

        // A stored flag forces the explanation wording. For example, with no flag stored and
        // shouldShowMoreExplanations returning false, the value is false and the first-time
        // strings are bound.
        displayExplanationsWording = if (sharedPreferences != null && sharedPreferences.getBoolean(GOUtils.getLocationNeverAskAgain(), false)) {
                true
            } else {
                permissionHelper?.shouldShowMoreExplanations(Manifest.permission.ACCESS_FINE_LOCATION) == true
            }

        val sharedPreferences2 = onboardingContext?.let { SecureSharedPreferences("goevent",
            it) }
        // The same preference key is read again here, so this value equals the first condition of
        // the wording choice above.
        hasCheckNeverAskForLocationAgain =
            sharedPreferences2 != null && sharedPreferences2.getBoolean(GOUtils.getLocationNeverAskAgain(), false)

        mLocationOnboardingStepView = LocationOnboardingStepView(this)
        mLocationOnboardingStepView?.inflateOnboardingView()

        return mLocationOnboardingStepView
    }

    override fun onFragmentStart() {
        super.onFragmentStart()
        // Resetting after proceeding stops later starts, such as returning from another screen,
        // from advancing again.
        if (settingsWasOpened) {
            proceedToNextStep()
            settingsWasOpened = false
        }
    }

    override fun onPositiveButtonClicked() {
        super.onPositiveButtonClicked()

        if (mPermissionListener != null) {
            // The dialog is dismissed before the request, because the injected listener handles
            // what happens next.
            if (isDialog) dismiss()
            permissionHelper?.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, mPermissionListener, false, true)
        } else {

            permissionHelper?.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, object : PermissionHelper.RequestPermissionListener(PermissionHelper.PermissionCode.LOCATION) {
                override fun moreExplanationsNeeded(permission: String, requestCode: Int) {
                    // A second check runs with a simple listener that advances the step when its
                    // onRequestPermissions callback fires.
                    permissionHelper?.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, object : PermissionHelper.SimpleRequestPermissionListener(PermissionHelper.PermissionCode.LOCATION) {
                        override fun onRequestPermissions() {
                            proceedToNextStep()
                        }
                    }, false, true)
                }

                override fun onRequestPermissionsGranted(requestCode: Int, permissions: Array<String>, grantedResults: IntArray) {
                    proceedToNextStep()
                }

                override fun onRequestPermissionsRefused(requestCode: Int, permissions: Array<String>, refusedResults: IntArray) {
                    if (!hasCheckNeverAskForLocationAgain) {
                        // The flag is stored only when the helper reports that no further
                        // explanation can be shown after the refusal.
                        if (permissionHelper?.shouldShowMoreExplanations(Manifest.permission.ACCESS_FINE_LOCATION) == false) {
                            onboardingContext?.let { context -> SecureSharedPreferences("goevent", context).edit().putBoolean(GOUtils.getLocationNeverAskAgain(), true)?.apply() }
                        }
                        // On this branch a refusal still moves onboarding forward; the permission
                        // stays denied.
                        proceedToNextStep()
                    } else {
                        val intent = Intent()
                        intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        // A "package" URI with this app's package name opens the details screen of
                        // this app.
                        val uri = Uri.fromParts("package", onboardingContext?.packageName, null)
                        intent.data = uri
                        onboardingContext?.startActivity(intent)

                        // The step does not proceed here; onFragmentStart advances it when the
                        // step starts again after the settings screen.
                        settingsWasOpened = true
                        if (isDialog) dismiss()
                    }
                }
            })
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getMetricsViewName(): String {
        return "/location"
    }

    companion object {

        val TAG = LocationOnboardingStepFragment::class.java.simpleName
    }

}
