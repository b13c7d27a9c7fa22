/*
 * Shows the Facebook login step of the friends finder onboarding and moves the hosting
 * FriendsFinderOnboardingFragment on once a Facebook session is open. Progress can come from two
 * paths, and both call nextStage on the parent: the FriendsFinderManager listener reports a status
 * change, or the Facebook user listener reports a connected user. The manager listener is added at
 * construction and removed in onDetach. The negative button ends the whole onboarding rather than
 * skipping this one step.
 */
package com.allevan.android.goevent.modules.googlemap.friends

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.facebook.GOFacebook
import com.allevan.android.goevent.goframework.manager.GOAccountManager
import com.allevan.android.goevent.goframework.model.Friend
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.FacebookOnboardingStepFragment
import com.allevan.android.goevent.modules.googlemap.friends.managers.FriendsFinderManager
import com.allevan.android.goevent.modules.googlemap.friends.views.FriendsFinderOnboardingFragment

/**
 * Friends finder onboarding step asking the user to log in with Facebook.
 */
class FriendsFinderFacebookOnboardingStepFragment : FacebookOnboardingStepFragment(), FriendsFinderManager.FriendFinderManagerListener, GOFacebook.FacebookUserListener {

    init {
        FriendsFinderManager.from(parentFragment?.context).facebookFriendsFinderStatus

        // Registers this step with the manager so status changes reach
        // onFacebookUserFriendPermissionChanged; onDetach removes the same registration.
        FriendsFinderManager.from(parentFragment?.context)
                .addListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view: View? = super.onCreateView(inflater, container, savedInstanceState)
        val guideline = view?.findViewById<Guideline>(R.id.onboarding_guideline)
        // The cast needs the inflated layout to hold a Guideline with this id inside a
        // ConstraintLayout; if the guideline is missing, the cast fails.
        val layoutParams = guideline?.layoutParams as ConstraintLayout.LayoutParams
        // Puts the horizontal guideline at 10% of the parent's height from the top, the same
        // position the other friends finder steps use.
        layoutParams.guidePercent = 0.1f
        layoutParams.orientation = ConstraintLayout.LayoutParams.HORIZONTAL
        guideline.layoutParams = layoutParams
        return view
    }

    override fun onDetach() {
        super.onDetach()

        FriendsFinderManager.from(parentFragment?.context)
                .removeListener(this)
    }

    override fun onFriendsListUpdated(friendList: MutableList<Friend>) {}

    override fun onFacebookUserFriendPermissionChanged(facebookFriendsFinderStatus: FriendsFinderManager.FacebookFriendsFinderStatus) {
        // Either opened status advances, whether or not the friends permission was granted; any
        // other status leaves the user on this step.
        if (facebookFriendsFinderStatus === FriendsFinderManager.FacebookFriendsFinderStatus.OPENED_WITH_FRIENDS_PERMISSION || facebookFriendsFinderStatus === FriendsFinderManager.FacebookFriendsFinderStatus.OPENED_WITHOUT_FRIENDS_PERMISSION) {
            (parentFragment as FriendsFinderOnboardingFragment).nextStage()
        }
    }

    override fun onFriendsListUpdateError(errorType: Int) {}

    override fun onLocationProviderChanged() {}

    override fun onNegativeButtonClicked() {
        // Unlike the sharing step, declining here closes the onboarding through the parent instead
        // of moving to the next stage.
        super.onNegativeButtonClicked()
        (parentFragment as FriendsFinderOnboardingFragment).dismissOnboarding()
    }

    override fun getMetricsViewName(): String {
        return "/friend_finder_facebook_login"
    }

    override fun onUserConnected(context: Context) {
        GOAccountManager.from(context).enableFavoriteSharing(true, true)
        // A user already connected gets no status change from the manager, so the step moves on
        // here, unless a fresh login's status change has already moved it.
        if (FriendsFinderManager.OnBoardingManager.currentStage(context) == FriendsFinderManager.OnBoardingManager.Stage.FACEBOOK_LOGIN) {
            (parentFragment as FriendsFinderOnboardingFragment).nextStage()
        }
    }

    override fun onUserDisconnected(context: Context) {}

    override fun onUserNotConnected(context: Context) {}
}
