/*
 * Runs the over-the-air update service on the test thread against the local content and surveys
 * server, then checks what it changed: texts, the left menu icon, the stored database and image
 * versions, the old database file, and the broadcasts sent. Kotlin runs the initializers in
 * declaration order, so the server starts before the application and receiver fields are set. A
 * receiver registered at construction collects every local OTA broadcast, and otaTypes and
 * finished read them back. The cases are a newer version, an Arabic default locale, a reader's
 * database kept open during a flush, an equal version, and a schedule served without its database.
 */
package com.allevan.android.goevent.goframework.ota

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.allevan.android.goevent.goframework.manager.GOImageManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.goframework.util.Build
import com.allevan.android.goevent.goframework.util.GOFileUtils
import com.allevan.android.goevent.goframework.util.GOWebServiceUtils
import com.allevan.android.goevent.root.GoeventApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.OtaHandler
import standin.StandInServer
import java.util.Locale
import kotlin.concurrent.thread

/**
 * The over-the-air update against the stand-in content host (stubs/data/ota: version 12, a renamed left menu
 * entry, a new home text, an orange left menu icon) and surveys server, its service run as the worker thread would
 * run it.
 */
@RunWith(RobolectricTestRunner::class)
class GOUpdateServiceTest {

    init {
        StandInServer.start()
    }

    private val app = RuntimeEnvironment.getApplication() as GoeventApplication
    private val broadcasts = mutableListOf<Intent>()

    init {
        // Collects every OTA broadcast this test's run sends, in the order they arrive.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                broadcasts += intent
            }
        }, IntentFilter("com.allevan.android.goevent.gcframework.action.OTA"))
    }

    @After
    fun serveTheDatabaseAgain() = OtaHandler.setScheduleDatabaseLeftOut(false)

    private fun runService() {
        // Calls onHandleIntent directly, as the worker thread would. Idling the main looper
        // afterwards delivers the local broadcasts and any work the service posted.
        Robolectric.buildService(GOUpdateService::class.java).create().get().onHandleIntent(Intent())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only broadcasts carrying an OTA_TYPE extra count, so the -1 default never shows up in the
     * list.
     */
    private fun otaTypes() = broadcasts.filter { it.hasExtra("com.allevan.android.goevent.gcframework.extra.OTA_TYPE") }
        .map { it.getIntExtra("com.allevan.android.goevent.gcframework.extra.OTA_TYPE", -1) }

    private fun finished() = broadcasts.any { it.getBooleanExtra("com.allevan.android.goevent.gcframework.extra.EXTRA_OTA_FINISHED", false) }

    /**
     * Pixel (0, 0) of the left menu icon shows whether the new design images were applied.
     */
    private fun iconColour() = GOImageManager.from(app).getDesignBitmap("leftmenu_icon_infos")!!.getPixel(0, 0)

    @Test
    fun aNewerServerVersionReplacesTheContentAndTellsTheScreens() {
        assertEquals("Infos pratiques", GOTextManager.from(app).getString(100122))
        // Before the run, the icon is not yet the server's orange.
        assertTrue(iconColour() != Color.rgb(0xFF, 0x6F, 0x00))

        runService()

        assertEquals("Infos et accès", GOTextManager.from(app).getString(100122))
        assertEquals(12, GOUpdateService.getCurrentDatabaseVersion(app))
        // The database file for version 11 is removed once version 12 is in place.
        assertFalse(app.getDatabasePath(Build.getDatabaseName(0, 11)).exists())
        assertEquals(Color.rgb(0xFF, 0x6F, 0x00), iconColour())
        assertEquals(12, GOUpdateService.getCurrentImagesVersion(app))
        assertEquals("schedule, images, then the survey preload", listOf(0, 1, 2), otaTypes())
        assertTrue(finished())
    }

    @Test
    fun aDeviceWritingArabicDigitsStillTakesTheNewContent() {
        val device = Locale.getDefault()
        // The device's locale is restored in finally, so later tests keep it even if the run
        // throws.
        Locale.setDefault(Locale("ar"))
        try {
            runService()
        } finally {
            Locale.setDefault(device)
        }
        assertEquals(12, GOUpdateService.getCurrentDatabaseVersion(app))
        assertEquals("Infos et accès", GOTextManager.from(app).getString(100122))
    }

    @Test
    fun theDatabaseAScreenReadsStaysOpenWhileTheWorkerFlushesTheManagersTillTheMainThreadIsFree() {
        // The handle is taken before the flush, as a screen reading texts would hold it.
        val reading = GOSQLiteProvider.getInstance(app).database
        thread { app.flushManagers() }.join()
        // The flush ran on another thread and has finished, yet the query still succeeds, so the
        // database was not closed under the reader.
        reading.rawQuery("SELECT value FROM Texts WHERE text_id = ?", arrayOf("100122")).use { assertTrue(it.moveToFirst()) }
        shadowOf(Looper.getMainLooper()).idle()
        // It closes only once the main looper runs its pending work.
        assertFalse(reading.isOpen)
    }

    @Test
    fun theSameVersionDownloadsNothing() {
        // Storing 12 for both versions, which matches the server's version, makes the service skip
        // both downloads.
        SecureSharedPreferences("goevent", app).edit().putInt("current_database_version_barsentrans-2019", 12)
            .putInt("current_image_version_barsentrans-2019", 12).apply()

        runService()

        assertEquals("the bundled content, not the server's", "Infos pratiques", GOTextManager.from(app).getString(100122))
        // Nothing is downloaded, so no data folder is created.
        assertFalse(GOFileUtils.getDataFolder(app).exists())
        assertEquals("the preload only", listOf(2), otaTypes())
        assertTrue(finished())
    }

    @Test
    fun aScheduleWithoutItsDatabaseIsAFatalErrorAndTheNextFrontTriesAgain() {
        // From here on the server's schedule archive leaves out the database.
        OtaHandler.setScheduleDatabaseLeftOut(true)
        assertEquals("Infos pratiques", GOTextManager.from(app).getString(100122))
        val activity = Robolectric.buildActivity(Activity::class.java).create().start()
        // Bringing an activity to the front starts the update service.
        assertEquals(GOUpdateService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        activity.stop().restart()
        assertNull("no second run while one is under way", shadowOf(app).nextStartedService)

        // The schedule task on its own reports FATAL_ERROR for this archive.
        assertEquals(GOAbstractUpdaterTask.Result.FATAL_ERROR, GOScheduleUpdaterTask(app, GOWebServiceUtils.OTA_PATH_FILE_VERSION,
            GOWebServiceUtils.OTA_PATH_FILE_SCHEDULE_ZIP, "current_database_version_barsentrans-2019").run())
        runService()

        assertEquals("Infos pratiques", GOTextManager.from(app).getString(100122))
        // The failed run leaves the bundled text and version 11 in place, and it sends neither
        // type nor finished broadcasts.
        assertEquals(11, GOUpdateService.getCurrentDatabaseVersion(app))
        assertEquals(emptyList<Int>(), otaTypes())
        assertFalse(finished())
        activity.stop().restart()
        assertNotNull("error() let the next coming to the front update", shadowOf(app).nextStartedService)
    }
}
