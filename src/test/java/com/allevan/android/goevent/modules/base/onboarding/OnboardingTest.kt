/*
 * Drives OnboardingActivity under Robolectric: each test writes a comma-separated step list into
 * the AppConfiguration table, calls flushManagers, builds the activity, then taps its buttons and
 * checks which step fragment fills the container. The main looper stays paused, so posted work
 * runs only when idle or click advances it, and idle(5) also moves the clock past the five-second
 * wait on the privacy step. Each outcome is read from the activity's finishing flag and result
 * code, from PrivacyHelper, or from the secure preferences that keep the location refusal.
 */
package com.allevan.android.goevent.modules.base.onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ScrollView
import androidx.fragment.app.FragmentActivity
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.base.onboarding.privacy.PrivacyHelper
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.LocationOnboardingStepFragment
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.OnboardingStepFragment
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.PrivacyOnboardingStepFragment
import com.allevan.android.goevent.root.GoeventApplication
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    private val app = RuntimeEnvironment.getApplication() as GoeventApplication

    private fun start(steps: String): OnboardingActivity {
        // The row is written before the activity is built, so the activity starts on the list
        // given here, e.g. "privacy,location" for two steps in that order.
        GOSQLiteProvider.getInstance(app).database.execSQL(
            "INSERT OR REPLACE INTO AppConfiguration (config_key, value) VALUES (?, ?)", arrayOf("onboarding_steps", steps))
        app.flushManagers()
        return Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
    }

    private val OnboardingActivity.step get() = supportFragmentManager.findFragmentById(R.id.onboarding_container)

    /**
     * Advances the main looper's clock by the given seconds and runs every task due by then; with
     * the default 0, only tasks already due run.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Android tells the tree observer of a scroll as it draws the next frame, which Robolectric
     * doesn't draw: the scroll is told here.
     */
    private fun scroll(scrollView: ScrollView, y: Int) {
        scrollView.scrollTo(0, y)
        // dispatchOnScrollChanged is not public, so it is looked up by reflection and made
        // accessible; it calls the tree's scroll listeners after scrollTo has already moved the
        // view.
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged")
            .apply { isAccessible = true }.invoke(scrollView.viewTreeObserver)
    }

    private fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        // Idling after the click lets whatever the click posted, such as a step change or the
        // finish, run before the caller asserts.
        idle()
    }

    @Test
    fun theListedStepsFollowOneAnotherThenTheActivityFinishesWithItsResult() {
        val activity = start("privacy,location")
        assertTrue(activity.step is PrivacyOnboardingStepFragment)
        idle(5) // The policy can be accepted unread after five seconds.
        click(activity.window.decorView, R.id.onboarding_positive_button)
        assertTrue(activity.step is LocationOnboardingStepFragment)
        // Declining still moves on: location is the last listed step, so the activity finishes
        // instead of showing another.
        click(activity.window.decorView, R.id.onboarding_negative_button)
        assertTrue(activity.isFinishing)
        assertEquals(OnboardingActivity.RESULT_FINISHED, shadowOf(activity).resultCode)
    }

    @Test
    fun stepsAlreadySatisfiedAreLeftOut() {
        PrivacyHelper.accept(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Both steps are already met, so none is shown and the activity finishes during setup.
        val activity = start("privacy,location")
        assertTrue(activity.isFinishing)
        assertEquals(OnboardingActivity.RESULT_FINISHED, shadowOf(activity).resultCode)
    }

    @Test
    fun thePrivacyConsentIsGivenOnceThePolicyIsReadToItsEnd() {
        val activity = start("privacy")
        val scrollView = activity.findViewById<ScrollView>(R.id.onboarding_scrollview)
        val accept = activity.findViewById<Button>(R.id.onboarding_positive_button)
        // Robolectric's WebView lays out no HTML: the page is given the height of a long policy.
        scrollView.getChildAt(0).minimumHeight = scrollView.height * 3
        idle()
        // The page is three view heights tall, so scrolling to y = h puts the visible bottom at 2h
        // against a page bottom of 3h: the policy is still unread.
        scroll(scrollView, scrollView.height)
        assertFalse(accept.isEnabled)
        // ScrollView clamps scrollTo to child height minus view height, here 3h - h = 2h, which
        // brings the page's bottom onto the view's bottom edge.
        scroll(scrollView, scrollView.getChildAt(0).height)
        assertTrue(accept.isEnabled)
        // Enabling the button records nothing; consent is stored only by the click.
        assertFalse(PrivacyHelper.hasAccepted(app))
        click(activity.window.decorView, R.id.onboarding_positive_button)
        assertTrue(PrivacyHelper.hasAccepted(app))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theLocationStepAsksThePermissionAndRemembersARefusalForGood() {
        val activity = start("location")
        click(activity.window.decorView, R.id.onboarding_positive_button)
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions)
        // Refused with "never ask again": the system offers no rationale afterwards.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        // False is the default, so a refusal that was never written fails the assertion.
        assertTrue(SecureSharedPreferences("goevent", app).getBoolean(GOUtils.getLocationNeverAskAgain(), false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aStepShownAsADialogDismissesItselfWhenDone() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val step = PrivacyOnboardingStepFragment()
        step.show(activity.supportFragmentManager, OnboardingStepFragment.TAG)
        // One call both commits the show transaction and passes the five-second wait.
        idle(5)
        assertTrue(step.requireDialog().isShowing)
        click(step.requireView(), R.id.onboarding_positive_button)
        // Once the step is accepted, its dialog fragment is removed and the tag no longer
        // resolves.
        assertNull(activity.supportFragmentManager.findFragmentByTag(OnboardingStepFragment.TAG))
    }
}
