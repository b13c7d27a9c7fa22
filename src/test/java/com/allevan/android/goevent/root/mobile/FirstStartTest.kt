/*
 * Drives one first start from end to end. It clears the singletons an earlier test's app left
 * behind and sets the partner row. It then builds the main activity and runs the main looper past
 * the splash and the interstitial. The onboarding activity is rebuilt from the intent the main
 * activity started, and its steps are clicked through. The onboarding's result is handed back,
 * after which the web home screen must show. A second main activity, built afterwards, must not
 * start the onboarding. Every step waits on the one main looper, so clicks and checks happen in
 * the order written.
 */
package com.allevan.android.goevent.root.mobile

import android.os.Looper
import android.view.View
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.goframework.web.WebContentFragment
import com.allevan.android.goevent.modules.base.onboarding.OnboardingActivity
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.LocationOnboardingStepFragment
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.PrivacyOnboardingStepFragment
import com.allevan.android.goevent.modules.base.onboarding.steps.FansLivenationOnboardingStepFragment
import com.allevan.android.goevent.root.GoeventApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.allevan.android.goevent.goframework.facebook.GOFacebook
import com.allevan.android.goevent.goframework.manager.GOAccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app's first start: the splash, the onboarding's steps, then the home screen; later starts skip the onboarding. */
@RunWith(RobolectricTestRunner::class)
class FirstStartTest {

    private val app = RuntimeEnvironment.getApplication() as GoeventApplication

    /**
     * Moves the paused main looper's clock forward by the given seconds and runs every task that
     * falls due. With the default of 0 it runs only the tasks already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The fragment in the onboarding container is the step currently on screen.
     */
    private fun OnboardingActivity.step() = supportFragmentManager.findFragmentById(R.id.onboarding_container)

    private fun OnboardingActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        // The click posts its work, so the looper is run before the caller looks for the next
        // step.
        idle()
    }

    @Test
    fun theFirstStartShowsTheOnboardingStepsThenTheHomeScreenAndLaterStartsDoNot() {
        // No Facebook user or account kept from an earlier test's app: the Facebook step is left out.
        for (name in listOf("instance", "preferences")) {
            // Both static fields are set to null through reflection, so the next access must build
            // them again instead of reusing the earlier test's objects.
            GOFacebook::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        GOAccountManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Called right after the reset, so the account manager exists again for this test's app
        // before the main activity starts.
        GOAccountManager.from(app)
        // A LiveNation festival: its fans step is asked.
        GOSQLiteProvider.getInstance(app).database.execSQL("INSERT OR REPLACE INTO AppConfiguration (config_key, value) VALUES ('partner', 'lne')")
        // Runs after the insert, so the managers it flushes see the new partner row and not a
        // value read earlier.
        app.flushManagers()
        val main = Robolectric.buildActivity(MainMobileActivity::class.java).setup().get()
        idle(7) // the splash screen and the interstitial
        val started = shadowOf(main).nextStartedActivityForResult
        // Comparing pairs checks the class name and the request code in one assertion, so a
        // failure shows both.
        assertEquals(OnboardingActivity::class.java.name to 8002, started.intent.component!!.className to started.requestCode)

        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, started.intent).setup().get()
        assertTrue(onboarding.step() is PrivacyOnboardingStepFragment)
        idle(5) // the policy can be accepted unread after five seconds
        onboarding.click(R.id.onboarding_positive_button)
        assertTrue(onboarding.step() is LocationOnboardingStepFragment)
        onboarding.click(R.id.onboarding_negative_button)
        assertTrue(onboarding.step() is FansLivenationOnboardingStepFragment)
        // Counts the events logged so far, so the search below covers only the next click's
        // events.
        val events = FirebaseAnalytics.getInstance(app).loggedEvents.size
        onboarding.click(R.id.onboarding_positive_button)
        // single fails if the click logged no livenation_fans event, or more than one.
        val fans = FirebaseAnalytics.getInstance(app).loggedEvents.drop(events).single { it.first == "livenation_fans" }
        assertEquals("true", fans.second.getString("accept_push"))
        assertTrue(onboarding.isFinishing)

        // Delivers the onboarding's result code and intent to the main activity, as Android does
        // when an activity started for a result finishes.
        shadowOf(main).receiveResult(started.intent, shadowOf(onboarding).resultCode, shadowOf(onboarding).resultIntent)
        idle()
        val home = main.supportFragmentManager.findFragmentById(R.id.fragment) as GOFragment
        assertTrue(home is WebContentFragment && home.isResumed)
        // Empties the started-activity queue, so that the check on the second start sees only what
        // that start opens.
        while (shadowOf(main).nextStartedActivity != null) { /* what the first start opened */ }

        val later = Robolectric.buildActivity(MainMobileActivity::class.java).setup().get()
        idle(2)
        // generateSequence stops at the first null, so this lists every activity started since the
        // queue was emptied.
        val startedLater = generateSequence { shadowOf(later).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(OnboardingActivity::class.java.name in startedLater)
    }
}
