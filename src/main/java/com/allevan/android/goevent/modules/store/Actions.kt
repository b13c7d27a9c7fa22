/*
 * Each action carries one new value. rootReducer copies that value into the matching RootState
 * field and leaves every other field as it was.
 */
package com.allevan.android.goevent.modules.store

import com.allevan.android.goevent.modules.store.substate.Bluetooth
import com.allevan.android.goevent.modules.store.substate.Camera
import com.allevan.android.goevent.modules.store.substate.Location
import org.rekotlin.Action

// The actions the store reduces into RootState (rootReducer).

data class UpdateLocationPermission(val location: Location) : Action

/**
 * The value replaces notificationRegistered as given, so false is stored as false rather than as
 * unknown.
 */
data class UpdateNotificationPermission(val registered: Boolean) : Action

data class UpdateCameraPermission(val camera: Camera) : Action

data class UpdateBluetoothPermission(val bluetooth: Bluetooth) : Action

data class SetGender(val gender: String) : Action

data class SetAgeRange(val ageRange: String) : Action
