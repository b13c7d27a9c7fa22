package com.allevan.android.goevent.modules.googlemap.friends.services

import android.location.Location
import com.allevan.android.goevent.goframework.manager.GOAccountManager
import com.allevan.android.goevent.goframework.model.Friend
import com.allevan.android.goevent.modules.googlemap.forgetFriendsFinderManager
import com.allevan.android.goevent.modules.googlemap.friends.managers.FriendsFinderManager
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The friends finder's calls to api3 (the stand-in server; friends as stubs/data/friends-finder.json says), as
 * the manager asks the service for them, the service's answers reaching the manager's listeners.
 */
@RunWith(RobolectricTestRunner::class)
class FriendsFinderServiceTest {

    /**
     * Declared above the properties so it runs first, because Kotlin runs initializers and init
     * blocks in declaration order.
     */
    init {
        StandInServer.start() // before the service's client reads the trust store the server writes
    }

    private val app = RuntimeEnvironment.getApplication()
    private val lists = mutableListOf<List<Friend>>()
    private val errors = mutableListOf<Int>()
    /**
     * The manager is forgotten first, so FriendsFinderManager.from builds one for this test's
     * application; the listener records every answer in order.
     */
    private val manager = forgetFriendsFinderManager().let { FriendsFinderManager.from(app) }.also {
        it.addListener(object : FriendsFinderManager.FriendFinderManagerListener {
            override fun onFriendsListUpdated(friends: MutableList<Friend>) {
                // Copied, so later changes to the list passed in cannot alter what was recorded.
                lists += friends.toList()
            }

            override fun onFriendsListUpdateError(errorCode: Int) {
                errors += errorCode
            }

            override fun onFacebookUserFriendPermissionChanged(status: FriendsFinderManager.FacebookFriendsFinderStatus) {}

            override fun onLocationProviderChanged() {}
        })
    }

    /** Runs, as the user of this upid, the request the manager has just started the service for. */
    private fun serve(upid: Int) {
        // Set before the service runs, so the request goes out as this user.
        GOAccountManager.from(app).setUser(upid, "facebook")
        // Drains every started service until null and keeps the latest FriendsFinderService one;
        // last throws when none was started.
        val intent = generateSequence { shadowOf(app).nextStartedService }.last { it.component?.className == FriendsFinderService::class.java.name }
        // onHandleIntent runs on the test's thread, so the answer reaches the listeners before
        // serve returns.
        Robolectric.buildService(FriendsFinderService::class.java, intent).create().get().onHandleIntent(intent)
    }

    private fun post(upid: Int, at: LatLng) {
        manager.postUserLocation(Location("fused").apply { latitude = at.latitude; longitude = at.longitude })
        serve(upid)
    }

    @Test
    fun aPositionPostedReachesTheUsersFriendsUntilItIsDeleted() {
        // Léo (102) posts, then Camille (101), then Léo again: only that third post finds Camille,
        // at the exact position she sent.
        val camille = LatLng(48.1105, -1.6795)
        post(102, LatLng(48.1120, -1.6770))
        assertEquals(emptyList<Friend>(), lists.last()) // Léo's friend Camille has no position yet
        post(101, camille)
        assertEquals(listOf("102"), lists.last().map { it.upid }) // Inès has none either
        post(102, LatLng(48.1121, -1.6771))
        val friend = lists.last().single()
        assertEquals("101", friend.upid)
        assertEquals("Camille", friend.name)
        assertEquals(camille, friend.position)

        // The delete runs as Camille; Léo's next post then finds no friend with a position, and no
        // step has produced an error.
        manager.deleteUserLocation()
        serve(101)
        post(102, LatLng(48.1122, -1.6772))
        assertEquals(emptyList<Friend>(), lists.last())
        assertEquals(emptyList<Int>(), errors)
    }

    @Test
    fun aUserTheServerDoesNotKnowGetsAnError() {
        // Upid 999 is not in the server's data: its 404 reaches the error listener, and no friends
        // list is delivered.
        post(999, LatLng(48.1105, -1.6795))
        assertEquals(404, errors.first())
        assertEquals(emptyList<List<Friend>>(), lists)
    }
}
