package com.allevan.android.goevent.modules.store.substate

/** The location permission the user gave the app. */
enum class Location { ALWAYS, DENIED }

/** The camera permission the user gave the app. */
enum class Camera { AUTHORIZED, DENIED }

/** Whether the device's Bluetooth is on. */
enum class Bluetooth { ON, OFF }
