/*
 * Checks two device services that start only under conditions. The beacon manager asks once to
 * turn Bluetooth on and monitors only when the adapter is enabled. The colocator manager runs once
 * onboarding is finished and stops when the user's disable flag is set. Both check the current
 * state on each call, so the tests change the shadow adapter or the preferences and call again.
 */
package com.allevan.android.goevent.goframework.manager

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import com.allevan.android.goevent.goframework.security.SecureSharedPreferences
import com.allevan.android.goevent.goframework.util.GOUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceServicesTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so only tests that need an activity build one; setup() brings it to resumed.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Test
    fun beaconsAskOnceForBluetoothAndAreMonitoredOnceItIsOn() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(false)
        val beacons = GOBeaconManager.from(app)
        // Called twice with Bluetooth off, yet only one enable request is started, so the manager
        // remembers that it has already asked.
        beacons.checkPermissionToStartMonitoring(activity)
        beacons.checkPermissionToStartMonitoring(activity)

        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        assertEquals(8003, request.requestCode)
        // The queue is empty after the one request, which shows the second call started nothing.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertFalse(beacons.isMonitoring)

        shadowOf(adapter).setEnabled(true)
        // Once the adapter is on, the same call starts monitoring without asking again.
        beacons.checkPermissionToStartMonitoring(activity)
        assertTrue(beacons.isMonitoring)
    }

    @Test
    fun theColocatorRunsOnceOnboardingIsFinishedUnlessTheUserTurnedItOff() {
        val colocator = GOColocatorManager.from(app)
        val preferences = SecureSharedPreferences(GOUtils.SHARED_PREFS, app)
        // Nothing runs before the onboarding-finished flag is set.
        colocator.startStopIfNeeded(activity)
        assertFalse(colocator.isRunning)
        preferences.putBoolean(GOUtils.getOnboardingIsFinishedKey(), true)
        colocator.startStopIfNeeded(activity)
        assertTrue(colocator.isRunning)
        // The disable flag wins over a finished onboarding and stops a colocator that is already
        // running.
        preferences.putBoolean(GOUtils.getColocatorDisable(), true)
        colocator.startStopIfNeeded(activity)
        assertFalse(colocator.isRunning)
    }
}
