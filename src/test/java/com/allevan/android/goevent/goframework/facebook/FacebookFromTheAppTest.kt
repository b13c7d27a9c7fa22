/*
 * Drives GOFacebook through the running app under Robolectric. Every user-listener and session
 * callback appends to one list, so each assertion checks both which events fired and their order.
 * Login results are assembled by reflection the way the SDK's login activity returns them, then
 * delivered to the activity that started the login. Because GOFacebook is a singleton holding a
 * context, its static fields are reset before each test, and the listener and the current token
 * are cleared after each one.
 */
package com.allevan.android.goevent.goframework.facebook

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.audio.GOAudioTrackItem
import com.allevan.android.goevent.goframework.manager.GOAccountManager
import com.allevan.android.goevent.goframework.manager.GOAnalyticsManager
import com.allevan.android.goevent.goframework.manager.GOAudioManager
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.base.onboarding.OnboardingActivity
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.FacebookOnboardingStepFragment
import com.allevan.android.goevent.modules.base.onboarding.step.fragment.LocationOnboardingStepFragment
import com.allevan.android.goevent.root.GoeventApplication
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Before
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import standin.StandInServer
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The Facebook session as the app joins it: the session task, the user listeners, disconnecting,
 * the expired token at the player refresh, the onboarding step's login and the user's data loaded
 * from the Graph API (the stand-in server's) once logged in.
 */
@RunWith(RobolectricTestRunner::class)
class FacebookFromTheAppTest {

    private val app = RuntimeEnvironment.getApplication() as GoeventApplication
    /**
     * Events heard by the user listener and the session tasks, in the order they happened.
     */
    private val heard = mutableListOf<String>()

    private val listener = object : GOFacebook.FacebookUserListener {
        override fun onUserConnected(context: Context) { heard += "connected" }
        override fun onUserDisconnected(context: Context) { heard += "disconnected" }
        override fun onUserNotConnected(context: Context) { heard += "not connected" }
    }

    /**
     * Runs everything queued on the main looper, so posted callbacks and fragment transactions
     * finish before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The token expires `expires` ms after now, so a negative value gives an already expired
     * token; for example -60000 expired a minute ago. The listed permissions are the ones it
     * grants.
     */
    private fun token(expires: Long) = AccessToken("token", "YOUR_FACEBOOK_APP_ID", "10101", listOf("public_profile", "user_likes"),
        null, null, AccessTokenSource.TEST_USER, Date(System.currentTimeMillis() + expires), Date(), null)

    private fun facebook() = GOFacebook.from(app)

    /** GOFacebook keeps the first context it is given: each test's application gets its own. */
    @Before
    fun newFacebook() {
        // Both static fields are cleared by reflection so the from(app) call below builds a fresh
        // instance with this test's application; otherwise a previous test's context would be
        // kept.
        for (name in listOf("instance", "preferences")) {
            GOFacebook::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        GOFacebook.from(app)
    }

    @After
    fun signOut() {
        facebook().unregisterUserListener(listener)
        // Clearing the current token means the next test starts without a logged-in session.
        AccessToken.setCurrentAccessToken(null)
    }

    private fun start(): MainMobileActivity {
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(MainMobileActivity::class.java).setup().get()
        idle()
        // Drains the activities the main screen starts on launch, so later checks see only the
        // ones the test triggers.
        while (shadowOf(activity).nextStartedActivity != null) { /* the startup's own */ }
        return activity
    }

    @Test
    fun withATokenTheSessionTaskRunsAndTheListenersHearTheUserConnected() {
        val activity = start()
        facebook()
        AccessToken.setCurrentAccessToken(token(3_600_000))
        // With a valid current token, registering reports "connected" straight away, which is why
        // it comes first in the list.
        facebook().registerUserListener(app, listener)
        // The token is valid, so execute opens the session without a login activity; sessionOpened
        // runs before execute returns, with no idling needed.
        facebook().execute(activity, object : GOFacebook.FacebookSessionTask(facebook()) {
            override fun sessionOpened(context: Context) { heard += "opened" }
            override fun sessionClosed(context: Context) { heard += "closed" }
            override fun permissionsEnsured(context: Context) {}
            override fun permissionsDenied(context: Context) {}
        })
        assertEquals(listOf("connected", "opened"), heard)
    }

    @Test
    fun cancellingTheLoginForMorePermissionsDeniesThemAndKeepsTheSession() {
        val activity = start()
        AccessToken.setCurrentAccessToken(token(3_600_000))
        facebook().execute(activity, object : GOFacebook.FacebookSessionTask(facebook()) {
            // Asking for a permission the token lacks starts the SDK's login activity for a
            // result.
            override fun sessionOpened(context: Context) { heard += "opened"; ensureReadPermissions(activity, listOf("user_friends")) }
            override fun sessionClosed(context: Context) { heard += "closed" }
            override fun permissionsEnsured(context: Context) { heard += "ensured" }
            override fun permissionsDenied(context: Context) { heard += "denied" }
        })
        val login = shadowOf(activity).nextStartedActivityForResult
        // A cancelled result calls permissionsDenied rather than sessionClosed, and the token
        // stays current, so the session remains connected.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(listOf("opened", "denied"), heard)
        assertTrue(facebook().isConnected)
    }

    @Test
    fun disconnectingClearsTheStoredUserAndTellsTheListenersAndTheProviders() {
        start()
        facebook()
        AccessToken.setCurrentAccessToken(token(3_600_000))
        // A stored Facebook id is what makes isFacebookUserInfoUnknown return false before
        // disconnecting.
        SecureSharedPreferences(GOUtils.getFacebookPrefId(), app).putString("id", "10101")
        GOAnalyticsManager.from(app).identifyUser("fb_10101")
        facebook().registerUserListener(app, listener)
        assertFalse(facebook().isFacebookUserInfoUnknown(app))

        // disconnect clears the stored user data and the token, tells the registered listener, and
        // clears the analytics user id set by identifyUser above.
        facebook().disconnect(app)
        assertTrue(facebook().isFacebookUserInfoUnknown(app))
        assertFalse(facebook().isConnected)
        assertEquals(listOf("connected", "disconnected"), heard)
        assertNull(FirebaseAnalytics.getInstance(app).userId)
    }

    @Test
    fun anExpiredTokenAtThePlayerRefreshDisconnectsAndAsksForFacebookAgainInADialog() {
        val activity = start()
        facebook()
        // An already expired token: the player's refresh meets it, disconnects, and shows the
        // onboarding Facebook step as a dialog over the main screen.
        AccessToken.setCurrentAccessToken(token(-60_000))
        val url = "https://audio.barsentrans.example/nuit-fauve.mp3"
        // Registers the track with the shadow media player so that preparing it succeeds with a
        // 60-second duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        GOAudioManager.from(activity).play(listOf(GOAudioTrackItem("Nuit Fauve", url, url)), 0, Bundle())
        idle()

        assertFalse(facebook().isConnected)
        val step = activity.supportFragmentManager.findFragmentByTag(FacebookOnboardingStepFragment.TAG) as FacebookOnboardingStepFragment
        assertTrue(step.showsDialog && step.dialog!!.isShowing)
    }

    @Test
    fun theFacebookStepLogsInAndGoesOnOnceConnected() {
        start() // the main screen, which builds the providers, starts the onboarding
        GOAccountManager.from(app).setUser(7, "facebook")
        // These rows make the onboarding run a Facebook step and then a location step, with
        // favourite sharing enabled.
        GOSQLiteProvider.getInstance(app).database.execSQL("INSERT OR REPLACE INTO AppConfiguration (config_key, value) VALUES " +
            "('onboarding_steps', 'facebook,location'), ('facebook_favorite_sharing_enabled', 'true')")
        // Managers cache configuration; flushing them makes the next reads see the rows just
        // written.
        app.flushManagers()
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        idle()
        assertTrue(activity.step() is FacebookOnboardingStepFragment)

        // The positive button starts the SDK's FacebookActivity for a result, and the step stays
        // on screen until that result arrives.
        activity.findViewById<View>(R.id.onboarding_positive_button).performClick()
        idle()
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, login.intent.component!!.className)
        assertTrue(activity.step() is FacebookOnboardingStepFragment)

        // Facebook answers with a token for the permissions asked.
        val events = FirebaseAnalytics.getInstance(app).loggedEvents.size
        // A successful result connects the session, moves the onboarding on to the location step
        // and logs a "login" analytics event.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, loginResult(login.intent))
        idle()
        assertTrue(facebook().isConnected)
        assertTrue(activity.step() is LocationOnboardingStepFragment)
        // Only events logged after the result count, because the earlier ones were counted just
        // before it.
        assertTrue(FirebaseAnalytics.getInstance(app).loggedEvents.drop(events).any { it.first == "login" })
    }

    @Test
    fun aLoginFromTheMainScreenSendsTheProfileTheBandsLikedAndTheFriendsToTheProviders() {
        StandInServer.start() // before the SDK's client reads the trust store the server writes
        val activity = start()
        // Resets analytics data left by the startup, so userId and userProperties reflect only
        // this login.
        val firebase = FirebaseAnalytics.getInstance(app).apply { resetAnalyticsData() }
        facebook().execute(activity, object : GOFacebook.FacebookSessionTask(facebook()) {
            override fun sessionOpened(context: Context) {}
            override fun sessionClosed(context: Context) {}
            override fun permissionsEnsured(context: Context) {}
            override fun permissionsDenied(context: Context) {}
        })
        val login = shadowOf(activity).nextStartedActivityForResult
        // No token was current, so execute started a login; this OK result supplies one.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, loginResult(login.intent))

        // GOFacebook's loader reads the Graph API in the background.
        val loader = GOFacebook::class.java.getDeclaredField("dataLoader").apply { isAccessible = true }.get(facebook()) as AsyncTask<*, *, *>
        // Waits up to 20 seconds for the background loader and throws if it has not finished;
        // idling afterwards runs the callbacks it posted to the main thread.
        loader.get(20, TimeUnit.SECONDS)
        idle()
        assertEquals("fb_10101", firebase.userId)
        // Profile fields are followed by a count and numbered entries for liked bands, given as
        // id:name, and for friends, given as ids. The numbering starts at 1, so two bands give
        // user_bands_number 2 with user_bands_likes1 and user_bands_likes2.
        assertEquals(mapOf("user_facebook_id" to "10101", "user_email" to "camille@barsentrans.example", "user_name" to "Camille Durand",
            "user_age_range" to "21-25", "user_gender" to "female",
            "user_bands_number" to "2", "user_bands_likes1" to "501:Nuit Fauve", "user_bands_likes2" to "503:Lomepal",
            "user_friends_number" to "2", "user_friends_list1" to "10102", "user_friends_list2" to "10103"), firebase.userProperties)
    }

    /**
     * The fragment currently in the onboarding container, which is the step on screen.
     */
    private fun FragmentActivity.step() = supportFragmentManager.findFragmentById(R.id.onboarding_container)

    /** The result the SDK's login activity gives back for the request it was started with. */
    private fun loginResult(login: Intent): Intent {
        // The intent that starts the login activity carries the login request in a bundle extra.
        // It is read back so the result matches that request.
        val request = login.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<android.os.Parcelable>("request")!!
        val resultClass = Class.forName("com.facebook.login.LoginClient\$Result")
        // createTokenResult is not public, so it is looked up by name and made accessible; it is
        // static, hence the null receiver below.
        val create = resultClass.getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java).apply { isAccessible = true }
        val result = create.invoke(null, request, token(3_600_000)) as android.os.Parcelable
        // The result is placed under the result key of the SDK's login fragment.
        return Intent().putExtra("com.facebook.LoginFragment:Result", result)
    }
}
