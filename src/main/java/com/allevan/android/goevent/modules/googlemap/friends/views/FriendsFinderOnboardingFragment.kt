/*
 * Runs a sequence of onboarding steps inside this fragment, showing each step as a child fragment
 * in a FrameLayout that it builds itself. The stage to show comes from
 * FriendsFinderManager.OnBoardingManager: the current stage when the view is created, and the next
 * stage on each nextStage call. Both nextStage reaching COMPLETED and dismissOnboarding leave
 * through navigateToMap, which picks how to open GoogleMapFragment from the host activity type and
 * flags in the arguments. Facebook activity results are passed on unless the host is
 * MainMobileActivity.
 */
package com.allevan.android.goevent.modules.googlemap.friends.views

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.GOOneFragmentActivity
import com.allevan.android.goevent.goframework.facebook.GOFacebook
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.OnboardingStepFragment
import com.allevan.android.goevent.modules.googlemap.GoogleMapFragment
import com.allevan.android.goevent.modules.googlemap.friends.managers.FriendsFinderManager
import com.allevan.android.goevent.root.mobile.MainMobileActivity

class FriendsFinderOnboardingFragment : GOFragment() {
    /**
     * Id given to the created FrameLayout, so the child transactions in showStage can find their
     * container.
     */
    private val containerId = R.id.friendfinder_fragment_framelayout

    private var frameLayout: FrameLayout? = null
    private var locationGranted = false

    /**
     * Replaces any step already in the container. commitAllowingStateLoss lets this run after
     * state has been saved, though the change may then be lost on restore.
     */
    private fun showStage(stage: FriendsFinderManager.OnBoardingManager.Stage): OnboardingStepFragment {
        val fragment = FriendsFinderManager.OnBoardingManager.Stage.getFragmentForStage(stage)
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(containerId, fragment, "childFragment")
        transaction.commitAllowingStateLoss()
        return fragment
    }

    /**
     * Records completion with the manager first, then leaves without showing any further stage.
     */
    fun dismissOnboarding() {
        FriendsFinderManager.OnBoardingManager.complete(context)
        navigateToMap(this.locationGranted)
    }

    /**
     * The manager picks the following stage; COMPLETED goes to the map instead of showing a step
     * fragment.
     */
    fun nextStage() {
        val stage = FriendsFinderManager.OnBoardingManager.nextOnBoardingStage(context)
        if (stage == FriendsFinderManager.OnBoardingManager.Stage.COMPLETED) {
            navigateToMap(this.locationGranted)
        } else {
            showStage(stage)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val activity = activity
        // A null activity means the fragment is detached, so nothing is forwarded.
        if (activity != null && activity !is MainMobileActivity) {
            GOFacebook.from(activity).onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.frameLayout = FrameLayout(context)
        val frameLayout = this.frameLayout
        if (frameLayout != null) {
            // The id must be set before showStage runs, or the replace in the transaction has no
            // container to target.
            frameLayout.id = this.containerId
        }
        val containerLayout = this.frameLayout
        if (containerLayout != null) {
            // The container fills the parent in both directions.
            containerLayout.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        // Starts from the stage the manager reports as current, not always from the first one.
        val stage = FriendsFinderManager.OnBoardingManager.currentStage(context)
        showStage(stage)
        return this.frameLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setLocationGranted(locationGranted: Boolean) {
        this.locationGranted = locationGranted
    }

    // Leaves the onboarding and shows the map, depending on the hosting activity
    private fun navigateToMap(locationGranted: Boolean) {
        val args = arguments
        // In MainMobileActivity, opening from the left menu swaps the map in place. Otherwise this
        // fragment is popped from the back stack and the map is started.
        if (activity is MainMobileActivity) {
            if (args != null && args.getBoolean("com.allevan.android.goevent.OPEN_FROM_LEFTMENU", false)) {
                (activity as MainMobileActivity).replaceFragment(GoogleMapFragment::class.java, args)
            } else {
                fragmentManager?.popBackStack()
                startFragment(this, GoogleMapFragment::class.java, args)
            }
        } else if (activity is GOOneFragmentActivity) {
            // For a modal GOOneFragmentActivity, the map replaces this fragment. Otherwise the
            // host is finished and the map is started. Any other host type does nothing.
            if (args != null && args.getBoolean("com.allevan.android.goevent.gcframework.extra.PRESENT_AS_MODAL", false)) {
                (activity as GOOneFragmentActivity).replaceFragment(GoogleMapFragment::class.java, args)
            } else {
                activity?.finish()
                startFragment(this, GoogleMapFragment::class.java, args)
            }
        }
    }

    override fun getMetricsViewName(): String {
        return "/friend_finder_onboarding"
    }
}
