/*
 * Asks for fine location access as a friends finder onboarding step and moves the hosting
 * FriendsFinderOnboardingFragment to its next stage when access is granted, refused for good,
 * declined, or a provider change is reported. The positive button starts a permission check. On a
 * grant, its listener marks location as granted on the parent and advances. On a refusal or a
 * needed explanation, it may store a never-ask-again flag in the goevent SecureSharedPreferences
 * and advance. When more explanation is needed, a second check runs with the listener from
 * getFriendFinderLocationPermissionListener, whose explanation callback only advances, so the
 * request goes at most two rounds.
 */
package com.allevan.android.goevent.modules.googlemap.friends

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.model.Friend
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.goframework.util.PermissionHelper
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.LocationOnboardingStepFragment
import com.allevan.android.goevent.modules.googlemap.friends.managers.FriendsFinderManager
import com.allevan.android.goevent.modules.googlemap.friends.views.FriendsFinderOnboardingFragment

class FriendsFinderLocationOnboardingStepFragment : LocationOnboardingStepFragment, FriendsFinderManager.FriendFinderManagerListener {

    /**
     * Set in onCreateView; every nextStage and setLocationGranted call goes through ?. so it does
     * nothing while this is still null.
     */
    private var mParentFragment: FriendsFinderOnboardingFragment? = null
    /**
     * Reads the fragment's current context on each access, so it is null once detached, and the
     * preference writes below are then skipped.
     */
    private val onboardingContext: Context?
        get() = context
    /**
     * When true, both refusal handlers skip the never-ask check and leave the user on this step.
     */
    private var hasCheckNeverAskForLocationAgain: Boolean = false

    constructor(requestPermissionListener: PermissionHelper.RequestPermissionListener?) : super(requestPermissionListener)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.mParentFragment = parentFragment as FriendsFinderOnboardingFragment

        var view: View? = super.onCreateView(inflater, container, savedInstanceState)
        val guideline = view?.findViewById<Guideline>(R.id.onboarding_guideline)
        val layoutParams = guideline?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.guidePercent = 0.1f
        layoutParams.orientation = ConstraintLayout.LayoutParams.HORIZONTAL
        guideline.layoutParams = layoutParams
        return view
    }

    override fun onDetach() {
        super.onDetach()
        FriendsFinderManager.from(context)
                .removeListener(this)
    }

    override fun onLocationProviderChanged() {
        // A location provider change reported by the manager counts as this step being done.
        mParentFragment?.nextStage()
    }

    override fun onPositiveButtonClicked() {
        permissionHelper?.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, object : PermissionHelper.RequestPermissionListener(PermissionHelper.PermissionCode.LOCATION) {
            override fun moreExplanationsNeeded(permission: String, code: Int) {
                // shouldShowMoreExplanations returning false is read as the user having chosen
                // never ask again; a null result, from a missing helper, does not count.
                if (permissionHelper?.shouldShowMoreExplanations(Manifest.permission.ACCESS_FINE_LOCATION) == false) {
                    onboardingContext?.let {
                        SecureSharedPreferences("goevent", it)
                                .edit()
                                .putBoolean(GOUtils.getLocationNeverAskAgain(), true)
                                ?.apply()
                    }

                    mParentFragment?.nextStage()
                }

                // Runs whether or not the branch above already called nextStage, and hands the
                // outcome to the second-round listener.
                permissionHelper?.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                        getFriendFinderLocationPermissionListener(),
                        true,
                        true)

            }

            override fun onRequestPermissionsGranted(requestCode: Int, permissions: Array<out String>, grantedResults: IntArray) {
                // Records the grant on the parent before moving to the next stage.
                mParentFragment?.setLocationGranted(true)
                mParentFragment?.nextStage()
            }

            override fun onRequestPermissionsRefused(requestCode: Int, permissions: Array<out String>, refusedResults: IntArray) {
                if (!hasCheckNeverAskForLocationAgain) {
                    // A refusal while the system would still show a rationale keeps the user here,
                    // so the button can be pressed again; only a permanent refusal stores the flag
                    // and advances.
                    if (permissionHelper?.shouldShowMoreExplanations(Manifest.permission.ACCESS_FINE_LOCATION) == false) {
                        onboardingContext?.let {
                            SecureSharedPreferences("goevent", it)
                                    .edit()
                                    .putBoolean(GOUtils.getLocationNeverAskAgain(), true)
                                    ?.apply()
                        }

                        mParentFragment?.nextStage()
                    }
                }
            }

        })

    }

    /**
     * Declining moves on without storing the never-ask flag or requesting the permission.
     */
    override fun onNegativeButtonClicked() {
        mParentFragment?.nextStage()
    }

    /**
     * Builds the listener for the second request round. Its explanation callback advances instead
     * of asking again, which ends the chain, while its grant and refusal handling matches the
     * first round.
     */
    fun getFriendFinderLocationPermissionListener(): PermissionHelper.RequestPermissionListener {
        return object : PermissionHelper.RequestPermissionListener(PermissionHelper.PermissionCode.LOCATION) {
            override fun moreExplanationsNeeded(permission: String, code: Int) {
                mParentFragment?.nextStage()
            }

            override fun onRequestPermissionsGranted(requestCode: Int, permissions: Array<out String>, grantedResults: IntArray) {
                mParentFragment?.setLocationGranted(true)
                mParentFragment?.nextStage()
            }

            override fun onRequestPermissionsRefused(requestCode: Int, permissions: Array<out String>, refusedResults: IntArray) {
                if (!hasCheckNeverAskForLocationAgain) {
                    if (permissionHelper?.shouldShowMoreExplanations(Manifest.permission.ACCESS_FINE_LOCATION) == false) {
                        onboardingContext?.let {
                            SecureSharedPreferences("goevent", it)
                                    .edit()
                                    ?.putBoolean(GOUtils.getLocationNeverAskAgain(), true)
                                    ?.apply()
                        }

                        mParentFragment?.nextStage()
                    }
                }
            }

        }
    }

    override fun onFriendsListUpdated(friendList: MutableList<Friend>) {}

    override fun onFacebookUserFriendPermissionChanged(facebookFriendsFinderStatus: FriendsFinderManager.FacebookFriendsFinderStatus) {}

    override fun onFriendsListUpdateError(errorType: Int) {}

    override fun getMetricsViewName(): String {
        return "/friend_finder_location"
    }

    companion object {
        val TAG = FriendsFinderLocationOnboardingStepFragment::class.java.simpleName
    }
}
