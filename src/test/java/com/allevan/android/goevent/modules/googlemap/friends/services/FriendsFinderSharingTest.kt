package com.allevan.android.goevent.modules.googlemap.friends.services

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.location.LocationManager
import android.os.Looper
import android.view.View
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.manager.GOAccountManager
import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.goframework.model.Friend
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.googlemap.GoogleMapFooterCell
import com.allevan.android.goevent.modules.googlemap.deviceFix
import com.allevan.android.goevent.modules.googlemap.forgetFriendsFinderManager
import com.allevan.android.goevent.modules.googlemap.friends.managers.FriendsFinderManager
import com.allevan.android.goevent.modules.googlemap.idleUntil
import com.allevan.android.goevent.modules.googlemap.openFromLeftMenu
import com.allevan.android.goevent.modules.googlemap.tree
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import com.facebook.AccessToken
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInGoogleMap
import standin.StandInServer
import java.time.LocalDateTime
import java.util.concurrent.ScheduledExecutorService
import java.time.format.DateTimeFormatter

/**
 * Location sharing from the app: Camille (101 in stubs/data/friends-finder.json) shares her position and opens
 * the map; the device's fixes reach the friends finder through fused location (stubs/standin), and it posts
 * them to api3 (the stand-in server), where her friend Léo (102) finds them, and the map shows her with her picture.
 */
@RunWith(RobolectricTestRunner::class)
class FriendsFinderSharingTest {

    init {
        // Started before the properties below, as in FriendsFinderServiceTest; the manager is
        // forgotten so it binds to this test's application.
        StandInServer.start()
        forgetFriendsFinderManager()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val device = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Signs out, and stops the scheduler of the fine requests, which would fire in later tests. */
    @After
    fun signOut() {
        // The scheduler is read by reflection; the safe cast skips it when it is absent, and
        // shutdownNow also drops tasks still waiting.
        AccessToken.setCurrentAccessToken(null)
        (FriendsFinderManager::class.java.getDeclaredField("scheduler").apply { isAccessible = true }
            .get(FriendsFinderManager.from(app)) as? java.util.concurrent.ScheduledExecutorService)?.shutdownNow()
    }

    /** Runs, as the user of this upid, the friends finder's requests the app has started, as Android runs them. */
    private fun serve(upid: Int) {
        GOAccountManager.from(app).setUser(upid, "facebook")
        // Unlike FriendsFinderServiceTest, every started request runs, oldest first, so a location
        // post and a friends fetch both reach the server.
        generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className == FriendsFinderService::class.java.name }.forEach {
            Robolectric.buildService(FriendsFinderService::class.java, it).create().get().onHandleIntent(it)
        }
    }

    /** Five minutes pass: the friends finder's scheduler (a real executor, which no test clock moves) makes its fine request. */
    private fun fiveMinutesPass() {
        // The private tick is called directly instead of waiting five real minutes for the
        // scheduler.
        FriendsFinderManager::class.java.getDeclaredMethod("requestFineLocationUpdates").apply { isAccessible = true }.invoke(FriendsFinderManager.from(app))
        idle()
    }

    /** The device's GPS fixes at this place, as many as a fine request takes. */
    private fun deviceAt(at: LatLng) {
        // idle delivers the five GPS locations to the manager; serve then posts them as Camille.
        repeat(5) { deviceFix(at) }
        idle()
        serve(101)
    }

    /** Where Léo's friends finder places Camille. */
    private fun camilleSeenByLeo(): LatLng? {
        // Each call adds a listener of its own; only this call's seen is read, once Léo's fetch
        // has been served.
        var seen: List<Friend> = emptyList()
        FriendsFinderManager.from(app).addListener(object : FriendsFinderManager.FriendFinderManagerListener {
            override fun onFriendsListUpdated(friends: MutableList<Friend>) {
                seen = friends.toList()
            }

            override fun onFriendsListUpdateError(errorCode: Int) {}

            override fun onFacebookUserFriendPermissionChanged(status: FriendsFinderManager.FacebookFriendsFinderStatus) {}

            override fun onLocationProviderChanged() {}
        })
        FriendsFinderManager.from(app).getFriendsList()
        serve(102)
        // Null when Léo's list has no friend with upid 101.
        return seen.singleOrNull { it.upid == "101" }?.position
    }

    @Test
    fun theDevicesFixesOnTheGroundsArePostedForTheUsersFriends() {
        // The friends finder's period is now; Camille is signed in with the friends permission, her device's location is
        // on and allowed, she shares her position.
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        // The period runs from a day before now to a day after, written as yyyy-MM-dd HH:mm:ss,
        // such as 2000-01-01 12:00:00.
        for ((key, at) in listOf("friendfinder_date_start" to LocalDateTime.now().minusDays(1), "friendfinder_date_end" to LocalDateTime.now().plusDays(1))) {
            GOSQLiteProvider.getInstance(app).database.execSQL("UPDATE AppConfiguration SET value = ? WHERE config_key = ?", arrayOf(at.format(format), key))
        }
        // Flushed after the rows change, so the config manager reads the new dates.
        GOConfigManager.from(app).flush(app)
        val main = Robolectric.buildActivity(MainMobileActivity::class.java).setup()
        AccessToken.setCurrentAccessToken(AccessToken("token", "YOUR_FACEBOOK_APP_ID", "10101", listOf("public_profile", "user_friends"),
                null, null, null, null, null, null))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        SecureSharedPreferences(GOUtils.SHARED_PREFS, app).edit().putBoolean(GOUtils.getFriendsFinderSharingActivated(), true).apply()

        // Opening the map starts tracking; serve(101) then runs the requests that opening started.
        openFromLeftMenu("Plan", main)
        idle()
        serve(101)
        // Play services connecting again starts fine tracking again, in place of the running one.
        val running = FriendsFinderManager::class.java.getDeclaredField("scheduler").apply { isAccessible = true }.get(FriendsFinderManager.from(app))
        FriendsFinderManager.from(app).onConnected(null)
        assertTrue((running as ScheduledExecutorService).isShutdown)
        val stage = LatLng(48.1106, -1.6796)
        val grill = LatLng(48.1119, -1.6771)
        // Two rounds of tick, then device locations, then Léo's fetch; each time Léo must see her
        // latest place, not the first.
        fiveMinutesPass()
        deviceAt(stage)
        assertEquals(stage, camilleSeenByLeo())
        fiveMinutesPass()
        deviceAt(grill)
        assertEquals(grill, camilleSeenByLeo())

        // The map's footer of her marker shows her picture from api3 (stubs/data/pictures/101.png, a red disc)
        StandInGoogleMap.current.tap(grill)
        // The footer's single cell; its image loads in the background, so the test polls until a
        // bitmap is set.
        val picture = main.get().window.decorView.findViewById<View>(R.id.map_footer).tree().filterIsInstance<GoogleMapFooterCell>().single().imageView
        idleUntil { picture.drawable is BitmapDrawable }
        // The centre pixel lies inside the disc, away from its edge, and must be exactly rgb(0xE5,
        // 0x39, 0x35).
        assertEquals(Color.rgb(0xE5, 0x39, 0x35), (picture.drawable as BitmapDrawable).bitmap.run { getPixel(width / 2, height / 2) })
    }
}
