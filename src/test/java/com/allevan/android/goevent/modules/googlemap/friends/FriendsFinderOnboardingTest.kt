/*
 * Drives the friends finder's onboarding through Robolectric. It opens the left menu's "Mes amis"
 * entry and takes the single onboarding fragment. It then walks that fragment's child steps,
 * pressing each step's positive button and idling the main looper so the next step is committed
 * before it is read. The location step needs the grant and the permission result supplied by hand,
 * and the Facebook step needs a current access token. At the end the test checks that sharing is
 * stored as activated, the stage is COMPLETED and the map opened with map id 1.
 */
package com.allevan.android.goevent.modules.googlemap.friends

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.googlemap.GoogleMapFragment
import com.allevan.android.goevent.modules.googlemap.forgetFriendsFinderManager
import com.allevan.android.goevent.modules.googlemap.openFromLeftMenu
import com.allevan.android.goevent.modules.googlemap.friends.managers.FriendsFinderManager.OnBoardingManager
import com.allevan.android.goevent.modules.googlemap.friends.views.FriendsFinderOnboardingFragment
import com.facebook.AccessToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The friends finder from the left menu: its onboarding's steps, then its map.
 */
@RunWith(RobolectricTestRunner::class)
class FriendsFinderOnboardingTest {

    private val app = RuntimeEnvironment.getApplication()

    init {
        // Clears the manager's singleton before the app starts, so the manager built in this test
        // holds this test's application.
        forgetFriendsFinderManager()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The current access token is process wide, so clearing it keeps this test's sign-in from
     * reaching later tests.
     */
    @After
    fun signOut() = AccessToken.setCurrentAccessToken(null)

    @Test
    fun theStepsGoFromLocationToFacebookToSharingThenTheMapOpens() {
        val activity = openFromLeftMenu("Mes amis")
        val onboarding = activity.supportFragmentManager.fragments.filterIsInstance<FriendsFinderOnboardingFragment>().single()
        // Reads the step anew on each call, since each step replaces the child fragment under the
        // same tag.
        fun step() = onboarding.childFragmentManager.findFragmentByTag("childFragment")!!
        fun positive() {
            step().requireView().findViewById<View>(R.id.onboarding_positive_button).performClick()
            idle()
        }

        assertTrue(step() is FriendsFinderLocationOnboardingStepFragment)
        positive()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        // Robolectric only records the permission request and shows no dialog, so the grant is
        // made on the shadow application first and the matching result is then delivered to the
        // activity with the recorded request code.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()

        assertTrue(step() is FriendsFinderFacebookOnboardingStepFragment)
        // The user is connected to Facebook already, with the friends permission.
        AccessToken.setCurrentAccessToken(AccessToken("token", "YOUR_FACEBOOK_APP_ID", "10101", listOf("public_profile", "user_friends"),
                null, null, null, null, null, null))
        positive()

        assertTrue(step() is FriendsFinderSharingActivationOnboardingStepFragment)
        positive()
        assertTrue(SecureSharedPreferences(GOUtils.SHARED_PREFS, app).getBoolean(GOUtils.getFriendsFinderSharingActivated(), false))
        assertEquals(OnBoardingManager.Stage.COMPLETED, OnBoardingManager.currentStage(app))
        val map = activity.supportFragmentManager.fragments.filterIsInstance<GoogleMapFragment>().single()
        assertEquals(1, map.requireArguments().getInt(GoogleMapFragment.ARGS_MAP_ID))
    }
}
