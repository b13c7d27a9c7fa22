/*
 * Opens the main mobile activity and shares text to Twitter with no, one or several Twitter apps
 * registered in the package manager. With no app it checks the store intent and the logged share
 * event, with one the composer intent, and with several the chooser dialog. The activity field
 * drains the activities started during startup, so each test sees only what sharing starts.
 */
package com.allevan.android.goevent.goframework.util

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Sharing to Twitter from the main screen: the store, the one Twitter app, or a choice of them. */
@RunWith(RobolectricTestRunner::class)
class TwitterSharingTest {

    private val activity = Robolectric.buildActivity(MainMobileActivity::class.java).setup().get().also {
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes each intent as it reads it, so the empty loop drains the
        // queue.
        while (shadowOf(it).nextStartedActivity != null) { /* the startup's own */ }
    }

    /** A Twitter app whose composer takes shared text. */
    private fun install(packageName: String) {
        val composer = ComponentName(packageName, "$packageName.Composer")
        shadowOf(activity.packageManager).addActivityIfNotPresent(composer)
        // An ACTION_SEND filter for text/plain in the default category lets an implicit share
        // intent resolve to this composer.
        shadowOf(activity.packageManager).addIntentFilterForActivity(composer,
            IntentFilter(Intent.ACTION_SEND).apply { addDataType("text/plain"); addCategory(Intent.CATEGORY_DEFAULT) })
    }

    private fun tweet(): Intent? {
        GOTwitterSharing(activity, "Ce soir au festival").processOptionPressed(activity)
        shadowOf(Looper.getMainLooper()).idle()
        // Null when sharing started no activity, as happens when a chooser is shown instead.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun withNoTwitterAppTheStoreOpensAndTheShareIsCounted() {
        val events = FirebaseAnalytics.getInstance(activity).loggedEvents.size
        val store = tweet()!!
        // With no Twitter app, the Twitter app's store page opens.
        assertEquals(Intent.ACTION_VIEW to "market://details?id=com.twitter.android", store.action to store.dataString)
        // Exactly one new analytics event is logged: share, with twitter as its service.
        val share = FirebaseAnalytics.getInstance(activity).loggedEvents.drop(events).single()
        assertEquals("share" to "twitter", share.first to share.second.getString("event_service"))

        GOTwitterSharing(activity, "Ce soir").doShareOnTwitter(activity, activity.supportFragmentManager)
        // The doShareOnTwitter path also falls back to the store.
        assertEquals("market://details?id=com.twitter.android", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun withOneTwitterAppItStartsWithTheText() {
        install("com.twitter.android")
        val started = tweet()!!
        assertEquals(ComponentName("com.twitter.android", "com.twitter.android.Composer"), started.component)
        assertEquals("Ce soir au festival", started.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun withMoreTheChooserOffersEach() {
        install("com.twitter.android")
        install("com.twitter.android.lite")
        install("com.example.other")
        // With several matching apps, nothing starts directly.
        assertEquals(null, tweet())
        // Two entries only: the third package's composer has the same filter but is not offered.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().listView.adapter.count)

        GOTwitterSharing(activity, "Ce soir").doShareOnTwitter(activity, activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        // Through doShareOnTwitter, the choice is a dialog fragment tagged ALERT_TWEET_DIALOG.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("ALERT_TWEET_DIALOG") is GOTwitterSharing.TwitterDialogFragment)
    }
}
