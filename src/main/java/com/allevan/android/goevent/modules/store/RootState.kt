package com.allevan.android.goevent.modules.store

import com.allevan.android.goevent.modules.store.substate.Bluetooth
import com.allevan.android.goevent.modules.store.substate.Camera
import com.allevan.android.goevent.modules.store.substate.Location
import org.rekotlin.Action

/**
 * What the app's store knows of the user: the permissions given (synced at each resume) and the
 * gender and age range Facebook told; null while unknown.
 */
data class RootState(
    val location: Location? = null,
    val notificationRegistered: Boolean? = null,
    val camera: Camera? = null,
    val bluetooth: Bluetooth? = null,
    val gender: String? = null,
    val ageRange: String? = null
)

/** The state that follows an action; other actions leave it as it is. */
fun rootReducer(action: Action, state: RootState?): RootState {
    /**
     * The first call may bring no state; it then starts from all unknown.
     */
    val current = state ?: RootState()
    /**
     * Each known action replaces its one field and keeps the rest. Any other action returns the
     * same state object.
     */
    return when (action) {
        is UpdateLocationPermission -> current.copy(location = action.location)
        is UpdateNotificationPermission -> current.copy(notificationRegistered = action.registered)
        is UpdateCameraPermission -> current.copy(camera = action.camera)
        is UpdateBluetoothPermission -> current.copy(bluetooth = action.bluetooth)
        is SetGender -> current.copy(gender = action.gender)
        is SetAgeRange -> current.copy(ageRange = action.ageRange)
        else -> current
    }
}
