/*
 * Connects the friends-finder picker fragment to the shared FriendsFinderManager. User actions
 * from the fragment (the sharing toggle and the Facebook login) are passed to the manager. Manager
 * listener callbacks (location provider change, friends-list result or error, Facebook permission
 * change) become fragment updates. No state is kept here besides the two references, so every view
 * refresh reads current values from manager getters.
 */
package com.allevan.android.goevent.modules.googlemap.friends.presenters;

import com.allevan.android.goevent.goframework.model.Friend;
import com.allevan.android.goevent.modules.googlemap.friends.managers.FriendsFinderManager;
import com.allevan.android.goevent.modules.googlemap.friends.views.FriendsFinderPickerFragment;

import java.util.List;

public class FriendsFinderPickerPresenter implements FriendsFinderManager.FriendFinderManagerListener {

    private FriendsFinderPickerFragment fragment;
    private FriendsFinderManager manager;

    public FriendsFinderPickerPresenter(FriendsFinderPickerFragment fragment) {
        this.fragment = fragment;
        manager = FriendsFinderManager.from(fragment.getContext());
    }

    public void updateFriendsList(List<Friend> friendList) {
        // The active-period flag is read again on each update, and the list may be null, which is
        // exactly what onFriendsListUpdateError passes.
        fragment.updateFriendsList(friendList, manager.isFriendFinderInActivePeriod());
    }

    public void changePositionSharing(Boolean checked) {
        manager.setPositionSharing(checked);
    }

    public boolean isPostionSharingActivated() {
        return manager.isFriendSharingActivated();
    }

    public void facebookLogin() {
        manager.loginFacebook(fragment.getActivity());
    }

    @Override
    public void onLocationProviderChanged() {
        updateViewState();
        // The popup views are refreshed first; the share checkbox is then forced off when
        // providers are off or permission is missing, and otherwise left as the user set it.
        if (!manager.isLocationProvidersEnabledAndPermissionGranted()) {
            fragment.updateSharePositionCheckbox(false);
        }
    }

    public void updateViewState() {
        // While the Facebook status is still null this does nothing, so the popup keeps whatever
        // it showed before.
        if (manager.getFacebookFriendsFinderStatus() != null) {
            // Only OPENED_WITH_FRIENDS_PERMISSION counts as permission given; every other status
            // yields false.
            boolean isFacebookUserFriendPermissionGiven = manager.getFacebookFriendsFinderStatus() == FriendsFinderManager.FacebookFriendsFinderStatus.OPENED_WITH_FRIENDS_PERMISSION;
            fragment.updatePopupViews(manager.isLocationProvidersEnabled(),
                    manager.isLocationPermissionGranted(),
                    isFacebookUserFriendPermissionGiven,
                    manager.isFriendSharingActivated(),
                    manager.isFriendFinderInActivePeriod());
        }
    }

    @Override
    public void onFriendsListUpdated(List<Friend> friendList) {
        updateFriendsList(friendList);
    }

    @Override
    public void onFriendsListUpdateError(int errorCode) {
        // The error code is dropped; the fragment only learns of the failure through a null list.
        updateFriendsList(null);
    }

    @Override
    public void onFacebookUserFriendPermissionChanged(FriendsFinderManager.FacebookFriendsFinderStatus status) {
        // A friends fetch starts only when prerequisites are met and the finder is in its active
        // period, but the view is refreshed either way.
        if(manager.hasUsagePrerequisites() && manager.isFriendFinderInActivePeriod())
            manager.getFriendsList();

        updateViewState();

        // Any status other than granted friends permission also unchecks position sharing.
        if(status != FriendsFinderManager.FacebookFriendsFinderStatus.OPENED_WITH_FRIENDS_PERMISSION) {
            fragment.updateSharePositionCheckbox(false);
        }
    }
}
