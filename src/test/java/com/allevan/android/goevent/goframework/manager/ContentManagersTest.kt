/*
 * Checks the managers that read the bundled content. It covers texts by id, colours, design images
 * and configuration values, and the festival period derived from the configured start and end
 * dates. It also checks that a value written through SecureSharedPreferences reads back from plain
 * SharedPreferences, and which language is chosen. Configuration changes are written straight into
 * the AppConfiguration table, and the app's managers are flushed so later reads see them.
 */
package com.allevan.android.goevent.goframework.manager

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import org.robolectric.RuntimeEnvironment
import com.allevan.android.goevent.derivation.Constants.GOSchedulePeriod
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.root.GoeventApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ContentManagersTest {

    private val app: GoeventApplication = RuntimeEnvironment.getApplication() as GoeventApplication

    private fun configure(key: String, value: String) {
        // INSERT OR REPLACE overwrites a bundled key as well as adding a new one; flushManagers
        // makes the cached managers reload afterwards.
        GOSQLiteProvider.getInstance(app).database.execSQL(
            "INSERT OR REPLACE INTO AppConfiguration (config_key, value) VALUES (?, ?)", arrayOf(key, value))
        app.flushManagers()
    }

    @Test
    fun textsColoursImagesAndSettingsComeFromTheBundledContent() {
        assertEquals("Pourboire", GOTextManager.from(app).getString(250061))
        // A null context gives an empty string instead of failing.
        assertEquals("", GOTextManager.from(null).getString(1))
        assertEquals(Color.parseColor("#212121"), GOColorManager.from(app).getColor("text"))
        // Lookups of unknown names don't fail: colours give Color.TRANSPARENT, images give null,
        // and config keys give null as strings and false as booleans.
        assertEquals(Color.TRANSPARENT, GOColorManager.from(app).getColor("no_such_colour"))
        assertTrue(GOImageManager.from(app).getDesignDrawable("leftmenu_background") is BitmapDrawable)
        assertNull(GOImageManager.from(app).getDesignDrawable("no_such_image"))
        assertEquals("2027-07-01 12:00:00", GOConfigManager.from(app).getString("festival_date_start"))
        assertNull(GOConfigManager.from(app).getString("no_such_key"))
        configure("feature_fav_sync", "true")
        assertTrue(GOConfigManager.from(app).getBoolean("feature_fav_sync"))
        assertFalse(GOConfigManager.from(app).getBoolean("no_such_key"))
    }

    @Test
    fun theFestivalPeriodFollowsItsConfiguredDates() {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // Formats now plus a whole number of days in the configured format; with -1 and 1, now
        // falls inside the festival.
        fun daysFromNow(days: Int) = format.format(Date(System.currentTimeMillis() + days * 86_400_000L))
        val config = GOConfigManager.from(app)
        assertEquals(GOSchedulePeriod.Before, config.currentPeriod)
        configure("festival_date_start", daysFromNow(-1))
        configure("festival_date_end", daysFromNow(1))
        // The config object fetched above still sees the new dates after the flush, so
        // currentPeriod is computed from the configured values on each call.
        assertEquals(GOSchedulePeriod.During, config.currentPeriod)
        configure("festival_date_end", daysFromNow(-1))
        assertEquals(GOSchedulePeriod.After, config.currentPeriod)
        // With the festival ended a day ago, (0, 2) still gives During; below, with it starting in
        // a day, (-2, 0) does too. Both results fit the arguments shifting the start and the end
        // by that many days.
        assertEquals(GOSchedulePeriod.During, config.getCurrentPeriod(0, 2))
        configure("festival_date_start", daysFromNow(1))
        configure("festival_date_end", daysFromNow(2))
        assertEquals(GOSchedulePeriod.During, config.getCurrentPeriod(-2, 0))
        // A null start date gives Unknown.
        assertEquals(GOSchedulePeriod.Unknown, config.getGenericCurrentPeriod(null, Date(), 0, 0))
    }

    @Test
    fun basketWrittenSecurelyIsReadByPlainPreferences() {
        // A value written through the secure wrapper under the basket key reads back unchanged
        // from the plain preferences file of the same name, so this key is stored as plain text.
        SecureSharedPreferences(GOUtils.SHARED_PREFS, app).putString(GOUtils.getOrderingCurrentBasket(), "{\"vendorId\":\"L1\"}")
        assertEquals("{\"vendorId\":\"L1\"}", app.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE)
            .getString(GOUtils.getOrderingCurrentBasket(), null))
    }

    @Test
    fun theLanguageIsTheDevicesWhenTheAppHasIt() {
        // German is not among the app's languages, so the language falls back to French, the only
        // one available as langSize 1 shows.
        Locale.setDefault(Locale.GERMANY)
        GOLocaleManager.from(app).setPreferredLanguageToOSLocale()
        assertEquals("fr", GOLocaleManager.from(app).language)
        assertEquals(1, GOLocaleManager.from(app).langSize)
    }
}
