/*
 * Sends permission and profile actions to StoreManager's store, checks the RootState they reduce
 * to, then persists it. A new StoreManager built on the same application must come back with that
 * state.
 */
package com.allevan.android.goevent.modules.store

import com.allevan.android.goevent.modules.store.substate.Bluetooth
import com.allevan.android.goevent.modules.store.substate.Camera
import com.allevan.android.goevent.modules.store.substate.Location
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoreManagerTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theStoreReducesThePermissionSyncAndComesBackAfterPersist() {
        val manager = StoreManager.from(app)
        // Starts from the default RootState, which the later equality checks rely on.
        assertEquals(RootState(), manager.store.state)
        with(manager.store) {
            dispatch(UpdateLocationPermission(Location.ALWAYS))
            dispatch(UpdateNotificationPermission(false))
            dispatch(UpdateCameraPermission(Camera.DENIED))
            dispatch(UpdateBluetoothPermission(Bluetooth.ON))
            dispatch(SetGender("female"))
            dispatch(SetAgeRange("25-34"))
            // The second location update replaces ALWAYS, so the last action of the same kind
            // wins.
            dispatch(UpdateLocationPermission(Location.DENIED))
        }
        // RootState's arguments here are location, notifications, camera, bluetooth, gender and
        // age range.
        val expected = RootState(Location.DENIED, false, Camera.DENIED, Bluetooth.ON, "female", "25-34")
        assertEquals(expected, manager.store.state)

        manager.persist()
        // The constructor builds a separate manager, so its state can come only from what persist
        // stored.
        assertEquals(expected, StoreManager(app).store.state)
    }
}
