/*
 * Checks how features named by strings are resolved. It covers which feature the home screen picks
 * for a given date, and the intents FeatureHelper and GOInternalUrlHelper build for a "url/"
 * feature and for an unknown name. It also checks how a modal fragment screen is packed into an
 * intent for GOOneFragmentActivity. The date boundaries come from the bundled configuration, so
 * the expected switches follow that content.
 */
package com.allevan.android.goevent.derivation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.allevan.android.goevent.goframework.manager.GOMobileHomeScreenManager
import com.allevan.android.goevent.goframework.util.GOInternalUrlHelper
import com.allevan.android.goevent.root.GoeventApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class FeatureHelperTest {

    private val app = RuntimeEnvironment.getApplication() as GoeventApplication

    @Test
    fun theHomeFeatureFollowsTheDate() {
        // Locale.US keeps parsing independent of the device locale; the parsed times fall in the
        // default time zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        val home = GOMobileHomeScreenManager.from(app)
        // Each switch is checked one minute on either side: the home feature turns to ordering at
        // the first minute of the festival's first day and goes back as its last day ends.
        assertEquals("web/100200", home.getCurrentHomeFeature(format.parse("2027-06-30 23:59")))
        assertEquals("ordering", home.getCurrentHomeFeature(format.parse("2027-07-01 00:00")))
        assertEquals("ordering", home.getCurrentHomeFeature(format.parse("2027-07-04 23:59")))
        assertEquals("web/100200", home.getCurrentHomeFeature(format.parse("2027-07-05 00:00")))
    }

    @Test
    fun anAddressFeatureOpensTheBrowserAndAnUnknownOneNothing() {
        // A feature of the form "url/<address>" gives an ACTION_VIEW intent whose data is the
        // address after the prefix. No fragment intent exists for it.
        val intent = FeatureHelper.getIntentForFeature(app, "url/https://festival.example/billets")!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://festival.example/billets"), intent.data)
        assertNull(FeatureHelper.getFragmentIntentForFeature(app, "url/https://festival.example/billets"))
        assertNull(FeatureHelper.getFragmentIntentForFeature(app, "karaoke"))
        // An unknown feature name gives no intent of either kind.
        assertNull(FeatureHelper.getIntentForFeature(app, "karaoke"))
        assertFalse(GOInternalUrlHelper.isAvailable(app, "internal://karaoke"))
        assertEquals(intent.data, GOInternalUrlHelper.getIntent(app, "internal://url/https://festival.example/billets").data)
    }

    @Test
    fun aModalScreenGetsItsClassAndArgumentsAsExtras() {
        val args = Bundle().apply { putInt("com.allevan.android.goevent.fragment.ARGS_MAP_ID", 2) }
        // The fragment class travels by name as an extra for GOOneFragmentActivity, and the given
        // arguments are copied into the intent's extras. Any class can be passed, even this test
        // class.
        val intent = FeatureHelper.createModalFragmentActivity(app, FeatureHelperTest::class.java, args)
        assertEquals("com.allevan.android.goevent.goframework.GOOneFragmentActivity", intent.component!!.className)
        assertEquals(FeatureHelperTest::class.java.name, intent.getStringExtra(FeatureHelper.EXTRA_FRAGMENT_CLASS))
        assertEquals(2, intent.getIntExtra("com.allevan.android.goevent.fragment.ARGS_MAP_ID", 0))
    }
}
